/*
 * JUnit tests for the math expression engine, driven through ExpressionFactory. One helper
 * evaluates a string that was parsed when it was created, and the other only parses it and returns
 * the ParseJEPException message. The tests cover operator precedence and grouping, built-in
 * functions, variables, syntax and bracket errors with their "[begin, end]" ranges, evaluation
 * errors, the printed step log and the one-shot MathJEP helpers. The variable list and System.out
 * are shared static state, so each test that changes them restores them in a finally block.
 */
package pellevel.jep.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import pellevel.jep.EvaluateJEPException;
import pellevel.jep.ExpressionErrors;
import pellevel.jep.ExpressionFactory;
import pellevel.jep.ExpressionI;
import pellevel.jep.JEPException;
import pellevel.jep.ParseJEPException;
import pellevel.jep.math.atom.Variable;
import pellevel.jep.math.core.MathExpressionParser;

public class MathExpressionTest {

	/**
	 * The true flag makes creation parse at once, so a syntax error is thrown as ParseJEPException
	 * from this call rather than from evaluate.
	 */
	private static String eval(String exp) throws JEPException {
		return ExpressionFactory.createMathExpression(exp, true).evaluate();
	}

	/**
	 * Creates without parsing, then parses explicitly; fail() throws an AssertionError when
	 * parsing succeeds, so the trailing return is never reached.
	 */
	private static String parseError(String exp) {
		try {
			ExpressionFactory.createMathExpression(exp).parse();
		} catch (ParseJEPException e) {
			return e.getMessage();
		}
		fail("no ParseJEPException for " + exp);
		return null;
	}

	@Test
	public void evaluatesAMathExpression() throws JEPException {
		ExpressionI exp = ExpressionFactory.createMathExpression("(1 + 2) * 3 - 4 / 2");
		exp.parse();
		assertEquals("7", exp.evaluate());
		assertEquals("7", exp.getResult());
		assertEquals(7.0, exp.getValue().doubleValue(), 0);
		// the stored atoms are left as parsed, so a second evaluation gives the same result
		assertEquals("7", exp.evaluate());
		// 1.5e3 is read as 1500, and square and curly brackets group like parentheses: 1500 + 2 *
		// 1 = 1502.
		assertEquals("1502", eval("1.5e3 + [2 * {1}]"));
	}

	@Test
	public void arithmeticOperatorsByPriority() throws JEPException {
		assertEquals("14", eval("2+3*4"));
		// ^ groups to the right, so 3^2 = 9 and then 2^9 = 512, where left grouping would give 64;
		// subtraction groups left, 10 - 4 - 3 = 3.
		assertEquals("512", eval("2^3^2"));
		assertEquals("3", eval("10-4-3"));
		// % is weaker than ^: 3^2 = 9, then 10 % 9 = 1.
		assertEquals("1", eval("10%3^2"));
		assertEquals("-6", eval("3*-2"));
		assertEquals("0.25", eval("2^-2"));
		// As a double, 0.1 + 0.2 is 0.30000000000000004, so the expected "0.3" shows that the
		// result text is formatted and is not the plain double string.
		assertEquals("0.3", eval("0.1+0.2"));
	}

	@Test
	public void relationalLogicalAndBitwiseOperators() throws JEPException {
		// Comparisons and logic give 1 for true and 0 for false, and + binds tighter than <, so 3
		// < 4 gives 1.
		assertEquals("1", eval("1+2<4"));
		assertEquals("0", eval("2>=3"));
		assertEquals("1", eval("2<=2"));
		assertEquals("0", eval("1==2"));
		assertEquals("1", eval("1!=2"));
		assertEquals("0", eval("1<2 && 3>4"));
		assertEquals("1", eval("0 || 2"));
		// The word operators are bitwise and case-insensitive: 110 & 011 = 2, 110 | 011 = 7, 110 ^
		// 011 = 5.
		assertEquals("2", eval("6 and 3"));
		assertEquals("7", eval("6 OR 3"));
		assertEquals("5", eval("6 xor 3"));
		// + binds tighter than and: 3 + 4 = 7, then 1 & 7 = 1.
		assertEquals("1", eval("1 and 3 + 4"));
	}

	@Test
	public void builtInFunctions() throws JEPException {
		// The trigonometric functions take degrees, and function names ignore case; a tolerance of
		// 1e-12 absorbs floating-point error.
		assertEquals(0.5, Double.parseDouble(eval("SIN(30)")), 1e-12);
		assertEquals(0.5, Double.parseDouble(eval("cos(60)")), 1e-12);
		assertEquals(1, Double.parseDouble(eval("tan(45)")), 1e-12);
		assertEquals("0", eval("log(1)"));
		assertEquals("1", eval("exp(0)"));
		assertEquals("4", eval("sqrt(16)"));
		assertEquals("3", eval("abs(-3)"));
		assertEquals("2", eval("ceil(1.2)"));
		assertEquals("1", eval("floor(1.8)"));
		assertEquals("180", eval("deg(3.141592653589793)"));
		assertEquals("3.141592653589793", eval("rad(180)"));
		assertEquals("1024", eval("pow(2,10)"));
		assertEquals("2", eval("pow(4,0.5)"));
		assertEquals("1", eval("min(4,1,6)"));
		assertEquals("6", eval("max(4,1,6)"));
		assertEquals("6.5", eval("sum(1,2,3.5)"));
		// avg(2,4,9) = 15 / 3 = 5, while count returns how many arguments it got, not their sum.
		assertEquals("5", eval("avg(2,4,9)"));
		assertEquals("4", eval("count(7,8,9,10)"));
		assertEquals("120", eval("fact(5)"));
		assertEquals("1", eval("fact(0)"));
		assertEquals("0.75", eval("frac(3.75)"));
		assertEquals("5", eval("2*sum(1,1)+1"));
		assertEquals("3", eval("max(1+2, sin(30)*2)"));
		assertEquals("4", eval("max(1, min(2,3), 4)"));
		// A random result can only be checked to lie in [0, 10).
		double random = Double.parseDouble(eval("random(10)"));
		assertTrue(random >= 0 && random < 10);
	}

	@Test
	public void roundAndTrunc() throws JEPException {
		// round keeps the given number of decimals: 2.5 gives 3, 9.96 to one place carries over to
		// 10, and a negative count rounds left of the point, so 123.4 gives 120.
		assertEquals("3.14", eval("round(3.14159,2)"));
		assertEquals("3", eval("round(2.5,0)"));
		assertEquals("10", eval("round(9.96,1)"));
		assertEquals("-2.57", eval("round(-2.567,2)"));
		assertEquals("120", eval("round(123.4,-1)"));
		assertEquals("0.01", eval("round(0.0051,2)"));
		// trunc cuts toward zero, so -3.789 gives -3.7, and asking for more places than the value
		// has leaves it unchanged.
		assertEquals("3.7", eval("trunc(3.789,1)"));
		assertEquals("-3.7", eval("trunc(-3.789,1)"));
		assertEquals("3.7", eval("trunc(3.7,5)"));
	}

	@Test
	public void variables() throws JEPException {
		// MathJEP.variables is static and shared by every expression, so the variable is removed
		// in finally to keep it out of other tests.
		Variable x = new Variable("x", 4);
		MathJEP.variables.addElement(x);
		try {
			assertEquals("9", eval("x*2+1"));
			assertEquals("4", eval("x"));
		} finally {
			MathJEP.variables.removeElement(x);
		}
	}

	@Test
	public void syntaxErrors() {
		try {
			// "1+" ends with an operator; the range [1, 2] is the position and end of the trailing
			// +.
			ExpressionFactory.createMathExpression("1+", true);
			fail();
		} catch (ParseJEPException e) {
			assertEquals(MathExpressionErrors.EndOperator + " [1, 2]", e.getMessage());
		}
		// Null and blank input both give InputNull with no range appended, while parseToAtoms on
		// blank input simply returns an empty list.
		assertEquals(ExpressionErrors.InputNull, parseError(null));
		assertEquals(ExpressionErrors.InputNull, parseError("  "));
		assertTrue(MathExpressionParser.parseToAtoms("  ", MathJEP.variables, MathJEP.operators, MathJEP.functions).isEmpty());
	}

	@Test
	public void bracketsMustMatch() {
		// Unbalanced brackets, or brackets closed in a different order than they were opened, give
		// ParenthesesInvalid with no range.
		assertEquals(MathExpressionErrors.ParenthesesInvalid, parseError("(1+2"));
		assertEquals(MathExpressionErrors.ParenthesesInvalid, parseError("1+2)"));
		assertEquals(MathExpressionErrors.ParenthesesInvalid, parseError("([1+2)]"));
	}

	@Test
	public void firstAndLastAtoms() {
		// The range is the offending atom's position and end: * at 0 gives [0, 1], and sin at 2
		// with length 3 gives [2, 5].
		assertEquals(MathExpressionErrors.BeginOperator + " [0, 1]", parseError("*1"));
		assertEquals(MathExpressionErrors.BeginComma + " [0, 1]", parseError(",1"));
		assertEquals(MathExpressionErrors.EndComma + " [1, 2]", parseError("1,"));
		assertEquals(MathExpressionErrors.EndFunction + " [2, 5]", parseError("1+sin"));
	}

	@Test
	public void atomSequence() {
		// Each sequence message names the kinds of two adjacent atoms, and the range belongs to
		// the second one: in "1 2" it is the second number at [2, 3], in "()" the closing bracket,
		// and "@#" counts as one unknown atom at [2, 4].
		assertEquals("MathError: number after number [2, 3]", parseError("1 2"));
		assertEquals("MathError: open parenthesis after closed parenthesis [5, 6]", parseError("(1+2)(3)"));
		assertEquals("MathError: operator after function [3, 4]", parseError("sin+1"));
		assertEquals("MathError: between openPerenthesis and closePerenthesis can not empty.  [1, 2]", parseError("()"));
		assertEquals(MathExpressionErrors.UnknownAtom + " [2, 4]", parseError("1 @# 2"));
	}

	@Test
	public void argumentCounts() {
		// Argument-count errors carry the range of the function name: pow at 2 gives [2, 5], and a
		// nested call counts as one argument, so round(max(1,2)) has only one.
		assertEquals("function \"sin\" has 1 argument [0, 3]", parseError("sin(1,2)"));
		assertEquals("function \"pow\" has 2 arguments [2, 5]", parseError("1+pow(1)"));
		assertEquals("function \"round\" has 2 arguments [0, 5]", parseError("round(max(1,2))"));
	}

	@Test
	public void commaOnlyInsideFunctions() throws JEPException {
		// A comma is allowed only directly inside a function's brackets: the one at index 8 sits
		// in an extra pair inside max and is rejected, while a bracketed argument such as (1) is
		// accepted.
		assertEquals(MathExpressionErrors.CommaError + " [1, 2]", parseError("1,2"));
		assertEquals(MathExpressionErrors.CommaError + " [8, 9]", parseError("max(1,(2,3))"));
		assertEquals("2", eval("max((1),2)"));
	}

	@Test
	public void evaluationErrors() throws ParseJEPException {
		// Division by zero and NaN are found only at evaluation, and the DivideZero message ends
		// with the signed infinite value.
		assertEvaluateError("1/0", MathExpressionErrors.DivideZero + "Infinity");
		assertEvaluateError("-1/0", MathExpressionErrors.DivideZero + "-Infinity");
		assertEvaluateError("sqrt(-1)", MathExpressionErrors.NaN);
	}

	private static void assertEvaluateError(String exp, String message) throws ParseJEPException {
		ExpressionI expression = ExpressionFactory.createMathExpression(exp, true);
		try {
			expression.evaluate();
			fail("no EvaluateJEPException for " + exp);
		} catch (EvaluateJEPException e) {
			assertEquals(message, e.getMessage());
		}
		// A failed evaluation leaves no stored result behind.
		assertNull(expression.getResult());
	}

	@Test
	public void evaluationSteps() throws JEPException {
		ExpressionI exp = ExpressionFactory.createMathExpression("(1+2)*max(3,4)", true);
		// Before any evaluation the log only reports that it is null.
		assertEquals("evaluate process:\nresultLog is null\n", printedLog(exp));
		exp.evaluate();
		// Each step reduces one bracket or function call, (1+2) first and then max(3,4); atoms are
		// printed each followed by a space, ending with 12.
		assertEquals("evaluate process:\n( 1 + 2 ) * max ( 3 , 4 ) \n3 * max ( 3 , 4 ) \n3 * 4 \n12 \n",
				printedLog(exp));
	}

	private static String printedLog(ExpressionI exp) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is swapped to capture the log and is restored in finally even if printing
		// throws; CRLF is turned into LF so the comparison also holds on Windows.
		System.setOut(new PrintStream(bytes, true));
		try {
			exp.printResultLog();
		} finally {
			System.setOut(out);
		}
		return bytes.toString().replace("\r\n", "\n");
	}

	@Test
	public void oneShotEvaluation() throws ParseJEPException {
		// parserAndEval trims its input and returns "Infinity" for 1/0 where evaluate() would
		// throw, yet it still throws on parse errors.
		assertEquals("6", MathJEP.parserAndEval(" 2*3 "));
		assertEquals("Infinity", MathJEP.parserAndEval("1/0"));
		try {
			MathJEP.parserAndEval("1+");
			fail();
		} catch (ParseJEPException e) {
			assertEquals(MathExpressionErrors.EndOperator + " [1, 2]", e.getMessage());
		}
		// parserAndEvalMathExpression returns error messages as its result string, so a failure
		// can only be told apart by comparing the text.
		assertEquals("6", MathJEP.parserAndEvalMathExpression("2*3"));
		assertEquals(MathExpressionErrors.EndOperator + " [1, 2]", MathJEP.parserAndEvalMathExpression("1+"));
		assertEquals(MathExpressionErrors.ParenthesesInvalid, MathJEP.parserAndEvalMathExpression("(1"));
		assertEquals(ExpressionErrors.InputNull, MathJEP.parserAndEvalMathExpression(null));
	}
}
