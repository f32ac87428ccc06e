package pellevel.jep.math.core;

import java.util.Stack;

/**
 * This class is valid a parenthesis in math expressions.
 * 
 */
public final class MathParenthesisCheck
{
	/**
	 * Check a open parenthesis.
	 * 
	 * @param c
	 *            is a char to check.
	 * @return true if char is a part of open parenthesis.
	 */
	public static boolean isOpenParenthesis(char c)
	{
		if ((c != '(') && (c != '[') && (c != '{'))
			return false;

		return true;
	}

	/**
	 * Check a close parenthesis.
	 * 
	 * @param c
	 *            is a char.
	 * @return true if it's a close parenthesis.
	 */
	public static boolean isCloseParenthesis(char c)
	{
		if ((c != ')') && (c != ']') && (c != '}'))
			return false;

		return true;
	}

	/**
	 * Check for match parenthesis.
	 * 
	 * @param open
	 *            char.
	 * @param close
	 *            char.
	 * @return true if matchs.
	 */
	private static boolean isMatchParenthesis(char open, char close)
	{
		if (open == '(' && close == ')')
			return true;

		if (open == '[' && close == ']')
			return true;

		if (open == '{' && close == '}')
			return true;

		return false;
	}

	/**
	 * Check the valid of parenthesis in math expression.
	 * 
	 * @param exp
	 *            is a math expression.
	 * @return true if parenthesis has valid form.
	 */
	public static boolean isValidParenthesis(String exp)
	{
		// Each opening bracket is pushed, and it must be closed by the same kind in reverse order.
		// ([)] fails at ')', which meets '['.
		Stack stack = new Stack();
		char currentChar;
		Character openParenthesis;

		char currentFrontChar;
		boolean isValid = true;

		for (int i = 0; i < exp.length(); i++)
		{
			currentChar = exp.charAt(i);

			if (isOpenParenthesis(currentChar))
			{
				openParenthesis = new Character(currentChar);
				stack.push(openParenthesis);
			}
			else if (isCloseParenthesis(currentChar))
			{
				if (stack.isEmpty())
				{
					// A closing bracket with nothing open makes the expression invalid at once.
					isValid = false;
					break;
				}

				// Invariant: non-empty stack (i.e. found matching open parenthesis)
				openParenthesis = (Character) stack.pop();
				currentFrontChar = openParenthesis.charValue();
				if (!isMatchParenthesis(currentFrontChar, currentChar)) // match check
				{
					isValid = false;
					break;
				}
			}
		}

		// Invariant: non-empty stack (i.e. found unmatched open parenthesis)
		if (!stack.isEmpty())
			isValid = false;

		return isValid;
	}

}
