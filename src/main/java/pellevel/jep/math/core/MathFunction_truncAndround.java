package pellevel.jep.math.core;

/**
 * The MathFunction_truncAndround class is implemented a based of round and trunc method.
 * 
 * 
 */
public final class MathFunction_truncAndround
{
	
	//observations of value
	private static String number;
	/**
	 * split fills these fields and round and trunc rewrite them, so one call must finish before
	 * another begins.
	 */
	private static String decimal;
	private static String exponent;
	private static int position;

	public static String round(String value, int places)
	{
		//final result
		char sign = '+';

		split(value); // split value to three part

		if (value.charAt(0) == '-') // if value lower than zero then save part of sign
		{
			number = number.substring(1);
			sign = '-';
			// position counted the '-' that is removed here.
			position--;
		}


		if (number.charAt(0) != '0') // append one zero if first char is not zero
		{
			// A leading 0 leaves room for a carry: 9.96 to 1 place turns 099 into 100.
			number = "0" + number;
			position++;
		}

		//concate value number and decimal part

		String spoj = number + decimal;

		//if is decimal less than places then returns a value
		if (places >= decimal.length())
		{
			return value;
		}

		//if value is 0,000000d then is round value = 0
		if (places + position < 1)
			return "0";

		//get decimal value
		number = spoj.substring(0, position + places);
		decimal = spoj.substring(position + places);
		
		//get first decimal
		char nextDigit = decimal.charAt(0);


		// Ties round away from zero, since the sign is kept apart.
		if (nextDigit > '4') // round up
		{
			int len = number.length();

			
			long rounded = Long.parseLong(number);
			
			//+1 for round
			rounded+=1;

			//fill of number
			number = trunc_positive("0", '0', len - String.valueOf(rounded).length())
					+ String.valueOf(rounded);

			// trunc_positive returns "0" when no padding is needed, so number grows by one digit
			// and the point moves right. 9.96 gives +010.0E0.
			if (String.valueOf(number).length() > len)
				position++;

		}

		//is the result make some problem write the value to position in division to integer and a decimal
		if (number.length() < position)
		{
			// With negative places the cut integer digits come back as zeros: 123.4 to -1 place
			// gives 0120.E0, which is 120.
			number = trunc_positive(number, '0', position);
		}
		
		//make atomic result

		value = number.substring(0, position) + "." + number.substring(position) + "E" + exponent;

		//return result with the separated value of decimal and integer

		return sign + value;
	}

	public static String trunc(String value, int places)
	{
		char sign = '+';

		split(value); //split to integer and decimal value


		if (value.charAt(0) == '-') // if the value is negative then save sign
		{ 
			number = number.substring(1);
			sign = '-';
			position--;
		}


		if (number.charAt(0) != '0') //align a integer value
		{
			number = "0" + number;
			position++;
		}

		String spoj = number + decimal;

		//if is decimal less than places then returns a value
		if (places >= decimal.length())
		{
			return value;
		}

		//value 0,000000d is always zero
		if (places + position < 1)
			return "0";

		//find a cut value to decimal and integer part
		number = spoj.substring(0, position + places);
		decimal = spoj.substring(position + places);

		//if the result make some problem write the value to position in division to integer and a decimal
		if (number.length() < position)
		{
			number = trunc_positive(number, '0', position);
		}
		
		//make atomic result
		
		value = number.substring(0, position) + "." + number.substring(position) + "E" + exponent;

		//return result with the separated value of decimal and integer
		return sign + value;
	}

	/**
	 * Pads the line on the right with a character up to the given length.
	 * 
	 * @param line
	 *            is a result.
	 * @param with
	 *            character to fill with.
	 * @param len
	 *            target length.
	 * @return fill line.
	 */
	public static String trunc_positive(String line, char with, int len)
	{
		int n = len - line.length();
		for (int i = 0; i < n; i++)
		{
			line = line + with;
		}
		return line;
	}

	/**
	 *Split observations of value.
	 * 
	 * @param value
	 *            observations of value as string.
	 */
	public static void split(String value)
	{
		number = "";
		decimal = "";
		exponent = "0";
		// Only an upper-case E is split off and appended unchanged, so places count on the
		// mantissa: 1.2345E20 rounded to 2 gives 1.23E20.
		int position_exponent = value.indexOf("E");
		if (position_exponent != -1) //split to exponent value
		{ 
			exponent = value.substring(position_exponent + 1);
			value = value.substring(0, position_exponent);
		}
		
		position = value.indexOf("."); //split to decimal and integer
		if (position != -1)
		{
			decimal = value.substring(position + 1);
			number = value.substring(0, position);
		}
		else
		//if this is not a decimal number then the value is to integer number. 
		{
			number = value;
			position = number.length(); //and position is a lenght of number
		}
	}
}
