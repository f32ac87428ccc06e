/*
 * Static entry point for extended expressions. parse validates the input and its parentheses, then
 * splits it into atoms. In server mode it adds a prefix to point names. It then runs the sequence
 * checks and the point checks, which replace each 'M' atom with an OPPoint. evaluate turns those
 * into Double atoms and hands the list to the math evaluator. EX_TYPE and EXPart_SERVER are static
 * state shared by all callers and read on every parse.
 */
package pellevel.jep.math.ext.op;

import java.util.Vector;

import pellevel.jep.ExpressionAtom;
import pellevel.jep.JEP;
import pellevel.jep.ParseJEPException;
import pellevel.jep.atom.Range;
import pellevel.jep.math.MathExpressionErrors;
import pellevel.jep.math.MathJEP;
import pellevel.jep.math.core.MathExpressionEvaluate;
import pellevel.jep.math.core.MathParenthesisCheck;
import pellevel.jep.math.ext.op.core.OPExpressionCheck;
import pellevel.jep.math.ext.op.core.OPExpressionEvaluate;
import pellevel.jep.math.ext.op.core.OPExpressionParser;
import pellevel.net.OPException;

public final class OPJEP {
	
	/** 服务器端表达式 */
	public final static String ServerEX = "服务器端表达式";	

	/** 客户端表达式 */
	public final static String ClientEX = "客户端表达式";	
	
	/** 设置默认  客户端表达式 */
	static String EX_TYPE = ClientEX;		
	
	/** 服务器端表达式协议 */
	static String EXPart_SERVER = "";	

	/**
	 * 设置扩展表达式 类型
	 * @param exType 客户端或者服务端表达式类型
	 */
	public static void setEX_TYPE(String exType) {
		// Only the two constants pass; a null exType throws NullPointerException from equals.
		if((!exType.equals(ServerEX)) && (!exType.equals(ClientEX))) 
			throw new IllegalArgumentException("参数 类型 不存在！");
		EX_TYPE = exType;
	}
	
	/**
	 * 取得扩展表达式 类型
	 * @return String 客户端或者服务端表达式类型
	 */
	public static String getEX_TYPE() {
		return EX_TYPE;
	}
	
	/**
	 * 服务器端表达式协议
	 * @param part_SERVER 服务器端表达式中加在点名称前的前缀
	 */
	public static void setEXPart_SERVER(String part_SERVER) {
		EXPart_SERVER = part_SERVER;
	}

	/**
	 * 处理扩展表达式解析
	 * @param pointExpStr 扩展表达式
	 * @return Vector 扩展表达式后缀 
	 * @throws ParseJEPException 
	 */
	public static Vector parse(String pointExpStr) throws ParseJEPException {
		boolean isCheckOK = false;
		// 检查表达式的合法性
		JEP.expStr_InputCheck(pointExpStr);
        //  括号匹配 检查
		if (!MathParenthesisCheck.isValidParenthesis(pointExpStr)) {
			throw new ParseJEPException(MathExpressionErrors.ParenthesesInvalid);
		}
		// 将中缀表达式转化为 ExpressionAtom 表达式 
		Vector expAtoms = OPExpressionParser.parseToAtoms(pointExpStr,MathJEP.variables,MathJEP.operators,MathJEP.functions);
		// 完善扩展表达式 服务器端协议
		if (EX_TYPE.equals(OPJEP.ServerEX)) {
			String newOPExpStr = "";
			for (int i = 0; i < expAtoms.size(); i++) {
				ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(i);
				if (expAtom.getMark() == 'M') {
					String pointName = (String)expAtom.getAtom();
					 // For example, prefix "S1" and atom "A.B.C.DB" give "S1.A.B.C.DB".
					 pointName = EXPart_SERVER + "." + pointName;
					 expAtom.setAtom(pointName);
				}
				// newOPExpStr only joins the rewritten atoms so the result can be printed below.
				newOPExpStr += expAtom.getAtom();
			}
			System.out.println(newOPExpStr);
		}
		
		// 检查初始表达式中的扩展对象的后缀是否符合要求
		Range errorRange = new Range();
		// The checks fill errorRange and errorMessage only when they fail.
		StringBuffer errorMessage = new StringBuffer();
		isCheckOK = OPExpressionCheck.checkAtoms(expAtoms, errorRange, errorMessage);
		if (!isCheckOK) {
			throw new ParseJEPException(errorMessage + "\t" + errorRange);
		}
		
		// Runs only after the syntax checks pass; it looks up each point and swaps 'M' atoms for
		// OPPoint, which evaluate relies on.
		isCheckOK = OPExpressionCheck.checkPellevelAtom(expAtoms, errorRange, errorMessage);
		if (!isCheckOK) {
			// The error text and the offending range are joined by a tab.
			throw new ParseJEPException(errorMessage + "\t" + errorRange);
		}
		return expAtoms;
	}
	
	/**
	 * 处理扩展表达式的计算
	 * @param expAtoms 扩展表达式后缀
	 * @return 表达式计算结果 数组
	 * @throws OPException 扩展表达式计算错误异常
	 */
	public static Vector evaluate(Vector expAtoms) throws OPException {
		// 将 OPAtom 转换为 DoubleAtom
		OPExpressionEvaluate.opAtomToDoubleAtom(expAtoms);
		// 计算
		Vector resultLog = MathExpressionEvaluate.evaluate(expAtoms);
		// expAtoms has been changed in place, because its point atoms were replaced before the
		// math evaluation.
		return resultLog;
	}
	
	
}
