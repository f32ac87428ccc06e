/*
 * A named atom with a mutable double value; once added to MathJEP.variables, expressions can use
 * it by that name.
 */
package pellevel.jep.math.atom;

import pellevel.jep.atom.AbstractAtom;

public class Variable extends AbstractAtom
{
	private double value;                      //变量的值

	public Variable(String variableName, double value)
	{
		super(variableName);
		setValue(value);
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}
}
