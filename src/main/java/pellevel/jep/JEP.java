/*
 * Rejects a null or blank expression string by throwing ParseJEPException with
 * ExpressionErrors.InputNull.
 */
package pellevel.jep;

/**
 *    基本的JEP类.
 */

final public class JEP {
	/**
	 * 检测表达式字串输入是否为空。比方说null或空字串
	 * 
	 * @param expStr
	 *            表达式字串
	 * @exception ParseJEPException
	 */
	public static void expStr_InputCheck(String expStr)
			throws ParseJEPException {
		if (expStr == null)
			throw new ParseJEPException(ExpressionErrors.InputNull);

		// Trimming only changes the local copy, so "  " becomes empty here and fails.
		expStr = expStr.trim();
		int expLen = expStr.length();
		if (expLen == 0)
			throw new ParseJEPException(ExpressionErrors.InputNull);
	}

}
