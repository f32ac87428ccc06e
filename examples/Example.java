/*
 * Registers a variable x = 4 in the shared MathJEP variable list, then parses and evaluates a math
 * expression and then a point expression, printing each result followed by its step-by-step
 * evaluation log.
 */
import pellevel.jep.ExpressionFactory;
import pellevel.jep.ExpressionI;
import pellevel.jep.math.MathJEP;
import pellevel.jep.math.atom.Variable;

/**
 * 示例：对带变量的数学表达式求值并打印求值过程，再对点表达式求值（点来自 stubs/points.properties）
 */
public class Example {
	public static void main(String[] args) throws Exception {
		MathJEP.variables.addElement(new Variable("x", 4));

		// With x = 4 this is (4 + 2) * max(3, 4) - 2^3 = 6 * 4 - 8 = 16.
		ExpressionI math = ExpressionFactory.createMathExpression("(x + 2) * max(3, sqrt(16)) - 2^3", true);
		System.out.println("result: " + math.evaluate());
		math.printResultLog();

		ExpressionI point = ExpressionFactory.createOPExpression("W3.NODE.AI01.AV * 2 + W3.NODE.AI01.ID + W3.NODE.DI01.DS.ON3", true);
		System.out.println("point result: " + point.evaluate());
		point.printResultLog();
	}
}
