package pellevel.jep.atom;

/**
 * 此AbstractAtom类用于所有带名称的表达式原子(函数、操作符、变量、点)的抽象 ,来实现AtomI接口
 */

public abstract class AbstractAtom implements AtomI {
	// 原子的名称
	private String name;

	/**
	 * 构造一个带名称的表达式原子
	 * 
	 * @param name
	 *            原子的名称
	 */
	public AbstractAtom(String name) {
		this.name = name;
	}

	/**
	 * 获取原子的名称
	 * 
	 * @return 原子的名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 原子的字串即其名称；求值过程的每一步由它打印
	 */
	public String toString() {
		return getName();
	}
}
