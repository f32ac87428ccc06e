/*
 * General expression error texts; InputNull adds the shared "Error: " prefix.
 */
package pellevel.jep;

/**
 * 此ExpressionErrors类装载表达式 一般错误信息.
 */

final public class ExpressionErrors {
	public static final String Error = "Error: ";
	public static final String InputNull = Error + "input is null";
}
