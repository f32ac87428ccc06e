package pellevel.jep;

import pellevel.jep.math.MathExpression;
import pellevel.jep.math.ext.op.OPExpression;

/**
 * 此类用于产生各种简单JEP表达式的工厂类.
 */

public final class ExpressionFactory {
	/**
	 * 产生数学表达式
	 * 
	 * @param mathExpStr
	 *            数学表达式字串
	 * @return 返回数学表达式的引用
	 */
	public static ExpressionI createMathExpression(String mathExpStr) {
		// The expression is not parsed here. parse() must run before evaluate(), which copies the
		// atom vector and fails on null.
		return new MathExpression(mathExpStr);
	}

	/**
	 * 产生数学表达式
	 * 
	 * @param mathExpStr
	 *            数学表达式字串
	 * @param isParse
	 *            是否要立即解析（使用parse()解析） isParse为true，则立即解析该表达式；反之不解析.
	 * @return 返回数学表达式的引用
	 */
	public static ExpressionI createMathExpression(String mathExpStr,
			boolean isParse) throws ParseJEPException {
		// When isParse is true, syntax errors are thrown here rather than at a later parse() call.
		return new MathExpression(mathExpStr, isParse);
	}

	/**
	 * 产生运营表达式
	 * 
	 * @param opExpStr
	 *            运营表达式字串
	 * @return 返回运营表达式的引用
	 */
	public static ExpressionI createOPExpression(String opExpStr) {
		return new OPExpression(opExpStr);
	}

	/**
	 * 产生运营表达式
	 * 
	 * @param opExpStr
	 *            运营表达式字串
	 * @param isParse
	 *            是否要立即解析（使用parse()解析） isParse为true，则立即解析该表达式；反之不解析.
	 * @return 返回运营表达式的引用
	 */
	public static ExpressionI createOPExpression(String opExpStr,
			boolean isParse) throws ParseJEPException {
		// The isParse flag is passed to OPExpression unchanged.
		return new OPExpression(opExpStr, isParse);
	}
}
