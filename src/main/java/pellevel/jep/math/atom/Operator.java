/*
 * Holds an operator symbol as an atom along with a byte priority that is given at construction and
 * can be replaced later through the setter.
 */
package pellevel.jep.math.atom;

import pellevel.jep.atom.AbstractAtom;

public class Operator extends AbstractAtom
{
	private byte priority;                     //优先级
	
	public Operator(String operatorSymbol, byte priority)
	{
		super(operatorSymbol);
		setPriority(priority);
	}
	
	public byte getPriority()
	{
		return priority;
	}
	
	public void setPriority(byte priority)
	{
		this.priority = priority;
	}
}
