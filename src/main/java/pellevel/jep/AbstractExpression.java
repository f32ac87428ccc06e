package pellevel.jep;

import java.util.Vector;

/**
 * 此AbstractExpression类用于所有表达式的最高层次的抽象 ,来实现ExpressionI接口
 */

public abstract class AbstractExpression implements ExpressionI {
	// 表达式输入字串
	private String expStr = null;
	// 将表达式输入字串分割成表达式原子的结果向量
	private Vector expAtoms = null;
	// 求值的最终结果
	private String result = null;
	// 求值的最终结果数值
	private Double value = null;
	// 求值的 中间值 或 结果 的字串 向量；其最后一个元素为最终求值结果
	private Vector resultLog = null;

	/**
	 * 此构造函数调入表达式字串，并初始化一个表达式；接着可以进行解析与求值
	 * 
	 * @param expStr
	 *            表达式的字串
	 */
	public AbstractExpression(String expStr) {
		// Only the string is stored here. Atoms, result, value and log stay null until parse() and
		// evaluate() fill them through the protected setters.
		setExpStr(expStr);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see pellevel.jep.ExpressionI#printResultLog()
	 */
	public void printResultLog() {
		System.out.println("evaluate process:");

		// The guard tests the result rather than the log, so a log is printed only once a result
		// has been set.
		if (getResult() == null) {
			System.out.println("resultLog is null");
			return;
		}

		java.util.Enumeration enumeration = resultLog.elements();
		while (enumeration.hasMoreElements()) {
			System.out.println(enumeration.nextElement());
		}

	}

	/**
	 * 内部函数。设置表达式中的表达式字串
	 * 
	 * @param expStr
	 *            表达式中的表达式字串
	 */
	protected void setExpStr(String expStr) {
		this.expStr = expStr;
	}

	/**
	 * 内部函数。获取表达式中的表达式字串
	 * 
	 * @return 表达式中的表达式字串
	 */
	protected String getExpStr() {
		return expStr;
	}

	/**
	 * 内部函数。设置表达式中表达式字串 中的 表达式原子 集合
	 * 
	 * @param expAtoms
	 *            表达式中表达式字串 中的 表达式原子 集合
	 */
	protected void setExpAtoms(Vector expAtoms) {
		this.expAtoms = expAtoms;
	}

	/**
	 * 内部函数。获取表达式中表达式字串 中的 表达式原子 集合
	 * 
	 * @return 表达式中表达式字串 中的 表达式原子 集合
	 */
	protected Vector getExpAtoms() {
		return expAtoms;
	}

	/**
	 * 内部函数。 设定表达式求值后的最终结果
	 * 
	 * @param result
	 *            求值后的最终结果
	 */
	protected void setResult(String result) {
		this.result = result;
	}

	/* (非 Javadoc)
	 * @see pellevel.jep.ExpressionI#getResult()
	 */
	public String getResult() {
		// This is null until an evaluate() call has finished without throwing.
		return result;
	}

	/**
	 * 内部函数。 设定表达式求值后的最终结果 double 值
	 * 
	 * @param value
	 *            求值后的最终结果 double 值
	 */
	protected void setValue(Double value) {
		this.value = value;
	}

	/* (非 Javadoc)
	 * @see pellevel.jep.ExpressionI#getValue()
	 */
	public Double getValue() {
		// This is null until evaluate() converts a finite numeric result.
		return value;
	}

	/**
	 * 内部函数。设定表达式求值的 中间值 或结果的 字串集合
	 * 
	 * @param resultLog
	 *            求值的 中间值 或结果的 字串集合
	 */
	protected void setResultLog(Vector resultLog) {
		this.resultLog = resultLog;
	}

	/**
	 * 内部函数。获取表达式求值的 中间值 或结果的 字串集合
	 * 
	 * @return 表达式求值的 中间值 或结果的 字串集合
	 */
	protected Vector getResultLog() {
		return resultLog;
	}



}
