package pellevel.jep.math.ext.op.atom;

import pellevel.jep.atom.AbstractAtom;
import pellevel.net.DBPoint;

/**
 * OPPoint 魔方点的详细实现
 * 
 */
public class OPPoint extends AbstractAtom {
	
	/** AX 点中的有效分量 */
	protected static final String [] AXPoints = {
		"ID","ND","PT","RT","PN",
		"AN","ED","KR","FQ","SR",
		"CD","HW","AP","LC","SA",
		"EU","FM","IV","BV","TV",
		"LL","HL","DB","DT","KZ",
		"AV","AS"
	};
	/** DX 点中的有效分量 */
	protected static final String [] DXPoints = {
		"ID","ND","PT","RT","PN",
		"AN","ED","KR","FQ","SR",
		"CD","HW","AP","LC","SA",
		"ST","RS","AR","BP","PC",
		"RL","DS"
	};	
	/** 计算魔方点 中的有效分量 */
	protected static final String [] AXCalculatePoint = {
		"ID","ND","PT","RT","PN",
		"AN","ED","KR","FQ","SR",
		"CD","HW","AP","LC","SA",
		"EU","FM","IV","BV","TV",
		"LL","HL","DB","DT","KZ",
		"TT","TP","TO","EX","AV"
	};	
	
	/** 数据类型为 int 的点分量  */
	public static final String [] pointFieldInt = {
		"ID","ND","PT","RT","FQ",
		"SR","CD","HW","AP","LC",
		"SA","FM","DT","KZ","AS",
		"AR","BP","PC","RL","DS",
		"TT","TP","TO"
	};	

	/** 数据类型为 float 的点分量 */
	public static final String [] pointFieldFloat = {
		"IV","BV","TV","LL","HL",
		"DB","AV"
	};		

	/** 数据类型为 string 的点分量  */
	public static final String [] pointFieldString = {
		"PN","AN","ED","KR","ST",
		"RS","EU","EX"
	};
	
	/** 数据库中的一个点 */
	private DBPoint dbPoint;
	
	/** 点的分量 <br/> 比如 DB FM 等  */
	private String pointField;		
	
	/** 点分量的数据类型 整型 浮点型  */
	private int pointFieldType;
	
	/** 魔方点分量 类型 整型   */
	public static final byte INT = 1;			
	
	/** 魔方点分量 类型 浮点型 */
	public static final byte FLOAT = 2;	
	
	/** 魔方点 类型  未知的  <br><font color=red>注意：扩展对象编写者 可根据情况自定义类型</font> */
	public static final byte UNKOWN = 0;			
	
	/** 点分量数值 服务器数据库中存储的是16位 int类型，每一位代表该点的一个状态 <br/> PointFieldType 为 DS  AS 这两种点的分量需用到属性值 <br/> 本对象 使用 两位数组 来保存点分量值 pointFieldValue[2] <br/> [0] 为开 或合状态 OFF 为0  ON为1 <br/> [1] 为状态位  取值范围 0~15  */
	private int[]	pointFieldValue = new int[2];		
	
	/** 点分量数值 <br/> 该类为独立点，只需自己保管点分量的数值 */
	private double pointValue = 0;					


	/**
	 * 构造 OPPoint 对象
	 * @param pointName 点的名称
	 * @param dbPoint 点对应的数据库的点
	 * @param pointField 点的分量名称
	 * @param pointFieldType 点分量的数据类型
	 */
	public OPPoint (String pointName,DBPoint dbPoint,String pointField,int pointFieldType)
	{
		// pointName is the first three dot-separated parts of the point reference; pointField is
		// the fourth, in upper case.
		super(pointName);
		this.setDbpoint(dbPoint);
		this.setPointField(pointField);
		this.setPointFieldType(pointFieldType);
	}

	/**
	 * 返回点分量名称 <br/> 比如 	String pointFiled = "DB"; 这里pointFiled 就是表示点的分量名称 
	 * @return 点分量名称 
	 */
	public String getPointField() {
		return pointField;
	}

	/**
	 * 设置点分量名称
	 * @param pointField 设置点分量名称 　比如 		String pointFiled = "DB"; 这里pointFiled 就是表示点的分量名称 
	 */
	public void setPointField(String pointField) {
		this.pointField = pointField;
	}

	/**
	 * 返回对应的数据库的点实例
	 * @return DBPoint 返回包含这个 点分量的一个点
	 */
	public DBPoint getDbpoint() {
		return dbPoint;
	}

	/**
	 * 设置包含这个 点分量的一个点
	 * @param dbpoint 包含这个 点分量的一个点
	 */
	public void setDbpoint(DBPoint dbpoint) {
		this.dbPoint = dbpoint;
	}

	/**
	 * 返回 点分量的数据类型
	 * @return 点分量的数据类型
	 */
	public int getPointFieldType() {
		// UNKOWN is 0, so this is also the value for a type that was never set.
		return pointFieldType;
	}
	
	/**
	 * 设置点分量的数据类型
	 * @param pointFieldType 点分量的数据类型
	 */
	public void setPointFieldType(int pointFieldType) {
		this.pointFieldType = pointFieldType;
	}

	/**
	 * 返回 魔方点分量的数值  <br/> PointFieldType 为 DS  AS 这两种点的分量需用到属性值 <br/> 本对象 使用 两位数组 来保存点分量值 pointFieldValue[2] <br/> [0] 为开 或合状态 OFF 为0  ON为1 <br/> [1] 为状态位  取值范围 0~15 <br/><font color=red>注意：扩展对象编写者 可根据情况自定义值</font> 
	 * @return 返回int 数组
	 */
	public int[] getPointFieldValue() {
		// This returns the internal array itself, so changing it changes this point.
		return pointFieldValue;
	}

	/**
	 * 设置魔方点分量的数值 
	 * @param pointFieldValue 魔方点分量的数值  
	 */
	public void setPointFieldValue(int[] pointFieldValue) {
		// This stores the caller's array reference; it is not copied.
		this.pointFieldValue = pointFieldValue;
	}
	
	/**
	 * 返回 魔方点分量 数值
	 * @return 魔方点分量的数值
	 */
	public double getPointValue() {
		return pointValue;
	}

	/**
	 * 设置魔方点分量的数值
	 * @param pointValue 魔方点分量的数值
	 */
	public void setPointValue(double pointValue) {
		this.pointValue = pointValue;
	}

	public String toString()
	{ 
		String pfv = "";
		// Only DS and AS carry a pointFieldValue. Other fields print as
		// name.field[dbPoint][value].
		if ( !(pointField.equals("DS") || pointField.equals("AS")) )
			return this.getName() + "." + this.getPointField() + "[" + 
					this.dbPoint.toString() + "][" + this.getPointValue() + "]"; 		
		// Example: field DS with pointFieldValue {1, 3} prints as name.DS.ON3[...][value]; {0, 12}
		// gives OFF12.
		if (this.pointFieldValue[0] == 1)
			pfv +=  "ON";
		else
			pfv +=  "OFF"; 
		pfv +=  this.pointFieldValue[1];
		return this.getName() + "." + this.getPointField() +"."+ pfv + "[" + 
				this.dbPoint.toString() + "][" + this.getPointValue() + "]";
	}	
	
}
