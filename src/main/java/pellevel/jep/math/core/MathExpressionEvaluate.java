package pellevel.jep.math.core;

import java.text.DecimalFormat;
import java.util.Vector;

import pellevel.jep.ExpressionAtom;
import pellevel.jep.atom.Range;
import pellevel.jep.math.atom.Function;
import pellevel.jep.math.atom.Operator;
import pellevel.jep.math.atom.Variable;

/**
 * This class evaluates a ExpressionAtom vector step to step method to give the result.
 * 
 * 
 */
public final class MathExpressionEvaluate
{

	/**
	 * Evaluates a ExpressionAtoms.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to evaluate as a product of Parser.
	 * @return the formatted string value step to step.
	 */
	public static Vector evaluate(Vector expAtoms)
	{
		// adding all string value of own evaluation
		Vector resultLog = new Vector();

		// remove the parenthesis to base operations
		unnecessaryBaseParenthesis(expAtoms);

		// remove the parenthesis to advanced operator
		// remove the binomic
		// remove the argument in the functions
		for (int i = 0; i < expAtoms.size(); i++)
		{
			// The vector shrinks as pairs are removed, so the bound is read again on each pass.
			unnecessaryAdvancedParenthesis(expAtoms, i);
		}

		String tempResult;
		do // evaluating step to step and write it to log
		{
			// The first log entry is the expression before any step, and each later entry follows
			// one step.
			tempResult = formatExpression(expAtoms);
			resultLog.addElement(tempResult);

		} while (stepToStepEvaluate(expAtoms));

		// if the end of evaluate is operand
		// transform to Double and end the evaluation
		ExpressionAtom expAtom = (ExpressionAtom) expAtoms.elementAt(0);
		// A final atom not marked 'D', such as a lone variable, is turned into its value and
		// written over the first log entry. Element 0 is read unchecked, so the vector must not be
		// empty.
		if (expAtom.getMark() != 'D')
		{
			double result = atomToOperand(expAtom);
			expAtoms.setElementAt(new ExpressionAtom(new Double(result), 'D', 0, 0), 0);
			resultLog.setElementAt(formatExpression(expAtoms), 0);
		}

		return resultLog;
	}

	/**
	 * Evaluates a ExpressionAtoms step to step based on priorities operators. If the expression is
	 * operand and result is operator, then transform it to Double. And returns to evaluate the
	 * other steps.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to evaluate as a product of Parser.
	 * @return if evaluate is over then return false else true.
	 */
	protected static boolean stepToStepEvaluate(Vector expAtoms)
	{
		boolean isExistParenthesis = true;

		Range range = parenthesisRange(expAtoms); // finds range of parenthesis
		if (range == null) // if the parenthesis isn't find, then range is all
		{
			// A range of -1 to size makes operatorMaxPosition scan positions 1 to size - 2, which
			// is the whole vector.
			range = new Range(-1, expAtoms.size());
			isExistParenthesis = false;
		}

		// find the max priority operators
		int operatorMaxPosition = operatorMaxPosition(expAtoms, range);

		// if the operator isn't find, then isolate result is evaluating
		if (operatorMaxPosition == 0)
		{
			// No operator and no parenthesis left ends the loop in evaluate. With parentheses but
			// no operator, the group is taken as the argument list of a function at beginIndex -
			// 1.
			if (!isExistParenthesis) return false;

			// evaluate the function
			double result = resultFunction(expAtoms, range.getBeginIndex() - 1);

			// remove additional data necessary for realize of function evaluation
			uncecessaryResultFunction(expAtoms, range.getBeginIndex() - 1);

			// write be the ExpressionAtoms the result
			ExpressionAtom expAtom = new ExpressionAtom(new Double(result), 'D', 0, 0);
			// uncecessaryResultFunction stops at the ')', leaving it at the function position, and
			// the result replaces it. resultFunction must run first because it reads the arguments
			// removed there.
			expAtoms.setElementAt(expAtom, range.getBeginIndex() - 1);
			return true;
		}

		// preparation for evaluate step part of expression
		ExpressionAtom expAtom = (ExpressionAtom) expAtoms.elementAt(operatorMaxPosition - 1);
		double operand_1 = atomToOperand(expAtom);

		expAtom = (ExpressionAtom) expAtoms.elementAt(operatorMaxPosition + 1);
		double operand_2 = atomToOperand(expAtom);

		expAtom = (ExpressionAtom) expAtoms.elementAt(operatorMaxPosition);
		String operator = ((Operator) expAtom.getAtom()).getName();

		// evaluate the step to step by this results and operator
		// select all external examination operator
		double result = evaluateResult(operand_1, operand_2, operator);

		// cleaning of stack
		expAtoms.removeElementAt(operatorMaxPosition + 1);
		// The right operand is removed first, so operatorMaxPosition still points at the operator.
		expAtoms.removeElementAt(operatorMaxPosition);

		// write be the ExpressionAtoms the result
		expAtom = new ExpressionAtom(new Double(result), 'D', 0, 0);
		// The result overwrites the left operand, so three atoms collapse to one: 2 * 3 becomes 6.
		expAtoms.setElementAt(expAtom, operatorMaxPosition - 1);

		// toward an un parenthesis
		unnecessaryAdvancedParenthesis(expAtoms, operatorMaxPosition - 1);

		return true;
	}

	/**
	 * Removes additional information necessary to evaluation of functions. This are
	 * argument(-number) and parenthesis.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to evaluate as a product of Parser.
	 * @param functionPosition
	 *            is a position of relevant function to expAtoms.
	 */
	public static void uncecessaryResultFunction(Vector expAtoms, int functionPosition)
	{
		// remove argument and parenthesis untill Parenthesis function is end
		while (((ExpressionAtom) expAtoms.elementAt(functionPosition)).getMark() != ')')
		{
			expAtoms.removeElementAt(functionPosition);
		}
	}

	/**
	 * Evaluate a function by name of function and a argument.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to evaluate as a product of Parser.
	 * @param functionPosition
	 *            is a position of relevant function to expAtoms.
	 * @return result of function
	 */
	protected static double resultFunction(Vector expAtoms, int functionPosition)
	{
		double result = 0; // result as value of evaluate

		// preparation of the pull the name of function and first argument as operand
		ExpressionAtom expAtom = (ExpressionAtom) expAtoms.elementAt(functionPosition);
		String f = ((Function) expAtom.getAtom()).getName();

		// Arguments are read at fixed offsets: '(' at +1, the first argument at +2, a ',' at +3
		// and the second at +4. Each argument must already be a single atom. sin, cos and tan take
		// degrees, and an unknown name gives 0.
		expAtom = (ExpressionAtom) expAtoms.elementAt(functionPosition + 2);
		double operand = atomToOperand(expAtom);

		// choose the function for evaluation
		if (f.equalsIgnoreCase("sin"))
			result = Math.sin(Math.toRadians(operand));
		else if (f.equalsIgnoreCase("cos"))
			result = Math.cos(Math.toRadians(operand));
		else if (f.equalsIgnoreCase("tan"))
			result = Math.tan(Math.toRadians(operand));
		else if (f.equalsIgnoreCase("log"))
			result = Math.log(operand);
		else if (f.equalsIgnoreCase("exp"))
			result = Math.exp(operand);
		else if (f.equalsIgnoreCase("sqrt"))
			result = Math.sqrt(operand);
		else if (f.equalsIgnoreCase("min"))
			result = MathArithmetic.min(expAtoms, functionPosition);
		else if (f.equalsIgnoreCase("max"))
			result = MathArithmetic.max(expAtoms, functionPosition);
		else if (f.equalsIgnoreCase("sum"))
			result = MathArithmetic.sum(expAtoms, functionPosition);
		else if (f.equalsIgnoreCase("count"))
			result = MathArithmetic.count(expAtoms, functionPosition);
		else if (f.equalsIgnoreCase("avg"))
			result = MathArithmetic.division(MathArithmetic.sum(expAtoms, functionPosition),
					MathArithmetic.count(expAtoms, functionPosition));
		else if (f.equalsIgnoreCase("abs"))
			result = Math.abs(operand);
		else if (f.equalsIgnoreCase("ceil"))
			result = Math.ceil(operand);
		else if (f.equalsIgnoreCase("floor"))
			result = Math.floor(operand);

		else if (f.equalsIgnoreCase("pow")) // take second argument as power bias operand
		{
			expAtom = (ExpressionAtom) expAtoms.elementAt(functionPosition + 4);
			// The exponent keeps its full value, as with the ^ operator.
			double operand_2 = atomToOperand(expAtom);
			result = MathArithmetic.power(operand, operand_2);
		}
		else if (f.equalsIgnoreCase("random"))
		{
			// Math.random is in [0, 1), so 10 gives a value from 0 up to but not including 10.
			result = (Math.random()) * (operand);
		}
		else if (f.equalsIgnoreCase("round")) // take second argument as decimal places for
		// round
		{
			expAtom = (ExpressionAtom) expAtoms.elementAt(functionPosition + 4);
			// Decimal places are cast to byte. formatDecimal gives a string with '.' and
			// no grouping for the round helpers.
			byte operand_2 = ((byte) atomToOperand(expAtom));
			String s = MathFunction_truncAndround.round(formatDecimal(operand), operand_2);
			result = MathExpressionParser.stringToDouble(s);

		}
		else if (f.equalsIgnoreCase("trunc")) // take second argument as decimal places for
		// trunc
		{
			expAtom = (ExpressionAtom) expAtoms.elementAt(functionPosition + 4);
			byte operand_2 = ((byte) atomToOperand(expAtom));
			String s = MathFunction_truncAndround.trunc(formatDecimal(operand), operand_2);
			result = MathExpressionParser.stringToDouble(s);

		}
		else if (f.equalsIgnoreCase("deg"))
		{
			result = Math.toDegrees(operand);
		}
		else if (f.equalsIgnoreCase("rad"))
		{
			result = Math.toRadians(operand);
		}
		else if (f.equalsIgnoreCase("fact"))
		{
			result = 1;
			for (int i = 2; i <= operand; i++)
				result = MathArithmetic.multiplication(result, i);
		}
		else if (f.equalsIgnoreCase("frac")) // the part after the decimal point keeps the sign
		{
			result = MathArithmetic.subtration(operand, (long) operand);
		}

		return result;
	}

	/**
	 * Takes two operand and one operator thenselects operation and evaluates the results.
	 * 
	 * @param operand_1
	 *            value for operation relative the operator.
	 * @param operand_2
	 *            value for operation relative the operator.
	 * @param operator
	 *            method to operation with operands.
	 * @return results of operation
	 */
	public static double evaluateResult(double operand_1, double operand_2, String operator)
	{
		// Unknown operator names give 0. Relational and logical operators give 1 or 0, and treat
		// any nonzero operand as true.
		double result = 0;

		// arithmetic operator
		if (operator.equals("^"))
		{
			result = MathArithmetic.power(operand_1, operand_2);
		}
		else if (operator.equals("*"))
		{
			result = MathArithmetic.multiplication(operand_1, operand_2);
		}
		else if (operator.equals("/"))
		{
			result = MathArithmetic.division(operand_1, operand_2);
		}
		else if (operator.equals("%"))
		{
			result = operand_1 % operand_2;
		}
		else if (operator.equals("+"))
		{
			result = MathArithmetic.addition(operand_1, operand_2);
		}
		else if (operator.equals("-"))
		{
			result = MathArithmetic.subtration(operand_1, operand_2);
		}

		// realional operator
		else if (operator.equals("<"))
		{
			result = (operand_1 < operand_2) ? 1 : 0;
		}
		else if (operator.equals(">"))
		{
			result = (operand_1 > operand_2) ? 1 : 0;
		}
		else if (operator.equals("<="))
		{
			result = (operand_1 <= operand_2) ? 1 : 0;
		}
		else if (operator.equals(">="))
		{
			result = (operand_1 >= operand_2) ? 1 : 0;
		}
		else if (operator.equals("=="))
		{
			result = (operand_1 == operand_2) ? 1 : 0;
		}
		else if (operator.equals("!="))
		{
			result = (operand_1 != operand_2) ? 1 : 0;
		}

		// bitwise logical operator
		else if (operator.equalsIgnoreCase("and"))
		{
			// Operands are cut to long toward zero first: 5.9 and 3.2 give 5 & 3 = 1.
			result = (long) operand_1 & (long) operand_2;
		}
		else if (operator.equalsIgnoreCase("xor"))
		{
			result = (long) operand_1 ^ (long) operand_2;
		}
		else if (operator.equalsIgnoreCase("or"))
		{
			result = (long) operand_1 | (long) operand_2;
		}

		// logical operator
		else if (operator.equals("&&"))
		{
			result = (operand_1 != 0 && operand_2 != 0) ? 1 : 0;
		}
		else if (operator.equals("||"))
		{
			result = (operand_1 == 0 && operand_2 == 0) ? 0 : 1;
		}

		return result;
	}

	/**
	 * Takes a one ExpressionAtom and finds the value relative to atom. Value is returned how
	 * Double.
	 * 
	 * @param expAtom
	 *            ExpressionAtoms atom to evaluate.
	 * @return value relative to Variable, Double value or 0.0 in other case.
	 */
	protected static double atomToOperand(ExpressionAtom expAtom)
	{
		char mark = expAtom.getMark();
		if (mark == 'V') // VARIABLE
		{
			return ((Variable) expAtom.getAtom()).getValue();
		}
		else if (mark == 'D') // DECIMAL
		{
			return ((Double) expAtom.getAtom()).doubleValue();
		}

		return 0;
	}

	/**
	 * Find operator with maximal priority in ExpressionAtoms vector.
	 * 
	 * @param expAtoms
	 *            input ExpressionAtoms vector to finds priority operator.
	 * @param range
	 *            a depiction of range of parenthesis for isolate the expression
	 * @return operator position as a point in that we go to lover.
	 */
	public static int operatorMaxPosition(Vector expAtoms, Range range)
	{
		byte maxPriority = 127;
		// 0 means no operator was found. A real hit is never at 0, because the scan starts at
		// beginIndex + 2 and beginIndex is at least -1.
		int maxPosition = 0;

		int beginIndex = range.getBeginIndex();
		int endIndex = range.getEndIndex();

		//Find the priority operator in range
		for (int i = beginIndex + 2; i <= endIndex - 2; i++)
		{
			ExpressionAtom expAtom = (ExpressionAtom) expAtoms.elementAt(i);

			if (expAtom.getMark() == 'P')
			{
				byte priority = ((Operator) expAtom.getAtom()).getPriority();
				String operator = ((Operator) expAtom.getAtom()).getName();

				//operator is < or operator is the power
				if (priority < maxPriority || (operator.equals("^")||operator.equals("**")) && priority==maxPriority)
				{
					maxPriority = priority;
					maxPosition = i;
				}
			}
		}

		return maxPosition;
	}

	/**
	 * Transform ExpressionAtoms vector to string and beautification.
	 * 
	 * @param expAtoms
	 *            input ExpressionAtoms to beautification atoms.
	 * @return formatted String value by ExpressionAtoms atoms.
	 */
	public static String formatExpression(Vector expAtoms)
	{
		String exp = new String();
		for (int i = 0; i < expAtoms.size(); i++)
		{
			ExpressionAtom expAtom = (ExpressionAtom) expAtoms.elementAt(i);

			if (expAtom.getMark() == 'D')
			{
				double valueDouble = ((Double) expAtom.getAtom()).doubleValue(); // value as Double
				exp += formatDecimal(valueDouble);
			}
			else
			{
				exp += expAtom.getAtom();
			}
			// This is checked after each atom, so a trailing .0 is cut from what was just
			// appended: 3.0 prints as 3.
			if (exp.endsWith(".0")) exp = exp.substring(0, exp.length() - 2);

			exp += " ";
		}

		return exp; // returns a formatted output string value by ExpressionAtoms atoms
	}

	/**
	 * Transformation double to decimal string value.
	 * 
	 * @param valueDouble
	 *            Double value to formatting.
	 * @return the formatted string relative the Double value.
	 */
	public static String formatDecimal(double valueDouble)
	{
		// if the value is in the permissible range then format else return value.toString()
		if ((0.000000000000001 < Math.abs(valueDouble))
				&& (Math.abs(valueDouble) < 1000000000000000D))
		{
			// Inside (1e-15, 1e15) this gives plain notation with up to 31 fraction digits and no
			// grouping. The replace turns a locale comma into '.'.
			DecimalFormat df = new DecimalFormat("#.###############################");
			return df.format(valueDouble).replace(',', '.');
		}
		// Zero, NaN, infinities and values outside the range use Double.toString: 1e20 gives
		// 1.0E20.
		return String.valueOf(valueDouble);
	}

	/**
	 * Removes the unnecessary advanced parenthesis and a la argument in functions.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to removes the parenthesis.
	 * @param position
	 *            digite in ExpressionAtoms vector to find the parenthesis. If finds parenthesis
	 *            that's defines as advanced this function removes it.
	 */
	public static void unnecessaryAdvancedParenthesis(Vector expAtoms, int position)
	{
		// Removes the pair around the single atom at position, so 2 * ( 5 ) becomes 2 * 5. This is
		// skipped when a function stands before '(', since sin ( 5 ) needs it. Position 1 covers a
		// pair starting at index 0.
		if (position > 1 && ((ExpressionAtom) expAtoms.elementAt(position - 2)).getMark() != 'F'
				&& ((ExpressionAtom) expAtoms.elementAt(position - 1)).getMark() == '('
				&& ((ExpressionAtom) expAtoms.elementAt(position + 1)).getMark() == ')'
				|| position == 1 && ((ExpressionAtom) expAtoms.elementAt(0)).getMark() == '('
				&& ((ExpressionAtom) expAtoms.elementAt(2)).getMark() == ')')
		{
			// The closing side goes first so position - 1 still names the '('.
			expAtoms.removeElementAt(position + 1);
			expAtoms.removeElementAt(position - 1);
		}
	}

	/**
	 * Removes the unnecessary base parenthesis.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to evaluate as a product of Parser.
	 */
	public static void unnecessaryBaseParenthesis(Vector expAtoms)
	{
		// Pairs are found on a copy, so handled pairs can be blanked without touching expAtoms.
		// Both vectors must keep the same indices.
		Vector tempAtoms = new Vector(expAtoms); // copy of expAtoms
		int tempAtomsSize = tempAtoms.size();

		//find the double parenthesis
		Range range;
		while ((range = parenthesisRange(tempAtoms)) != null)
		{
			int beginIndex = range.getBeginIndex();
			int endIndex = range.getEndIndex();

			//remove the parenthesis in tempAtoms and the same parenthesis in exoAtoms
			if (beginIndex != 0 && endIndex != tempAtomsSize - 1
					&& ((ExpressionAtom) tempAtoms.elementAt(beginIndex - 1)).getMark() == '('
					&& ((ExpressionAtom) tempAtoms.elementAt(endIndex + 1)).getMark() == ')')
			{
				// This is a pair wrapped directly by another pair, as in ( ( a + b ) ). The outer
				// pair is removed from both vectors at the same indices.
				tempAtoms.removeElementAt(endIndex + 1);
				tempAtoms.removeElementAt(beginIndex - 1);

				expAtoms.removeElementAt(endIndex + 1);
				expAtoms.removeElementAt(beginIndex - 1);
			}
			else
			
			if (beginIndex == 0 && endIndex == expAtoms.size() - 1)
			{
				// A pair spanning the whole expression is removed from expAtoms only.
				expAtoms.removeElementAt(endIndex); 
				expAtoms.removeElementAt(beginIndex);
			}
			else 
			{
				// Other pairs become mark-0 atoms, so parenthesisRange skips them later while the
				// copy keeps its length.
				tempAtoms.setElementAt(new ExpressionAtom(null, (char) 0, 0, 0), endIndex);
				tempAtoms.setElementAt(new ExpressionAtom(null, (char) 0, 0, 0), beginIndex);
			}
		}

		
	}

	/**
	 * Find the parenthesis position in the ExpressionAtoms stack.
	 * 
	 * @param expAtoms
	 *            input ExpressionAtoms vector to finds position of first priority
	 *            parenthesis.
	 * @return the first priority parenthesis's area.
	 */
	public static Range parenthesisRange(Vector expAtoms)
	{
		int openParenthesisPosition;
		int closeParenthesisPosition;

		Range range = null;

		// The first ')' from the left and the nearest '(' before it give an innermost group.
		closeParenthesisPosition = firstCloseParenthesisPosition(expAtoms);

		// 0 stands for not found, so a ')' at index 0 also gives null.
		if (closeParenthesisPosition != 0) // find open parenthesis
		{
			openParenthesisPosition = matchOpenParenthesisPosition(expAtoms,
					closeParenthesisPosition);
			range = new Range(openParenthesisPosition, closeParenthesisPosition);
		}

		return range; // returns null else range with Range Class
	}

	/**
	 * Finds match parenthesis.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to evaluate as a product of Parser.
	 * @param closeParenthesisPosition
	 *            position of first priority parenthesis.
	 * @return match parenthesis position.
	 */
	protected static int matchOpenParenthesisPosition(Vector expAtoms, int closeParenthesisPosition)
	{
		// The search starts two places before the ')', so the group must hold at least one atom.
		// It returns 0 when no '(' is found.
		for (int i = closeParenthesisPosition - 2; i >= 0; i--)
		{
			ExpressionAtom expAtom = (ExpressionAtom) expAtoms.elementAt(i);
			if (expAtom.getMark() == '(')
			{
				return i;
			}
		}

		return 0;
	}

	/**
	 * Finds close parenthesis.
	 * 
	 * @param expAtoms
	 *            a ExpressionAtoms vector to evaluate as a product of Parser.
	 * @return digite in ExpressionAtoms vector to find the close first priority parenthesis.
	 */
	protected static int firstCloseParenthesisPosition(Vector expAtoms)
	{
		for (int i = 0; i < expAtoms.size(); i++)
		{
			ExpressionAtom expAtom = (ExpressionAtom) expAtoms.elementAt(i);
			if (expAtom.getMark() == ')')
			{
				return i;
			}
		}

		return 0;
	}

}
