package pellevel.jep.math;

import java.util.Vector;

import pellevel.jep.AbstractExpression;
import pellevel.jep.EvaluateJEPException;
import pellevel.jep.ParseJEPException;

/**
 * 表达式类 用来表达一个 数学 表达式
 * <p>
 * 数学表达式的语法基于java数学表达式（具体算法与其有差异）
 * <p>
 * 数学表达式参数可以是数字变量，二进制数字变量，十六进制数字变量，八进制数字变量，
 * 数学表达式内部函数等，
 * <p>
 * 数学表达式可以接受定义为变量的数学表达式
 */

public class MathExpression extends AbstractExpression {
	/**
	 * 构造此表达式；接着可以进行解析与求值
	 * 
	 * @param MathExpStr
	 *            表达式的字串
	 */
	public MathExpression(String MathExpStr) {
		super(MathExpStr);
	}

	/**
	 * 构造此表达式；同时根据 isParser参数立即解析后再求值
	 * 
	 * @param MathExpStr
	 *            表达式的字串
	 * @param isParser
	 *            是否要立即解析（使用parse()解析） isParse为true，则立即解析该表达式；反之不解析.
	 * @throws ParseJEPException
	 */
	public MathExpression(String MathExpStr, boolean isParser)
			throws ParseJEPException {
		this(MathExpStr);

		// When isParser is false, parse() must still be called before evaluate().
		if (isParser)
			parse();
	}

	/**
	 * 将表达式 解析 成表达式原子(atom) Vector 如果不能将该表达式正确解析，则抛出异常
	 * 
	 * @exception ParseJEPException
	 *                表达式语法错误
	 * @see pellevel.jep.ExpressionI#parse()
	 */
	public void parse() throws ParseJEPException {
		Vector expAtomsTemp = null;
		// If this throws, setExpAtoms is skipped and any earlier atoms remain.
		expAtomsTemp = MathJEP.parse(getExpStr());
		setExpAtoms(expAtomsTemp);
	}

	/**
	 * 对该表达式进行求值，如果求值出现异常，则抛出异常
	 * 
	 * @return 返回该表达式以字串表示的求值的最终结果
	 * @see pellevel.jep.math.MathExpression#evaluateHandle(Vector
	 *      resultLogTemp)
	 * @see pellevel.jep.ExpressionI#getResult()
	 * @exception EvaluateJEPException
	 *                表达式在求值过程中出现异常错误
	 * @see pellevel.jep.ExpressionI#evaluate()
	 */
	public String evaluate() throws EvaluateJEPException {
		// Evaluation works on a copy, so the stored atoms are left as parsed and evaluate() can be
		// called again.
		Vector expAtomsTemp = new Vector(getExpAtoms());
		Vector resultLogTemp = null;

		resultLogTemp = MathJEP.evaluate(expAtomsTemp);

		return evaluateHandle(resultLogTemp);
	}

	/**
	 * shield方法。 此方法为内部的求值处理方法，用于解析的表达式 evaluate()
	 * 方法求值结果的处理（resultLogTemp 中间值 或结果的 字串集合；其最后一个元素为最终求值结果）
	 * 
	 * @param resultLogTemp
	 *            求值的 中间值 或 结果 的字串 向量；其最后一个元素为最终求值结果
	 * @return 返回该表达式以字串表示的求值的最终结果
	 * @see pellevel.jep.math.MathExpression#evaluateReturnDouble(String
	 *      valueStr)
	 * @see pellevel.jep.ExpressionI#getResult()
	 * @exception EvaluateJEPException
	 *                表达式在求值过程中出现异常错误
	 * @see pellevel.jep.ExpressionI#evaluate()
	 */
	protected String evaluateHandle(Vector resultLogTemp)
			throws EvaluateJEPException {

		String resultTemp = null;
		// 保存求值的中间值 或结果的 字串 向量
		setResultLog(resultLogTemp);

		// 求值后的最终结果
		resultTemp = ((String) resultLogTemp.lastElement()).trim();

		// The value is converted before setResult. A final entry of Infinity, -Infinity or NaN
		// throws here, leaving the new log stored but result and value from any earlier run.
		// A final entry that is not numeric, such as an error text, makes Double.parseDouble throw
		// NumberFormatException instead of EvaluateJEPException. "3.5" gives 3.5.
		setValue(new Double(evaluateReturnDouble(resultTemp)));
		setResult(resultTemp);

		return getResult();
	}

	/**
	 * shield方法。 此方法为内部的求值处理方法，用于由字符串构建double类型的数值
	 * 
	 * @param valueStr
	 *            表达式求值后最终结果的字符串
	 * @return 由表达式求值结果字符串转换成的double数值；
	 *         <p>
	 *         结果为 Infinity 或 -Infinity 时抛出异常：除数不能为 0 ！
	 *         <p>
	 *         结果为 NaN 时抛出异常：Not-a-Number 错误
	 * 
	 * @exception EvaluateJEPException
	 *                表达式在求值过程中出现异常错误
	 */
	private double evaluateReturnDouble(String valueStr)
			throws EvaluateJEPException {
		// 表达式求值后最终结果字符串为非数字值，Infinity
		if (valueStr.equals(MathExpressionErrors.POSITIVE_INFINITY))
			throw new EvaluateJEPException(
					MathExpressionErrors.DivideZero + MathExpressionErrors.POSITIVE_INFINITY);

		// 表达式求值后最终结果字符串为非数字值,-Infinity
		if (valueStr.equals(MathExpressionErrors.NEGATIVE_INFINITY))
			throw new EvaluateJEPException(
					MathExpressionErrors.DivideZero + MathExpressionErrors.NEGATIVE_INFINITY);

		// 表达式求值后最终结果字符串为非数字值,NaN
		if (valueStr.equals("NaN"))
			throw new EvaluateJEPException(MathExpressionErrors.NaN);

		// 表达式求值后最终结果字符串为数字
		return Double.parseDouble(valueStr);
	}
}
