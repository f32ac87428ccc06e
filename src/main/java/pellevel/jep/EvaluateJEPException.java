package pellevel.jep;

/**
 * 此EvaluateJEPException 类 用于求值时异常处理
 */

public class EvaluateJEPException extends JEPException {
	private static final long serialVersionUID = -3866006760135534518L;

	/**
	 * 用错误信息来创建一个新的异常对象。
	 * 
	 * @param s
	 *            详细的错误信息
	 */
	public EvaluateJEPException(String s) {
		// Callers pass an already prefixed message, such as one built from
		// MathExpressionErrors.DivideZero.
		super(s);
	}

}
