/*
 * Splits an expression string into a Vector of ExpressionAtom objects, each tagged with a type
 * code, its start offset in the original text and its length. parseToAtoms trims the remaining
 * text and tries each rule in a fixed order: number, point name, variable, function, operator,
 * parenthesis, then comma. If none matches, it emits a one-character 'G' atom. Point names come
 * from mgPointMatch, whose accepted dot count depends on the mode read from OPJEP, so the same
 * text can split differently in client and server mode.
 */
package pellevel.jep.math.ext.op.core;

import java.util.Vector;

import pellevel.jep.ExpressionAtom;
import pellevel.jep.math.atom.Function;
import pellevel.jep.math.atom.Operator;
import pellevel.jep.math.atom.Variable;
import pellevel.jep.math.core.MathExpressionParser;
import pellevel.jep.math.core.MathParenthesisCheck;
import pellevel.jep.math.ext.op.OPJEP;

public final class OPExpressionParser 
{
	
	/**
	 * 将表达式拆分为原子，并识别“点”类型，如 a.0.1:Mg, a.b.0.1:Mg
	 */
	public static Vector parseToAtoms(String exp, Vector variables, Vector operators, Vector functions)
	{
		Vector expAtoms = new Vector();
		boolean noParserDecimal = false;
		int position = 0;
		while(!exp.trim().equals(""))
		{
			// indexOf of the trimmed text counts the blanks just removed, so position stays an
			// offset into the original string; for "  x" it grows by 2 before x is read.
			position += exp.indexOf(exp.trim());
			exp = exp.trim();
			int atomLen = MathExpressionParser.decimalMatch(exp);
			// After an operand, closing parenthesis or name (noParserDecimal true), a match that starts
			// with '-' or '+' is not taken as a number. The sign is then read as an operator, so
			// after "x" the text "-1" becomes '-' then 1.
			boolean isDigital = (atomLen > 0 && !noParserDecimal) || (atomLen > 0 && exp.charAt(0) != '-' && exp.charAt(0) != '+');
			if(isDigital)
			{
				String valueStr = exp.substring(0, atomLen);
				Double valueDouble = new Double(MathExpressionParser.stringToDouble(valueStr));
				expAtoms.addElement(new ExpressionAtom(valueDouble, 'D', position, atomLen));
				exp = exp.substring(atomLen);
				noParserDecimal = true;
				position += atomLen;
				continue;
			}
			//点
			atomLen = mgPointMatch(exp);
			if(atomLen > 0){
				String pointName = exp.substring(0, atomLen);
				expAtoms.addElement(new ExpressionAtom(pointName, 'M', position, atomLen));
				exp = exp.substring(atomLen);
				noParserDecimal = true;
				position += atomLen;
				continue;
			}
			
			
			
			Variable v = MathExpressionParser.variableMatch(exp, variables);
			if(v != null)
			{
				atomLen = v.getName().length();
				expAtoms.addElement(new ExpressionAtom(v, 'V', position, atomLen));
				exp = exp.substring(atomLen);
				noParserDecimal = true;
				position += atomLen;
				continue;
			}
			Function f = MathExpressionParser.functionMatch(exp, functions);
			if(f != null)
			{
				atomLen = f.getName().length();
				expAtoms.addElement(new ExpressionAtom(f, 'F', position, atomLen));
				exp = exp.substring(atomLen);
				noParserDecimal = true;
				position += atomLen;
				continue;
			}
			Operator operator = MathExpressionParser.operatorMatch(exp, operators);
			if(operator != null)
			{
				atomLen = operator.getName().length();
				expAtoms.addElement(new ExpressionAtom(operator, 'P', position, atomLen));
				exp = exp.substring(atomLen);
				noParserDecimal = false;
				position += atomLen;
				continue;
			}
			boolean parenthesisState = MathParenthesisCheck.isOpenParenthesis(exp.charAt(0));
			if(parenthesisState)
			{
				String valueStr = exp.substring(0, 1);
				expAtoms.addElement(new ExpressionAtom(valueStr, '(', position, 1));
				exp = exp.substring(1);
				noParserDecimal = false;
				position++;
				continue;
			}
			parenthesisState = MathParenthesisCheck.isCloseParenthesis(exp.charAt(0));
			if(parenthesisState)
			{
				String valueStr = exp.substring(0, 1);
				expAtoms.addElement(new ExpressionAtom(valueStr, ')', position, 1));
				exp = exp.substring(1);
				noParserDecimal = true;
				position++;
				continue;
			}
			if(exp.charAt(0) == ',')
			{
				String valueStr = ",";
				expAtoms.addElement(new ExpressionAtom(valueStr, 'Z', position, 1));
				exp = exp.substring(1);
				noParserDecimal = false;
				position++;
				continue;
			}
			// Any character that no rule accepts becomes a one-character 'G' atom, so each pass
			// consumes at least one character and the loop ends; unknown input is passed on, not
			// rejected.
			expAtoms.addElement(new ExpressionAtom(exp.substring(0, 1), 'G', position, 1));
			noParserDecimal = false;
			exp = exp.substring(1);
			position++;
		}
		return expAtoms;
	}
	
	/**
	 * 处理规则：
	 * <br/>1) 点不能含有连续的'.'，也不能以'.'结尾；
	 * <br/>2) 客户端表达式中点含有3个或4个'.'；
	 * <br/>3) 服务器端表达式中点含有2个'.'。
	 * @return 点的长度，不是点时返回0
	 */
	private static int mgPointMatch(String exp){
		// Takes the longest prefix of allowed characters and counts its dots. In server mode
		// "a.0.1:Mg+1" gives the prefix "a.0.1:Mg" with 2 dots and returns 8; in client mode the
		// same text returns 0.
		int pointNum = 0;		// 记录文件点中含有点的个数
		int i;
		int expLen = exp.length();
		boolean isLookDot = false;  // 上一个字母是否是点
		for(i = 0; i < expLen; i++){
			char c = exp.charAt(i);
			if(!isPoint(c)){
				break;
			}else{		// 识别文件对象的点
				if(c == '.'){	// 识别点
					pointNum += 1;
					if(isLookDot){		// 防止 ... 这种无效文件点的识别
						return 0;
					}
					isLookDot = true;
				}else{
					isLookDot = false;
				}
			}
		}
		
		// i is 0 when the first character is not allowed; pointNum is then 0, and no mode accepts
		// it.
		if((i != 0) && (exp.charAt(i - 1) == '.')){		// 点的最后不能是'.'字符
			return 0;
		}
		
		// Any other mode value falls through to 0, so no point atoms are produced.
		if(OPJEP.getEX_TYPE().equals(OPJEP.ClientEX)){		// 客户端操作
			if(pointNum == 3 || pointNum == 4){		// 客户端点含有3个或4个 "."
				return i;
			}
		}else if(OPJEP.getEX_TYPE().equals(OPJEP.ServerEX)){	// 服务器端操作
			if(pointNum == 2){					// 服务器端点含有两个 "."
				return i;
			}
		}
		return 0;
		
	}
	
	/**
	 * Letters and digits are judged by Character, so non-ASCII letters also count.
	 */
	private static boolean isPoint(char c){
		if(!Character.isLetter(c) && !Character.isDigit(c) && !(c == '.') 
				&& !(c == ':') && !(c == '_')){
			return false;
		}
		return true;
	}
}
