/*
 * Performs the arithmetic behind expression evaluation. The four binary operations turn each
 * double into text with MathExpressionEvaluate.formatDecimal and compute with BigDecimal, falling
 * back to plain double arithmetic whenever that path throws. power reduces integer exponents to
 * repeated multiplication and uses Math.pow otherwise. max, min, sum and count read their
 * arguments straight from the atom vector. That vector must hold the function atom at the given
 * index and its open parenthesis next, then single-atom arguments alternating with commas up to
 * the closing parenthesis that MathExpressionCheck.functionEnd finds.
 */
package pellevel.jep.math.core;

import java.math.BigDecimal;
import java.util.Vector;

import pellevel.jep.ExpressionAtom;

public final class MathArithmetic
{
	
	public static double addition(double left, double right)
	{
		double result = 0;
	
		try {
			// Any exception from formatDecimal, the BigDecimal constructor or the addition lands
			// in the catch and yields the plain double sum, so the method itself does not throw.
			BigDecimal leftOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(left));
			BigDecimal rightOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(right));

			BigDecimal sum = leftOperand.add(rightOperand);

			result = sum.doubleValue();
		} catch (Exception e) {
			result = left + right;
		}

		return result;
	}
	
	public static double subtration(double left, double right)
	{
		double result = 0;
		
		try {
			BigDecimal leftOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(left));
			BigDecimal rightOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(right));

			BigDecimal difference = leftOperand.subtract(rightOperand);

			result = difference.doubleValue();
		} catch (Exception e) {
			result = left - right;
		}

		return result;
	}
	
	public static double multiplication(double left, double right)
	{
		double result = 0;
		
		try {
			BigDecimal leftOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(left));
			BigDecimal rightOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(right));

			BigDecimal product = leftOperand.multiply(rightOperand);

			result = product.doubleValue();
			
			// Both results are printed with String.valueOf and the shorter text wins; when the
			// lengths are equal the BigDecimal result is kept.
			double compareResult = left * right;
			
			if (String.valueOf(compareResult).length() < String.valueOf(result).length()) //去掉一些精度问题引起的多余位数
			{
				result = compareResult;
			}
		} catch (Exception e) {
			result = left * right;
		}

		return result;
	}
	
	public static double division(double left, double right)
	{
		double result = 0;
		
		try {
			BigDecimal leftOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(left));
			BigDecimal rightOperand = new BigDecimal(MathExpressionEvaluate.formatDecimal(right));

			// Scale 17 with ROUND_UNNECESSARY throws ArithmeticException whenever the exact
			// quotient needs more than 17 decimal places, e.g. 1/3, so such quotients come from
			// double division in the catch. A zero divisor also throws here and the catch then
			// yields Infinity or NaN.
			BigDecimal quotient = leftOperand.divide(rightOperand, 17, BigDecimal.ROUND_UNNECESSARY);

			result = quotient.doubleValue();
		} catch (Exception e) {
			result = left / right;
		}
			
		return result;
	}
	
	/*
	 * 底数可以为任意数(不可以为Infinity，即INFINITY，POSITIVE_INFINITY，POSITIVE_INFINITY其中的一个)，指数为整数
	 * 约定：不可能出现指数为无穷大和底数为无穷大的情况
	 */
	public static double power(double left, double right)
	{
		//分两种情况讨论
		//一种情况是指数为整数
		//一种情况是指数为小数
		int power_int = (int)right;
		// The cast truncates toward zero, so an exponent of 2.5 becomes 2; the mismatch then
		// routes it to Math.pow. An exponent beyond int range saturates the cast and also goes to
		// Math.pow.
		double result = 1;
		
		if (power_int != right) //指数为小数
		{
			result = Math.pow(left, right);
		}
		else if (right < 0)     //指数为负整数
		{
			// A negative integer exponent recurses on its absolute value and inverts the result,
			// e.g. power(2, -3) = division(1, 8) = 0.125.
			result = division(1, power(left, -right));
		}
		else                    //指数为整数
		{
			for (int i = 1; i <= right; i++)
			{
				result = multiplication(result, left);
				
				if (Double.isInfinite(result)) //避免溢出
				{
					break;
				}
			}	
		}
		
		return result;
	}
	
	public static double max(Vector expAtoms, int posiBeginOfFunction)
	{
		int posiOfMax = 0;
		double max = 0;
		
		// For max(3,9,4) with the function atom at p, the first argument 3 at p+2 seeds max. The
		// loop then reads 9 at p+4 and 4 at p+6 and stops at the closing parenthesis at p+7,
		// giving 9.
		posiOfMax = posiBeginOfFunction + 2;
		
		ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(posiOfMax);
				
		max = MathExpressionEvaluate.atomToOperand(expAtom);
		
		int end = MathExpressionCheck.functionEnd(expAtoms, posiBeginOfFunction);
		
		for (int i = posiBeginOfFunction + 4; i < end; i+=2) //步长为2，跳过参数之间的逗号
		{
			expAtom = (ExpressionAtom)expAtoms.elementAt(i);
			
			double value = MathExpressionEvaluate.atomToOperand(expAtom);
			
			if (value > max)
			{
				max = value;
			}
		}
		
		return max;
	}
	
	public static double min(Vector expAtoms, int posiBeginOfFunction)
	{
		int posiOfMin = 0;
		double min = 0;
		
		posiOfMin = posiBeginOfFunction + 2;
		
		ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(posiOfMin);
				
		min = MathExpressionEvaluate.atomToOperand(expAtom);
		
		int end = MathExpressionCheck.functionEnd(expAtoms, posiBeginOfFunction);
		
		for (int i = posiBeginOfFunction + 4; i < end; i+=2) //步长为2，跳过参数之间的逗号
		{
			expAtom = (ExpressionAtom)expAtoms.elementAt(i);
			
			double value = MathExpressionEvaluate.atomToOperand(expAtom);
			
			if (value < min)
			{
				min = value;
			}
		}
		
		return min;
	}
	
	/**
	 * This uses the same layout as max and adds every argument.
	 */
	public static double sum(Vector expAtoms, int posiBeginOfFunction)
	{
		double sum = 0;
		
		int end = MathExpressionCheck.functionEnd(expAtoms, posiBeginOfFunction);
		
		for (int i = posiBeginOfFunction + 2; i < end; i+=2) //步长为2，跳过参数之间的逗号
		{
			ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(i);
			
			sum = addition(sum, MathExpressionEvaluate.atomToOperand(expAtom));
		}
		
		return sum;
	}
	
	/**
	 * The number of arguments: between F ( and the closing ) stand the arguments and one comma
	 * fewer, so count(7,8,9) with F at p and ) at p+7 gives 3.
	 */
	public static double count(Vector expAtoms, int posiBeginOfFunction)
	{
		return (MathExpressionCheck.functionEnd(expAtoms, posiBeginOfFunction) - posiBeginOfFunction - 1) / 2;
	}
}
