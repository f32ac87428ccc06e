package pellevel.jep;

/**
 * 此ParseJEPException 类 用于表达堆栈解析时异常处理
 */

public class ParseJEPException extends JEPException {
	private static final long serialVersionUID = 7711884631921704688L;

	/**
	 * 用错误信息来创建一个新的异常对象。
	 * 
	 * @param s
	 *            详细的错误信息
	 */
	public ParseJEPException(String s) {
		// Raised for blank input, unbalanced parentheses or atom sequences failing the syntax
		// check.
		super(s);
	}
	
	/**
	 * Constructor
	 */
	public ParseJEPException() {
		
	}
}
