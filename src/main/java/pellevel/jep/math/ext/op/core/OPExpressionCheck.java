package pellevel.jep.math.ext.op.core;

import java.util.Vector;

import pellevel.jep.ExpressionAtom;
import pellevel.jep.atom.Range;
import pellevel.jep.math.core.MathExpressionCheck;
import pellevel.jep.math.ext.op.OPExpressionErrors;
import pellevel.jep.math.ext.op.atom.OPPoint;
import pellevel.net.DBPoint;
import pellevel.net.OPNetwork;

/**
 * OPExpressionCheck 类检查扩展对象
 * 
 */
public final class OPExpressionCheck {
	
	/** 扩展表达式中合法的相邻两个元素的标记组合 */
	final static String [] licitPellevelAtomSequence = 
	{
		// Pellevel
		"DP","D)","DZ",
		"BP","B)","BZ",
		"HP","H)","HZ",
		"OP","O)","OZ",
		"MP","M)","MZ",
		"VP","V)","VZ",
		"F(",
				
		// FControl
		"PD","PB","PH","PO","PM","PV","PF","P(",
		
		// ( DBHOMV
		"(D","(B","(H","(O","(M","(V","(F","((",
		
		// ) PZ
		")P","))",")Z",
		
		// Z DBHOMV
		"ZD","ZB","ZH","ZO","ZM","ZV","ZF","Z("
	};
	
	/** 检查扩展表达式序列各原来的合法性
	 * @param expAtoms 扩展的表达式元素序列
	 * @param errorRange 若检查不合法，则用来获取不合法的表达式元素范围
	 * @param errorMessage 若检查不合法，则用来获取不合法的失败理由 
	 * @return 是否合法
	 */
	public static boolean checkAtoms(Vector expAtoms,Range errorRange,StringBuffer errorMessage) {
		// The checks run in order and stop at the first failure. The failing check fills
		// errorRange and errorMessage.
		boolean isCheckOK = false;
		
		// 表达式原子合法性检查
		isCheckOK = MathExpressionCheck.isAtomLicit(expAtoms,errorRange,errorMessage);
		if (!isCheckOK) return false;
		
		// 第一个元素的合法性检查
		isCheckOK = MathExpressionCheck.isExpressionFirstAtomLicit(expAtoms, errorRange, errorMessage);
		if (!isCheckOK) return false;

		// 最后一个元素的合法性检查
		isCheckOK = MathExpressionCheck.isExpressionLastAtomLicit(expAtoms, errorRange, errorMessage);
		if (!isCheckOK) return false;
		
		// 扩展对象的序列合法性检查
		isCheckOK = OPExpressionCheck.isExpressionPellevelAtomSequenceLicit(expAtoms, errorRange, errorMessage);
		if (!isCheckOK) return false;
		
		// Function合法性检查
		isCheckOK = MathExpressionCheck.isExpressionFunctionAtomLicit(expAtoms, errorRange, errorMessage);
		if (!isCheckOK) return false;

		// ","合法性检查
		isCheckOK = MathExpressionCheck.isCommaLicit(expAtoms, errorRange, errorMessage);
		if (!isCheckOK) return false;
		
		return true;
	}	
	
	/** 检查扩展的表达式魔方点的合法性
	 * @param expAtoms 扩展表达式元素序列
	 * @param errorRange 若检查不合法，则用来获取不合法的表达式元素范围
	 * @param errorMessage 若检查不合法，则用来获取不合法的原因
	 * @return 是否合法
	 */
	public static boolean checkPellevelAtom(Vector expAtoms,Range errorRange,StringBuffer errorMessage) {
		// Must run after checkAtoms, and only once per list. It turns 'M' atoms into OPPoint, so a
		// second pass would meet a non-String atom.
		if (!OPExpressionCheck.isExpressionPellevelPointAtomLicit(expAtoms, errorRange, errorMessage)) return false;
		return true;
	}	
	
	/** 
	 * 检查扩展的表达式魔方点的合法性<br>
	 * 如果出现不合法的，则用来获取不合法的元素范围.
	 * @param expAtoms 扩展表达式序列
	 * @param errorRange 若检查不合法，则用来获取不合法的表达式元素范围
	 * @param errorMessage 若检查不合法，则用来获取不合法的原因
	 * @return boolean (true=合法，false=不合法)
	 */
	private static boolean isExpressionPellevelPointAtomLicit(Vector expAtoms,Range errorRange,StringBuffer errorMessage) {
		boolean isValid = true;
		ExpressionAtom expAtom = null;
		int expAtomsSize = expAtoms.size();
		for (int i = 0; i < expAtomsSize; i++) {
			expAtom = (ExpressionAtom)expAtoms.elementAt(i);
			if (expAtom.getMark() == 'M') {
				String pointName = (String)expAtom.getAtom();
				// Upper-casing makes field names and ON/OFF case-insensitive in the input.
				pointName = pointName.toUpperCase();
				// The point reference must have at least four dot-separated parts. Example:
				// "a.b.c.ds.on3" gives point "A.B.C", field "DS" and value "ON3".
				String[] data = pointName.split("\\.");
				pointName = data[0] + "." + data[1] + "." + data[2];
				String pField = data[3];
				
				// 获取是否存在该点
				DBPoint dbpoint = OPNetwork.getPointByGlobalName(pointName);
				if (dbpoint == null) {
					isValid = false;
					// The error range covers the whole point atom, from its position to position
					// plus length.
					errorRange.setBeginIndex(expAtom.getPosition());errorRange.setEndIndex(expAtom.getPosition() + expAtom.getLength());
					errorMessage.append(OPExpressionErrors.MGPointErrorNull);
					return false;
				}
				
				// 点分量 类型匹配
				int mgPointFieldType = OPExpressionCheck.matchMGPointFieldType(pField);
				// String fields such as PN or EU are rejected here, because only the float and int
				// tables are searched.
				if (mgPointFieldType == OPPoint.UNKOWN) { // 未知的类型
					isValid = false;
					errorRange.setBeginIndex(expAtom.getPosition());errorRange.setEndIndex(expAtom.getPosition() + expAtom.getLength());
					errorMessage.append(OPExpressionErrors.MGPointFieldTypeUnkown);
					return false;
				}
				OPPoint mgPoint = new OPPoint(pointName, dbpoint, pField, mgPointFieldType);
				// 判断和解析 分量值
				if (data.length == 5) { // 应该是 PointFieldValue
					if (pField.equals("DS") || pField.equals("AS")) {
						// AS DS 需解析 PointFieldValue
						int [] mgPointFieldValue = OPExpressionCheck.matchMGPointFieldValue(data[4]);
						if (mgPointFieldValue == null) { // 分量值类型未知的 
							isValid = false;
							errorRange.setBeginIndex(expAtom.getPosition());errorRange.setEndIndex(expAtom.getPosition() + expAtom.getLength());
							errorMessage.append(OPExpressionErrors.MGPointFieldValue);
							return false;
						}
						mgPoint.setPointFieldValue(mgPointFieldValue);		
					}
					else { // 其他情况 PointFieldValue 无效
						isValid = false;
						errorRange.setBeginIndex(expAtom.getPosition());errorRange.setEndIndex(expAtom.getPosition() + expAtom.getLength());
						errorMessage.append(OPExpressionErrors.MGPointFieldTypeNOCanFieldValue);
						return false;
					}
				}
				else { // 没有 PointFieldValue
					if (pField.equals("DS") || pField.equals("AS")) {  // AS DS 需 PointFieldValue
						isValid = false;
						errorRange.setBeginIndex(expAtom.getPosition());errorRange.setEndIndex(expAtom.getPosition() + expAtom.getLength());
						errorMessage.append(OPExpressionErrors.MGPointFieldValueNull);
						return false;
					}
				}
				// On success the String atom is replaced by the OPPoint; evaluation later casts it
				// back to OPPoint.
				expAtom.setAtom(mgPoint);
			}
		}
		
		return isValid;
	}
	

	/**
	 * 解析点分量值 ONn 或 OFFn（n 取 0~15）
	 * @param mgPointFieldValue 点分量值
	 * @return [0] 为 ON=1 / OFF=0，[1] 为状态位 n；不合法时返回 null
	 */
	private static int[] matchMGPointFieldValue(String mgPointFieldValue)
	{ 
		int [] MGPointFieldValue = new int[2];
		int n = 0 ;
		// "OFF" does not start with "ON", so the order of these tests does not matter.
		// A missing or non-numeric n, as in "ON" or "ONX", is not a value either.
		try {
			if (mgPointFieldValue.startsWith("ON"))
			{
				n = Integer.parseInt( mgPointFieldValue.substring(2) );
				MGPointFieldValue[0] = 1;
			}
			else if (mgPointFieldValue.startsWith("OFF"))
			{
				n = Integer.parseInt( mgPointFieldValue.substring(3) );
				MGPointFieldValue[0] = 0;
			}
			else
				return null;
		} catch (NumberFormatException e) {
			return null;
		}

		// Example: "ON3" gives {1, 3} and "OFF12" gives {0, 12}; "ON16" is out of range and gives
		// null.
		if (0 <= n && 15 >=n ) 
			MGPointFieldValue[1] = n;
		else
			return null;
		return MGPointFieldValue;

	}

	/**
	 * 匹配点分量名称对应的数据类型
	 * @param pointField 点分量名称
	 * @return OPPoint.FLOAT、OPPoint.INT 或 OPPoint.UNKOWN
	 */
	private static int matchMGPointFieldType(String pointField) {
		// float
		int len = OPPoint.pointFieldFloat.length;
		// Float is searched before int; no field name is in both tables.
		for (int i = 0; i < len; i++) {
			String tmp = OPPoint.pointFieldFloat[i];
			if (pointField.equals(tmp))
				return OPPoint.FLOAT;
		}
		// int
		len = OPPoint.pointFieldInt.length;
		for (int i = 0; i < len; i++) {
			String tmp = OPPoint.pointFieldInt[i];
			if (pointField.equals(tmp))
				return OPPoint.INT;
		}
		return OPPoint.UNKOWN;
	}

	/**
	 * 检查扩展的表达式中相邻元素序列的合法性
	 * 如果出现不合法的，则用来获取不合法的元素范围
	 * @param expAtoms 扩展表达式序列
	 * @param errorRange 若检查不合法，则用来获取不合法的表达式元素范围
	 * @param errorMessage 若检查不合法，则用来获取不合法的原因 
	 * @return 是否合法 （true=合法，false=不合法）
	 */
	protected static boolean isExpressionPellevelAtomSequenceLicit(Vector expAtoms,Range errorRange,StringBuffer errorMessage) {
		boolean isValid = true;
		// Holds the marks of two adjacent atoms. Each pair must appear exactly in
		// licitPellevelAtomSequence; for example "MM", two points in a row, is not listed.
		StringBuffer sequenceStr = new StringBuffer("  ");
		ExpressionAtom currentAtom,nextAtom;
		// With zero or one atom there are no pairs, so the result is true.
		for (int i = 0; i < (expAtoms.size() - 1); i++) {
			currentAtom = (ExpressionAtom)expAtoms.elementAt(i);
			nextAtom = (ExpressionAtom)expAtoms.elementAt(i+1);
			sequenceStr.setCharAt(0, currentAtom.getMark());
			sequenceStr.setCharAt(1, nextAtom.getMark());
			isValid = OPExpressionCheck.isAtomPellevelSequenceLicit(sequenceStr.toString());
			if (!isValid) {
				// The error range points at the second atom of the failing pair.
				errorRange.setBeginIndex(nextAtom.getPosition());errorRange.setEndIndex(nextAtom.getPosition() + nextAtom.getLength());
				errorMessage.append(MathExpressionCheck.errorAtomSequence(sequenceStr.toString()));
				break;
			}
		}
		return isValid;
	}
	
	/**
	 * 检查扩展的两个表达式原子的序列合法性
	 * @param sequenceStr  两个表达式原子的字符值
	 * @return  是否合法（true=合法，false=不合法）
	 */ 
	private static boolean isAtomPellevelSequenceLicit(String sequenceStr) {
		boolean isValid = false;
		int len = licitPellevelAtomSequence.length;
		String licitAtom = "";
		for (int i = 0; i< len;i++) {
			licitAtom = OPExpressionCheck.licitPellevelAtomSequence[i];
			if(licitAtom.equals(sequenceStr)) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}
}
