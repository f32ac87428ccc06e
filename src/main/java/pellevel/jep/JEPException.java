package pellevel.jep;

/**
 * 此JEPException 类是jep中所有异常的父类.
 * 用户可创建jep中所有异常的子类。
 */

public class JEPException extends Exception {
	private static final long serialVersionUID = 6875617418184056108L;

	/**
	 * Constructor with error message
	 * @param s error message
	 */
    public JEPException(String s) {
      // This is the base of ParseJEPException and EvaluateJEPException, so one catch covers both
      // phases.
      super(s);
    }
    
    /**
	 * Constructor
	 */
	public JEPException() {
		
	}
}
