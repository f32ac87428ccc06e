package pellevel.jep;

/**
 * 此ExpressionAtom类表示表达式的一个原子：原子对象、标记，以及它在表达式字串中的位置与长度.
 * <p>
 * 标记：D 数字，V 变量，F 函数，P 操作符，( 开括号，) 闭括号，Z 逗号，G 未知，M 点
 */

public class ExpressionAtom {
	// 原子对象：数字(Double)、变量、函数、操作符、括号或逗号的字串、点
	private Object atom = null;
	// 原子的标记
	private char mark;
	// 原子在表达式字串中的位置
	private int position;
	// 原子在表达式字串中的长度
	private int length;

	/**
	 * 构造一个表达式原子
	 * 
	 * @param atom
	 *            原子对象
	 * @param mark
	 *            原子的标记
	 * @param position
	 *            原子在表达式字串中的位置
	 * @param length
	 *            原子在表达式字串中的长度
	 */
	public ExpressionAtom(Object atom, char mark, int position, int length) {
		setAtom(atom);
		this.mark = mark;
		this.position = position;
		this.length = length;
	}

	/**
	 * 获取原子对象
	 * 
	 * @return 原子对象
	 */
	public Object getAtom() {
		return atom;
	}

	/**
	 * 设置原子对象
	 * 
	 * @param atom
	 *            原子对象
	 */
	public void setAtom(Object atom) {
		this.atom = atom;
	}

	/**
	 * 获取原子的标记
	 * 
	 * @return 原子的标记
	 */
	public char getMark() {
		return mark;
	}

	/**
	 * 获取原子在表达式字串中的位置
	 * 
	 * @return 原子在表达式字串中的位置
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 获取原子在表达式字串中的长度
	 * 
	 * @return 原子在表达式字串中的长度
	 */
	public int getLength() {
		return length;
	}
}
