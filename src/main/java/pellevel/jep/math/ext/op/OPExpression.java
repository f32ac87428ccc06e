/*
 * Holds one expression string and the atoms that OPJEP produces from it. parse must run before
 * evaluate, because evaluate reads the stored atoms. Each evaluation works on a copy of that list,
 * so the same parsed expression can be evaluated more than once.
 */
package pellevel.jep.math.ext.op;

import java.util.Vector;

import pellevel.jep.EvaluateJEPException;
import pellevel.jep.ParseJEPException;
import pellevel.jep.math.MathExpression;
import pellevel.net.OPException;

/**
 * OPExpression 类表示已经解析好的扩展标准数学表达式。
 * 
 */
public class OPExpression extends MathExpression{

	/**
	 * 构造一个表达式解析对象并初始化表达式。
	 * @param opExpStr 初始化表达式项
	 */
	public OPExpression(String opExpStr) {
		super(opExpStr);
	}
	
	/**
	 * 构造一个表达式解析对象并初始化表达式，如果 isParser 为真，则直接对表达式进行解析。
	 * @param opExpStr 表达式
	 * @param isParser 是否需要解析
	 * @throws ParseJEPException
	 */
	public OPExpression(String opExpStr, boolean isParser)
			throws ParseJEPException {
		this(opExpStr);
		// With isParser false, the atoms stay unset until parse is called.
		if(isParser) this.parse();
	}

	public void parse() throws ParseJEPException {
		Vector expAtomsTemp = null;
		expAtomsTemp = OPJEP.parse(this.getExpStr());
		this.setExpAtoms(expAtomsTemp);
	}
	
	/**
	 * 扩展对象的表达式计算(处理了OPException)
	 */
	public String evaluate() throws EvaluateJEPException {
		// setElementAt in OPExpressionEvaluate replaces point atoms only in this copy, so the
		// stored OPPoint atoms survive for later calls.
		Vector expAtomsTemp = new Vector(this.getExpAtoms());
		Vector resultLogTemp = null;
		try {
			resultLogTemp = OPJEP.evaluate(expAtomsTemp);
		} catch (OPException e) {
			// Callers see only EvaluateJEPException and the original message.
			throw new EvaluateJEPException(e.getMessage());
		}
		return this.evaluateHandle(resultLogTemp);
	}
}
