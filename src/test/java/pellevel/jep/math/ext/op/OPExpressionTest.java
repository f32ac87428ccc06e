/*
 * JUnit tests for point expressions, whose operands are database point fields written with dots,
 * such as W3.NODE.AI01.AV. Their values come from the properties file named by the
 * pellevel.net.points system property. The tests cover mixed client expressions, bit tests on the
 * DS and AS fields, server mode with its configured prefix, and point parse and evaluation errors
 * with their ranges. OPJEP's static settings, the system property and System.out are shared, so
 * tests that change them restore them in finally.
 */
package pellevel.jep.math.ext.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;

import pellevel.jep.EvaluateJEPException;
import pellevel.jep.ExpressionFactory;
import pellevel.jep.ExpressionI;
import pellevel.jep.JEPException;
import pellevel.jep.ParseJEPException;
import pellevel.jep.math.MathJEP;
import pellevel.jep.math.ext.op.core.OPExpressionParser;

public class OPExpressionTest {

	private static String eval(String exp) throws JEPException {
		return ExpressionFactory.createOPExpression(exp, true).evaluate();
	}

	private static String parseError(String exp) {
		try {
			ExpressionFactory.createOPExpression(exp).parse();
		} catch (ParseJEPException e) {
			return e.getMessage();
		}
		fail("no ParseJEPException for " + exp);
		return null;
	}

	@Test
	public void clientPointExpression() throws JEPException, IOException {
		// Point names ignore case; AV is 12.5 (see the server test), so 25 + ID + ON3 = 33 with
		// ON3 = 1 makes ID 7.
		assertEquals("33", eval("W3.NODE.AI01.AV * 2 + w3.node.ai01.id + W3.NODE.DI01.DS.ON3"));
		assertEquals("40", eval("W3.NODE.AI01.FM"));
		assertTrue(OPExpressionParser.parseToAtoms("  ", MathJEP.variables, MathJEP.operators, MathJEP.functions).isEmpty());

		// each evaluate() reads the current values, not those at parse time
		String points = System.getProperty("pellevel.net.points");
		File file = File.createTempFile("points", ".properties");
		try {
			System.setProperty("pellevel.net.points", file.getPath());
			write(file, "W3.NODE.AI01.AV=1");
			// The expression is parsed only once; the file is rewritten between the two
			// evaluations and the second one sees 5.
			ExpressionI exp = ExpressionFactory.createOPExpression("W3.NODE.AI01.AV + 1", true);
			assertEquals("2", exp.evaluate());
			write(file, "W3.NODE.AI01.AV=5");
			assertEquals("6", exp.evaluate());
		} finally {
			System.setProperty("pellevel.net.points", points);
			file.delete();
		}
	}

	private static void write(File file, String text) throws IOException {
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
	}

	@Test
	public void bitStateOfDSAndAS() throws JEPException {
		// DS = 8: only bit 3 is on; AS = 5: bits 0 and 2
		assertEquals("1", eval("W3.NODE.DI01.DS.ON3"));
		assertEquals("0", eval("W3.NODE.DI01.DS.OFF3"));
		assertEquals("0", eval("W3.NODE.DI01.DS.ON2"));
		assertEquals("1", eval("W3.NODE.DI01.DS.off15"));
		// AS = 5 is binary 101, so bits 0 and 2 are on and bit 1 is off, making all three terms 1.
		assertEquals("1", eval("W3.NODE.AI01.AS.ON0 && W3.NODE.AI01.AS.ON2 && W3.NODE.AI01.AS.OFF1"));
	}

	@Test
	public void serverPointExpression() throws JEPException {
		String prefix = OPJEP.EXPart_SERVER;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// In server mode a point name leaves out the configured prefix, which is added back:
			// AV 12.5 + 1 = 13.5.
			OPJEP.setEX_TYPE(OPJEP.ServerEX);
			OPJEP.setEXPart_SERVER("W3");
			System.setOut(new PrintStream(bytes, true));
			assertEquals("13.5", eval("NODE.AI01.AV+1"));
			// The captured output shows that evaluation prints the expanded expression, with the
			// constant written as 1.0.
			assertEquals("W3.NODE.AI01.AV+1.0", bytes.toString().trim());
			// a client point name with three dots is no point on the server side
			assertEquals("MathError: unknown part(atom) of expression\t[0, 1]", parseError("W3.NODE.AI01.AV"));
		} finally {
			System.setOut(out);
			OPJEP.setEX_TYPE(OPJEP.ClientEX);
			OPJEP.setEXPart_SERVER(prefix);
		}
		// and a server point name with two dots is none on the client side
		assertEquals("MathError: unknown part(atom) of expression\t[0, 7]", parseError("NODE.AI01.AV"));
	}

	@Test
	public void pointsAmongOtherAtoms() throws JEPException {
		assertEquals("12.5", eval("max(W3.NODE.AI01.AV, (1))"));
		// Two adjacent points are rejected, and the range is that of the second point, [16, 31].
		assertEquals("MathError: unknown after unknown\t[16, 31]", parseError("W3.NODE.AI01.AV W3.NODE.AI01.ID"));
	}

	@Test
	public void pointErrors() throws ParseJEPException {
		// The range covers the whole point text, so a point starting after "1+" gives [2, 15].
		assertEquals(OPExpressionErrors.MGPointErrorNull + "\t[2, 15]", parseError("1+W3.NODE.XX.AV"));
		assertEquals(OPExpressionErrors.MGPointFieldTypeUnkown + "\t[0, 15]", parseError("W3.NODE.AI01.PN"));
		// A bare DS has no value to test, AV takes no ON or OFF suffix, bit 16 is out of range,
		// and UP or a suffix without a number is not valid.
		assertEquals(OPExpressionErrors.MGPointFieldValueNull + "\t[0, 15]", parseError("W3.NODE.DI01.DS"));
		assertEquals(OPExpressionErrors.MGPointFieldTypeNOCanFieldValue + "\t[0, 19]", parseError("W3.NODE.AI01.AV.ON3"));
		assertEquals(OPExpressionErrors.MGPointFieldValue + "\t[0, 20]", parseError("W3.NODE.DI01.DS.ON16"));
		assertEquals(OPExpressionErrors.MGPointFieldValue + "\t[0, 19]", parseError("W3.NODE.DI01.DS.UP3"));
		assertEquals(OPExpressionErrors.MGPointFieldValue + "\t[0, 18]", parseError("W3.NODE.DI01.DS.ON"));

		// HL parses but has no value in the file, so the point's error message reaches the caller
		// as an EvaluateJEPException only at evaluation.
		ExpressionI exp = ExpressionFactory.createOPExpression("W3.NODE.AI01.HL", true);
		try {
			exp.evaluate();
			fail();
		} catch (EvaluateJEPException e) {
			assertEquals("point W3.NODE.AI01 has no value for HL", e.getMessage());
		}
		try {
			// An unknown mode is rejected with IllegalArgumentException and leaves client mode in
			// place.
			OPJEP.setEX_TYPE("browser");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(OPJEP.ClientEX, OPJEP.getEX_TYPE());
		}
	}
}
