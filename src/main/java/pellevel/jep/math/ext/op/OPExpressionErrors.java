package pellevel.jep.math.ext.op;

/**
 * Every error text begins with the shared "OPError: " prefix. The 0..15 range in MGPointFieldValue
 * is the range matchMGPointFieldValue accepts.
 */
public final class OPExpressionErrors {

	/** 魔方表达式错误配置 */
	public static final String Error = "OPError: ";
	
	/** 魔方点 错误配置 */
	public static final String MGPoint = "pellevel point";				

	/** 魔方点 null 错误 */
	public static final String MGPointErrorNull = Error + "pellevel point is null !";
	
	/** 魔方点 错误  PointFieldType unkown */
	public static final String MGPointFieldTypeUnkown = Error + "pellevel point's PointFieldType is unkown !";
	
	/** 魔方点 错误  PointField is DS or AS need PointFieldValue */
	public static final String MGPointFieldValueNull  = Error + "pellevel point's PointFieldType is DS or AS , PointFieldValue is must !";
	
	/** 魔方点 错误  PointFieldValue is   0 >= n <= 15 */
	public static final String MGPointFieldValue 	  = Error + "pellevel point's FieldValue is ONn or OFFn (condition: 0 >= n <= 15) !";

	/** 魔方点分量错误，未知的点分量名称  */
	public static final String MGPointFieldError = Error + "pellevel point's type is unknown";		
	
	/**  魔方点 错误  PointField is (DS or AS) hold PointFieldValue  */
	public static final String MGPointFieldTypeNOCanFieldValue = Error + "pellevel point's PointField only (DS or AS) hold PointFieldValue ";	

}
