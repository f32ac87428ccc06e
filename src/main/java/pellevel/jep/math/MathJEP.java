/*
 * Holds the shared tables of math operators, variables and functions, and the static entry points
 * that turn an expression string into atoms and atoms into a result log. Parsing runs in a fixed
 * order: null-or-blank check, parenthesis matching, splitting by MathExpressionParser against the
 * three tables, then MathExpressionCheck on the atoms. Evaluation hands the atoms to
 * MathExpressionEvaluate, whose log ends with the result. The tables are public, mutable and
 * filled in static initialisers when the class loads, so every expression sees the same entries
 * and any change to them affects later parses.
 */
package pellevel.jep.math;

import java.util.Vector;

import pellevel.jep.ExpressionErrors;
import pellevel.jep.JEP;
import pellevel.jep.ParseJEPException;
import pellevel.jep.atom.Range;
import pellevel.jep.math.atom.Function;
import pellevel.jep.math.atom.Operator;
import pellevel.jep.math.core.MathExpressionCheck;
import pellevel.jep.math.core.MathExpressionEvaluate;
import pellevel.jep.math.core.MathExpressionParser;
import pellevel.jep.math.core.MathParenthesisCheck;

/**
 * 数学表达式的JEP类. (JEP 的扩展类 ! )
 */

public final class MathJEP {
	/**
	 *  数学表达式的运算操作符(operator)，并且带有其优先级(priority).
	 */
	public static Vector operators = new Vector();

	static {
		// Each operator carries a byte level: * / % share 2, + - share 3, the four ordering
		// comparisons share 5, == and != share 6, and ^ alone has 1.
		operators.addElement(new Operator("||", (byte) 11));
		operators.addElement(new Operator("xor", (byte) 8));
		operators.addElement(new Operator("or", (byte) 9));
		operators.addElement(new Operator("and", (byte) 7));
		operators.addElement(new Operator("^", (byte) 1));
		operators.addElement(new Operator(">=", (byte) 5));
		operators.addElement(new Operator(">", (byte) 5));
		operators.addElement(new Operator("==", (byte) 6));
		operators.addElement(new Operator("<=", (byte) 5));
		operators.addElement(new Operator("<", (byte) 5));
		operators.addElement(new Operator("/", (byte) 2));
		operators.addElement(new Operator("-", (byte) 3));
		operators.addElement(new Operator("+", (byte) 3));
		operators.addElement(new Operator("*", (byte) 2));
		operators.addElement(new Operator("&&", (byte) 10));
		operators.addElement(new Operator("%", (byte) 2));
		operators.addElement(new Operator("!=", (byte) 6));
	}

	/**
	 * 数学表达式的变量.
	 */
	public static Vector variables = new Vector();

	/**
	 * 数学函数字串 的数组.
	 */
	public static Vector functions = new Vector();

	static {
		// sum, min, max, count and avg are registered with 0, every other function with 1 or 2;
		// the parser and the checker both receive this table.
		functions.addElement(new Function("trunc", 2));
		functions.addElement(new Function("tan", 1));
		functions.addElement(new Function("sum", 0));
		functions.addElement(new Function("sqrt", 1));
		functions.addElement(new Function("sin", 1));
		functions.addElement(new Function("round", 2));
		functions.addElement(new Function("random", 1));
		functions.addElement(new Function("rad", 1));
		functions.addElement(new Function("pow", 2));
		functions.addElement(new Function("min", 0));
		functions.addElement(new Function("max", 0));
		functions.addElement(new Function("log", 1));
		functions.addElement(new Function("frac", 1));
		functions.addElement(new Function("floor", 1));
		functions.addElement(new Function("fact", 1));
		functions.addElement(new Function("exp", 1));
		functions.addElement(new Function("deg", 1));
		functions.addElement(new Function("count", 0));
		functions.addElement(new Function("cos", 1));
		functions.addElement(new Function("ceil", 1));
		functions.addElement(new Function("avg", 0));
		functions.addElement(new Function("abs", 1));

	}

	/**
	 * 
	 * 根据数学表达式的语法分析，把它们中的 变量,函数,
	 * 操作符(operators),非负数字,负数字,开括号,闭括号等分割成<b>数组部分(atoms).</b>
	 * <p>
	 * <b>注解</b>: atoms与单词(words)相似.
	 * 
	 * @param mathExpStr
	 *            数学表达式字符串
	 * @return 有机的表达式原子.
	 * @exception <b>ParseJEPException</b>
	 */
	public static Vector parse(String mathExpStr) throws ParseJEPException {
		boolean isCheckOK = false;
		Vector expAtoms = null;

		// 检测表达式字串输入是否为空。比方说null或空字串
		JEP.expStr_InputCheck(mathExpStr);

		// 对每一个开括号在一个数学表达式来进行相应的比较，
		// 并且将其做为错误因素，进行处理.
		isCheckOK = MathParenthesisCheck.isValidParenthesis(mathExpStr);
		// Failing here stops before splitting, so an unbalanced string never reaches parseToAtoms.
		if (!isCheckOK)
			throw new ParseJEPException(
					MathExpressionErrors.ParenthesesInvalid);

		// 根据数学表达式的语法规则，把它们中的 变量,函数, 操作符,
		// 非负数字,负数字,开括号,闭括号等分割到 原子数组。
		expAtoms = MathExpressionParser.parseToAtoms(mathExpStr, variables,
				operators, functions);

		// 检测该原子数组合法性
		Range errorRange = new Range();
		// Both are passed empty to checkAtoms and, on failure, are joined into the exception text
		// as the message, a space, then the range's string form.
		StringBuffer errorMessage = new StringBuffer();
		isCheckOK = MathExpressionCheck.checkAtoms(expAtoms, errorRange,
				errorMessage);
		// 该原子数组不符合starting-statement,ending-statement等基本规则
		if (!isCheckOK)
			throw new ParseJEPException(errorMessage + " " + errorRange);

		// MathExpression stores these atoms and later copies them into a new Vector before each
		// evaluation.
		return expAtoms;
	}

	/**
	 * 对数学表达式原子进行求值，将中间值与结果一一表示出来；
	 * 
	 * @param expAtoms
	 *            表达原子的数组
	 * @return 一向量(Vector object)的中间值以及最终的结果：最后一个组成部分(component)
	 *         将被看成结果返回
	 */
	public static Vector evaluate(Vector expAtoms) {
		// Declares no checked exception; callers read the outcome from the last log entry, as
		// parserAndEval and MathExpression.evaluateHandle do.
		Vector resultLog = MathExpressionEvaluate.evaluate(expAtoms);
		return resultLog;
	}


	/**
	 * (1) 根据数学表达式的语法规则，把它们中的 变量,函数, 操作符, 非负数字,负数字,开括号,闭括号等分割到
	 * 原子数组。 (2) 对该数学表达式进行求值.
	 * 
	 * @param expStr
	 *            数学表达式字串
	 * @return 最后评估的结果表达为字串；否则抛出异常
	 * @exception <b>ParseJEPException</b>
	 * @see pellevel.jep.math.MathJEP#parse(String mathExpStr)
	 * @see pellevel.jep.math.MathJEP#evaluate(Vector expAtoms)
	 */
	public static String parserAndEval(String expStr) throws ParseJEPException {
		String result = null;
		Vector expAtoms = null;
		Vector resultLog = null;

		expAtoms = parse(expStr);

		resultLog = evaluate(expAtoms);
		// Vector.lastElement throws NoSuchElementException if the log is empty; trimming turns "
		// 4.0 " into "4.0".
		result = ((String) resultLog.lastElement()).trim();
		return result;
	}

	
	/**
	 * 此方法给用户提供数学表达式的求值.
	 * 
	 * (1)检测表达式字串输入是否为空。比方说null或空字串 (2)对每一个开括号在一个数学表达式来进行相应的比较，并且将其做为错误因素，进行处理
	 * (3)根据数学表达式的语法规则，把它们中的
	 * 变量,函数,操作符,非负数字,负数字,开括号,闭括号等分割到原子数组。（MathExpressionParser.parseToAtoms()) (4)检测该原子数组合法性
	 * (5)对该数学表达式进行求值.
	 * 
	 * @param expStr
	 *            数学表达式字符串
	 * @return 从<b>数学表达式</b>中<b>评估的</b> <b>字符串</b>结果 或 错误信息
	 * @see pellevel.jep.math.core.MathExpressionParser
	 * @see pellevel.jep.math.core.MathExpressionCheck
	 * @see pellevel.jep.math.core.MathExpressionEvaluate
	 */
	protected static String parserAndEvalMathExpression(String expStr) {
		// Unlike parse, this variant does not throw on bad input: each failed check returns its
		// error text, so the returned string can be either a value or a message.
		String result = "";
		boolean isCheckOK = false;
		Vector expAtoms = null;

		// 检测表达式字串输入是否为空。比方说null或空字串
		if (expStr == null)
			return ExpressionErrors.InputNull;

		// Here the trimmed string is what later steps receive, whereas parse passes the caller's
		// untrimmed string on after JEP.expStr_InputCheck.
		expStr = expStr.trim();
		int expLen = expStr.length();
		if (expLen == 0)
			return ExpressionErrors.InputNull;

		// 对每一个开括号在一个数学表达式来进行相应的比较，
		// 并且将其做为错误因素，进行处理.
		isCheckOK = MathParenthesisCheck.isValidParenthesis(expStr);
		if (!isCheckOK)
			return MathExpressionErrors.ParenthesesInvalid;

		// 根据数学表达式的语法规则，把它们中的 变量,函数, 操作符,
		// 非负数字,负数字,开括号,闭括号等分割到 原子数组。
		expAtoms = MathExpressionParser.parseToAtoms(expStr, variables,
				operators, functions);

		// 检测该原子数组合法性
		Range errorRange = new Range();
		StringBuffer errorMessage = new StringBuffer();
		// Same check as in parse, but the message and range become the return value instead of an
		// exception.
		isCheckOK = MathExpressionCheck.checkAtoms(expAtoms, errorRange,
				errorMessage);
		// 该原子数组不符合starting-statement,ending-statement等基本规则
		if (!isCheckOK)
			return "" + errorMessage + " " + errorRange;

		// 评估该表达式
		Vector resultLog = null;
		resultLog = MathExpressionEvaluate.evaluate(expAtoms);
		// Same extraction as parserAndEval: the last log entry, trimmed.
		result = ((String) resultLog.lastElement()).trim();
		return result;
	}

}
