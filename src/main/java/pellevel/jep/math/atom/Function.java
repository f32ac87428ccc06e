/*
 * Holds a function atom with the number of arguments it requires, which the expression checker
 * compares against the commas inside its parentheses.
 */
package pellevel.jep.math.atom;

import pellevel.jep.atom.AbstractAtom;

public class Function extends AbstractAtom
{
	private int numberOfArguments;           //参数个数，为零则表示参数个数任意

	public Function(String functionName, int numberOfArguments)
	{
		super(functionName);
		setNumberOfArguments(numberOfArguments);
	}

	public int getNumberOfArguments()
	{
		return numberOfArguments;
	}

	public void setNumberOfArguments(int numberOfArguments)
	{
		this.numberOfArguments = numberOfArguments;
	}
}
