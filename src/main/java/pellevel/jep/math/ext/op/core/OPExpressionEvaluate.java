package pellevel.jep.math.ext.op.core;

import java.util.Vector;

import pellevel.jep.ExpressionAtom;
import pellevel.jep.math.ext.op.atom.OPPoint;
import pellevel.net.DBPoint;
import pellevel.net.OPException;

/**
 * OPExpressionEvaluate 类用来计算扩展的表达式
 * 
 */
public final class OPExpressionEvaluate {

	/**
	 * 将 OPAtom 转换为 DoubleAtom
	 * @param expAtoms 
	 */
	public static void opAtomToDoubleAtom(Vector expAtoms) throws OPException {
		final int expAtomsLen = expAtoms.size();
		for (int i = 0; i < expAtomsLen; i++) {
			ExpressionAtom opAtom = (ExpressionAtom)expAtoms.elementAt(i);
			final char mark = opAtom.getMark();
			// Only 'M' atoms, which checkPellevelAtom has already turned into OPPoint, are replaced.
			// All other atoms are left as they are.
			if ( mark == 'M')  { // Pellevel Mark
				double result = 0;
				OPPoint mgPoint = (OPPoint)opAtom.getAtom();
				// 得到  数据库点
				DBPoint dbPoint = mgPoint.getDbpoint();
				// 点的分量 String 类型
				String mgPointField = mgPoint.getPointField();
				// 点分量 类型 int  float 
				int mgPointFieldType = mgPoint.getPointFieldType();
				// A field type other than FLOAT or INT leaves result at 0.
				if (mgPointFieldType == OPPoint.FLOAT) {
					result = dbPoint.getValueFloat(mgPointField);
				} else if (mgPointFieldType == OPPoint.INT) {
					int resultINT = dbPoint.getValueInt(mgPointField);
					result = resultINT;
					if (mgPointField.equals("DS") || mgPointField.equals("AS")) {
						int [] mgPointFieldValue = mgPoint.getPointFieldValue();
						// For DS and AS, bit n of the stored int is tested. Example: value 8 with
						// n = 3 gives 8 & 8 = 8, so the bit is on (1).
						resultINT = resultINT & (1 << mgPointFieldValue[1]);
						if (resultINT != 0) resultINT = 1; // 开
						// 如果 它的命令值  == 真实值
						if (mgPointFieldValue[0] == resultINT) result = 1;
						else if (mgPointFieldValue[0] != resultINT) result = 0;
					}
				}
				// 设置点的分量值
				mgPoint.setPointValue(result);
				// 替换占位符 
				ExpressionAtom newAtom 
					= new ExpressionAtom(new Double(result), 'D', opAtom.getPosition(), opAtom.getLength());
				// The new Double atom keeps the original position and length, so error ranges still
				// cover the same span of text.
				expAtoms.setElementAt(newAtom, i);
			}
		}
	}

}
