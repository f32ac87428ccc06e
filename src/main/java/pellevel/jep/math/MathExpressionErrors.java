/*
 * Holds the pieces of math-expression error messages as static string constants. The compound
 * messages are joined when the class initialises: Begin and End put the "MathError: " prefix
 * before a fixed phrase, so BeginOperator reads "MathError: expression must not begin with
 * operator". MathExpression compares a final result against the two infinity strings.
 */
package pellevel.jep.math;

/**
 * 此MathExpressionErrors类装载数学表达式 一般错误信息.
 */

final public class MathExpressionErrors {

	public static final String Error = "MathError: ";

	public static final String After = "after";

	public static final String Number = "number";

	public static final String BinaryNumber = "binarynumber";

	public static final String HexadecimalNumber = "hexadecimalnumber";

	public static final String OctalNumber = "octalnumber";

	public static final String Variable = "variable";

	public static final String Function = "function";

	public static final String Operator = "operator";

	public static final String OpenParenthesis = "open parenthesis";

	public static final String CloseParenthesis = "closed parenthesis";

	public static final String Comma = "comma";

	public static final String Unknown = "unknown";

	public static final String ParenthesesInvalid = Error
			+ "parenthesis no match";

	public static final String UnknownAtom =Error
			+ "unknown part(atom) of expression";

	/**
	 * Begin and End end in a space, so each suffix is appended with no separator of its own.
	 */
	public static final String Begin = Error + "expression must not begin with ";

	public static final String BeginOperator =Begin
			+ "operator";

	public static final String BeginCloseParenthesis =
		Begin + "closed parenthesis";

	public static final String BeginComma =Begin + "comma";

	public static final String End =Error + "expression must not end with ";

	public static final String EndOperator =End + "operator";

	public static final String EndFunction =End + "function";

	public static final String EndCloseParenthesis =
		End + "closed parenthesis";

	public static final String EndComma =End + "comma";

	public static final String Has = " has ";

	public static final String Argument = " argument";

	/**
	 * CommaError starts with the word "comma" and has no "MathError: " prefix, unlike the Begin
	 * and End messages.
	 */
	public static final String CommaError =
		Comma + " is used only for separating arguments of functions";

	/**
	 * These match the text Double.toString gives for the two infinities; MathExpression checks the
	 * trimmed final result for exact equality with them.
	 */
	public static final String POSITIVE_INFINITY = "Infinity";

	public static final String NEGATIVE_INFINITY = "-Infinity";

	/**
	 * 除数不能为 0 ！
	 */
	public static final String DivideZero = Error + " \u9664\u6570\u4e0d\u80fd\u4e3a 0 \uff01";

	/**
	 * Not-a-Number value
	 */
	public static final String NaN = Error + "Not-a-Number (NaN) value.";

}
