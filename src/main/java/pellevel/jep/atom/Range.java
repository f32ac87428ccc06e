/*
 * A mutable pair of begin and end indexes into an expression string, either given at construction
 * or filled in later through the setters, and printed as "[begin, end]".
 */
package pellevel.jep.atom;

/**
 * 此Range类表示表达式中的一个范围：错误所在的范围，或一对括号的位置
 */

public class Range {
	// 范围的开始位置
	private int beginIndex;
	// 范围的结束位置
	private int endIndex;

	/**
	 * 构造一个空的范围；接着由检测方法设定其开始与结束位置
	 */
	public Range() {

	}

	/**
	 * 构造一个范围
	 * 
	 * @param beginIndex
	 *            范围的开始位置
	 * @param endIndex
	 *            范围的结束位置
	 */
	public Range(int beginIndex, int endIndex) {
		// Goes through the setters, so nothing checks the two indexes against each other or
		// against the string length.
		setBeginIndex(beginIndex);
		setEndIndex(endIndex);
	}

	public int getBeginIndex() {
		return beginIndex;
	}

	public void setBeginIndex(int beginIndex) {
		this.beginIndex = beginIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * 范围的字串，比如 [1, 2]；附在解析异常的错误信息之后
	 */
	public String toString() {
		return "[" + beginIndex + ", " + endIndex + "]";
	}
}
