package pellevel.jep;

/**
 * 表示表达式接口，用于所有表达式的最高层次的抽象
 */

public interface ExpressionI {
	/**
	 * 将表达式 解析 成表达式原子(atom) Vector 如果不能将该表达式正确解析，则抛出异常
	 * 
	 * @exception ParseJEPException
	 *                表达式语法错误
	 */
	public void parse() throws ParseJEPException;

	/**
	 * 对该表达式进行求值，如果求值出现异常，则抛出异常
	 * 
	 * @return 返回该表达式以字串表示的求值的最终结果
	 * @see #getResult()
	 * @exception EvaluateJEPException
	 *                表达式在求值过程中出现异常错误
	 */
	public String evaluate() throws EvaluateJEPException;

	/**
	 * 打印求值的中间值或结果的字串集合
	 */
	public void printResultLog();

	/**
	 * 获取表达式最终的结果
	 * 
	 * @return 表达式最终的结果
	 * @see #evaluate()
	 */
	public String getResult();

	/**
	 * 获取表达式最终结果的double值
	 * 
	 * @return 表达式最终结果的double值
	 * @see #evaluate()
	 */
	public Double getValue();

}
