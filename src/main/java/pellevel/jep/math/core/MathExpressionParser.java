package pellevel.jep.math.core;

import java.util.Vector;

import pellevel.jep.ExpressionAtom;
import pellevel.jep.math.atom.Function;
import pellevel.jep.math.atom.Operator;
import pellevel.jep.math.atom.Variable;

/**
 * The MathExpressionParser converts a string expression to ExpressionAtom vector.
 * 
 */
public final class MathExpressionParser
{
	/**
	 * Converts input string expression to ExpressionAtom vector by general variables, functions
	 * and operators.
	 * 
	 * @param expStr
	 *            is a expression for evaluate
	 * @param variables
	 *            is a vector of alloved variables
	 * @param operators
	 *            is a vector of alloved operators
	 * @param functions
	 *            is a vector of alloved functions
	 * @return vector of expression atoms
	 */
	public static Vector parseToAtoms(String expStr, Vector variables, Vector operators,
			Vector functions)
	{
		Vector expAtoms = new Vector();

		// This flag is true after a number, variable, function or ')'. A leading '+' or '-' is
		// then an operator, not a sign: 3-2 gives 3, -, 2, while 3*-2 gives 3, *, -2.
		boolean noParserDecimal = false;

		int position = 0;

		// while string expression is not end
		while (!expStr.trim().equals(""))
		{
			//find and remove lead spaces
			position += expStr.indexOf(expStr.trim()); // current position
			// without
			// lead spaces
			expStr = expStr.trim();

			int atomLen = decimalMatch(expStr);

			//parse decimal value
			if (atomLen > 0 && !noParserDecimal
					|| atomLen > 0 && expStr.charAt(0) != '-' && expStr.charAt(0) != '+')
			{
				String valueStr = expStr.substring(0, atomLen);

				Double valueDouble = new Double(stringToDouble(valueStr));

				expAtoms.addElement(new ExpressionAtom(valueDouble, 'D', position, atomLen));

				expStr = expStr.substring(atomLen);

				noParserDecimal = true;
				position += atomLen;
				continue;
			}

			//parse variable
			Variable v = variableMatch(expStr, variables);

			if (v != null)
			{
				atomLen = v.getName().length();

				expAtoms.addElement(new ExpressionAtom(v, 'V', position, atomLen));

				expStr = expStr.substring(atomLen);

				noParserDecimal = true;
				position += atomLen;
				continue;
			}

			//parse function
			Function f = functionMatch(expStr, functions);

			if (f != null)
			{
				atomLen = f.getName().length();

				expAtoms.addElement(new ExpressionAtom(f, 'F', position, atomLen));

				expStr = expStr.substring(atomLen);

				noParserDecimal = true;
				position += atomLen;
				continue;
			}

			//parse operator
			Operator operator = operatorMatch(expStr, operators);

			if (operator != null)
			{
				atomLen = operator.getName().length();

				expAtoms.addElement(new ExpressionAtom(operator, 'P', position, atomLen));

				expStr = expStr.substring(atomLen);

				noParserDecimal = false;
				position += atomLen;
				continue;
			}

			//open parenthesis
			boolean parenthesisState = MathParenthesisCheck.isOpenParenthesis(expStr.charAt(0));
			if (parenthesisState)
			{
				//(
				String valueStr = expStr.substring(0, 1);

				expAtoms.addElement(new ExpressionAtom(valueStr, '(', position, 1));

				expStr = expStr.substring(1);

				noParserDecimal = false;
				position++;
				continue;
			}

			//close parenthesis
			parenthesisState = MathParenthesisCheck.isCloseParenthesis(expStr.charAt(0));
			if (parenthesisState)
			{
				// )
				String valueStr = expStr.substring(0, 1);

				expAtoms.addElement(new ExpressionAtom(valueStr, ')', position, 1));

				expStr = expStr.substring(1);

				noParserDecimal = true;
				position++;
				continue;
			}

			//parse , comma (value separator)
			if (expStr.charAt(0) == ',')
			{
				String valueStr = ",";

				expAtoms.addElement(new ExpressionAtom(valueStr, 'Z', position, 1));

				expStr = expStr.substring(1);

				noParserDecimal = false;
				position++;
				continue;
			}

			//other unknow characters
			expAtoms.addElement(new ExpressionAtom(expStr.substring(0, 1), 'G', position, 1));

			noParserDecimal = false;

			expStr = expStr.substring(1);

			position++;
		}

		return expAtoms;

	}

	/**
	 * Returns a Function that starts the expression. If function is not find then return null.
	 * 
	 * @param exp
	 *            is a string expression to match with function.
	 * @param functions
	 *            is a vector of allowed functions.
	 * @return the matching function.
	 */
	public static Function functionMatch(String exp, Vector functions)
	{
		int functionsSize = functions.size();
		for (int i = 0; i < functionsSize; i++)
		{
			Function f = ((Function) functions.elementAt(i));
			String fName = f.getName();

			int functionLen = fName.length();

			// Case is ignored and the first match in vector order wins.
			if ((functionLen <= exp.length())
					&& (exp.substring(0, functionLen).equalsIgnoreCase(fName)))
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * Returns a variable that to start a expression. If variable isn't find then returns null.
	 * 
	 * @param expStr
	 *            string expression.
	 * @param variables
	 *            allowed variables.
	 * @return variable object.
	 */
	public static Variable variableMatch(String expStr, Vector variables)
	{
		int expLen = expStr.length();

		int variablesSize = variables.size();
		for (int i = 0; i < variablesSize; i++)
		{
			Variable v = ((Variable) variables.elementAt(i));

			int variableLen = v.getName().length();

			// First match in vector order wins and case counts. A name that is a prefix of
			// another, like x before xy, must come after it.
			if ((variableLen <= expLen) && (expStr.substring(0, variableLen).equals(v.getName())))
			{
				return v;
			}
		}

		return null;

	}

	/**
	 * Returns a operator that to start a expression.
	 * 
	 * @param exp
	 *            is a string expression.
	 * @param operators
	 *            is a vector of allowed operators.
	 * @return a match operator
	 */
	public static Operator operatorMatch(String exp, Vector operators)
	{
		int i = 0;
		int operatorsLen = operators.size();

		Operator operator = null;

		int operatorLen = 0;

		// if an operator from vector is start of expression then return this in exception in finds
		// not one operator
		for (i = 0; i < operatorsLen; i++)
		{
			operator = ((Operator) operators.elementAt(i));
			operatorLen = operator.getName().length();

			// First match wins and case is ignored, so "<=" must precede "<" in the vector or it
			// splits into < and =.
			if ((operatorLen <= exp.length())
					&& (exp.substring(0, operatorLen).equalsIgnoreCase(operator.getName())))
			{
				return operator;
			}
		}
		return null;
	}

	/**
	 * Parsing from String to Double.
	 * 
	 * @param str
	 *            is a string value to parse.
	 * @return parsed string as a Double value.
	 */
	public static double stringToDouble(String str)
	{
		return Double.valueOf(str).doubleValue();
	}

	/**
	 * decimalMatch method check the exp String to start and returns the end of decimal value.
	 * 
	 * @param expStr
	 *            input expression.
	 * @return the match of correctly form of the decimal.
	 */
	public static int decimalMatch(String expStr)
	{
		int len = 0;

		int expLen = expStr.length();
		int j,i;

		// This takes the longest prefix of digits, 'e', '.', '+' and '-'.
		for (j = 0; j < expLen && isDecimal(expStr.charAt(j)); j++)
		{
			 
		}
		
		i = j;

		// The prefix is shortened until Double.valueOf accepts it: 2e5+3 gives 3, and 3-2 gives 1.
		// The result is 0 if nothing parses, as for '-' alone, so -x becomes an operator and a
		// variable.
		while (i > 0)
		{
			String valueStr = expStr.substring(0, i);

			int valueStrLen = valueStr.length();

			try
			{
				stringToDouble(valueStr);
				char c = valueStr.charAt(valueStrLen - 1);

				//ignore F or D in sufix data (e.g 3.6F, 3.6D)
				if (upper(c) == 'F' || upper(c) == 'D')
					len = valueStrLen - 1;
				else
					len = valueStrLen;
				break;
			}
			catch (NumberFormatException e)
			{
				i--;
			}
		}

		return len;
	}

	/**
	 * Input char is check to start is a decimal. Decimal is defined as numbers [0-9].[0-9]e[0-9].
	 * 
	 * @param c
	 *            is a character to check.
	 * @return true if char is part of decimal.
	 */
	private static boolean isDecimal(char c)
	{
		if (!Character.isDigit(c) && upper(c) != 'E' && c != '.' && c != '+' && c != '-')
			return false;

		return true;
	}

	/**
	 * Converted from char to upper char.
	 * 
	 * @param c
	 *            is a character to validaton.
	 * @return upper char.
	 */
	protected static char upper(char c)
	{
		return Character.toUpperCase(c);
	}
}
