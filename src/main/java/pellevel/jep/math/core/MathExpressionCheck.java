/*
 * Validates a vector of ExpressionAtom tokens, each tagged with a one-character mark, before
 * evaluation. The first problem found is reported by filling a caller-supplied Range with source
 * character positions and appending text to a StringBuffer. checkAtoms runs the individual checks
 * in a fixed order and stops at the first failure. The adjacent-pair table enforces local grammar
 * that the later checks rely on: functionEnd and the argument counting start two atoms past a
 * function atom, which holds only because a function must be followed by an open parenthesis.
 */
package pellevel.jep.math.core;

import java.util.Vector;

import pellevel.jep.ExpressionAtom;
import pellevel.jep.atom.Range;
import pellevel.jep.math.MathExpressionErrors;
import pellevel.jep.math.atom.Function;

public final class MathExpressionCheck
{
	 
	/**
	 * Each entry is the mark of one atom followed by the mark of the next; any adjacent pair not
	 * listed is rejected. So a function is always followed by an open parenthesis, since F( is the
	 * only entry starting with F. Two operators cannot touch because PP is absent, and empty
	 * parentheses fail because () is absent.
	 */
	protected static final String licitAtomSequence[]=
      { "DP" , "D)" , "DZ" , "BP" , "B)" , "BZ" , "HP" , "H)" , "HZ" , "OP" ,
        "O)" , "OZ" , "VP" , "V)" , "VZ" , "F(" , "PD" , "PB" , "PH" , "PO" , "PV" , "PF" , "P(" ,
        "(D" , "(B" , "(H" , "(O" , "(V" , "(F" , "((" , ")P" , "))" , 
        ")Z" , "ZD" , "ZB" , "ZH" , "ZO" , "ZV" , "ZF" , "Z(" };
    
	
	public MathExpressionCheck()
	{
		
	}
	
	/**
	 * Stops at the first failing check, so errorRange and errorMessage describe a single problem.
	 * The sequence check runs before the function and comma checks, which step from a function
	 * atom over its parenthesis. The vector must hold at least one atom, because the first- and
	 * last-atom checks read index 0 and size - 1 directly.
	 */
	public static boolean checkAtoms(Vector expAtoms,Range errorRange,StringBuffer errorMessage)
	{
		boolean isCheckOK = isAtomLicit(expAtoms,errorRange,errorMessage);
		
		if (!isCheckOK)
		{
			return false;
		}
		
		isCheckOK = isExpressionFirstAtomLicit(expAtoms,errorRange,errorMessage);
		
		if (!isCheckOK)
		{
			return false;
		}
		
		isCheckOK = isExpressionLastAtomLicit(expAtoms,errorRange,errorMessage);
		
		if (!isCheckOK)
		{
			return false;
		}
		
		isCheckOK = isExpressionAtomSequenceLicit(expAtoms,errorRange,errorMessage);
		
		if (!isCheckOK)
		{
			return false;
		}
		
		isCheckOK = isExpressionFunctionAtomLicit(expAtoms,errorRange, errorMessage);
		
		if (!isCheckOK)
		{
			return false;
		}
		
		isCheckOK = isCommaLicit(expAtoms,errorRange,errorMessage);
		
		if (!isCheckOK)
		{
			return false;
		}
	
		return true;
	}
	
	public static boolean isExpressionFunctionAtomLicit(Vector expAtoms,Range errorRange,StringBuffer errorMessage)
	{
		boolean isValid = true;
		int expAtomsSize = expAtoms.size();
		
		for (int i = 0; i < expAtomsSize; i++)
		{
			ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(i);
			
			if (expAtom.getMark() == 'F')
			{
				// Only the first function whose argument count mismatches is reported, with that
				// function atom's own span as the error range.
				Function f = (Function)expAtom.getAtom();
				
				if (f.getNumberOfArguments() != 0)//个数不为零，表示有限定
				{
					if(functionArgumentsNumber(expAtoms,i) != f.getNumberOfArguments())
					{
						errorRange.setBeginIndex(expAtom.getPosition());
						errorRange.setEndIndex(expAtom.getPosition() + expAtom.getLength());
						
						errorMessage.append("function \"" + f + "\"" + MathExpressionErrors.Has
								+ f.getNumberOfArguments() + MathExpressionErrors.Argument);
						
						if (f.getNumberOfArguments() != 1)
						{
							errorMessage.append("s");
						}
						
						isValid = false;
						break;
					}
				}
			}
		}
		
 		return isValid;
	}
	
	/**
	 * Counts the commas at this function's own nesting level and adds one. For max(1, min(2,3),
	 * 4), reaching min jumps i to min's closing parenthesis, so only the two outer commas count
	 * and the result is 3.
	 */
	private static int functionArgumentsNumber(Vector expAtoms, int functionAtomPosition)
	{
		/*
		 *  函数括号里，逗号数目加1得为参数个数
		 */
		
		int commaNumber = 0;
		
		
		for (int i = functionAtomPosition + 2; i < functionEnd(expAtoms,functionAtomPosition); i++)
		{
			ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(i);
			//注意，由于扩展了函数可以做参数的功能，所以如果碰到内嵌的函数，必须跳过该函数，即函数中的逗号不属于该函数的
			if (expAtom.getMark() == 'F')
			{
				i = functionEnd(expAtoms,i);
			}
			else if (expAtom.getMark() == 'Z')
			{
				commaNumber++;
			}
		}
		
		return commaNumber + 1;
	}
	
	/**
	 * Returns the index of the parenthesis that closes the function at position. Depth starts at 1
	 * from position + 2 because position + 1 holds its open parenthesis. For F ( 2 ) at indexes 0
	 * to 3, index 3 brings the depth to 0, i advances to 4, and 3 is returned. A matching close
	 * parenthesis must exist.
	 */
	public static int functionEnd(Vector atoms,int position)
	{
		int i = position + 2;
		int parenthesisNumber = 1;
		
		while(parenthesisNumber != 0)
		{
			ExpressionAtom expAtom = (ExpressionAtom)atoms.elementAt(i);
			
			if (expAtom.getMark() == '(')
			{
				parenthesisNumber++;
			}
			else if (expAtom.getMark() == ')')
			{
				parenthesisNumber--;
			}
			
			i++;
		}
		
		return i-1;
		
	}
	
	public static boolean isCommaLicit(Vector expAtoms,Range errorRange,StringBuffer errorMessage)
	{
		boolean isValid = true;
		
		/*
		 * 拷贝一个expAtoms，对之进行去除非必要的基本括号后，
		 * 再检测每个逗号是否在函数内部
		 */
		Vector expAtomsTmp = new Vector(expAtoms);
		
		MathExpressionEvaluate.unnecessaryBaseParenthesis(expAtomsTmp);
		
		for (int i=0,expAtomsTmpSize = expAtomsTmp.size();i < expAtomsTmpSize;i++)
		{
			ExpressionAtom expAtom = (ExpressionAtom)expAtomsTmp.elementAt(i);
			
			if (expAtom.getMark() == 'Z')
			{
				if (isCommaInFunction(expAtomsTmp,i) == false)
				{
					errorRange.setBeginIndex(expAtom.getPosition());
					errorRange.setEndIndex(expAtom.getPosition() + 1);
					
					errorMessage.append(MathExpressionErrors.CommaError);
					
					isValid = false;
					break;
				}
			}
		}
		
		return isValid;
	}
	
	/**
	 * Scans left from the comma, skipping balanced groups by counting close parentheses, until it
	 * meets the open parenthesis that encloses the comma. The comma is legal only if a function
	 * atom stands directly before that parenthesis. In max(1,(2),3) the second comma passes over
	 * (2) and stops at index 1, whose predecessor at index 0 is F.
	 */
	private static boolean isCommaInFunction(Vector expAtoms,int position)
	{
		int i = 0;
		int j;
		
		for(j = position;j >= 0;j--)
		{
			ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(j);
			
			if (expAtom.getMark() == '(')
			{
				if (i == 0)
				{
					break;   //找到第一个左括号
				}
				else
				{
					i -= 1;
				}
			}
			else if (expAtom.getMark() == ')')
			{
				i += 1;
			}
		}
		
		// j ends at -1 when no enclosing parenthesis exists, and j is 0 when that parenthesis has
		// nothing before it; both cases fail.
		if (j <= 0)
		{
			return false;
		}
		
		ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(j-1);
		
		if (expAtom.getMark()!='F')  //左括号前必须是函数
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Linear search of the table; any string not listed, including one of another length, gives
	 * false.
	 */
	public static boolean isAtomSequenceLicit(String sequenceStr)
	{
		boolean isValid = false;
		int len=licitAtomSequence.length;

		String licitAtom = "";

		for (int i = 0; i < len; i++)
		{
			licitAtom = licitAtomSequence[i];
           
			if (licitAtom.equals(sequenceStr))
			{
				isValid = true;
	            
				break;
			}
		}

		return isValid;
	}

	public static boolean isExpressionAtomSequenceLicit(Vector expAtoms,Range errorRange, StringBuffer errorMessage)
	{
		boolean isValid = true;

		// One two-character buffer is reused and overwritten with the marks of each adjacent pair;
		// an expression of a single atom has no pairs and passes.
		StringBuffer sequenceStr = new StringBuffer("  ");
		
		for (int i = 0; i < expAtoms.size() - 1; i++)
		{
			ExpressionAtom expAtom_1 = (ExpressionAtom)expAtoms.elementAt(i);
			ExpressionAtom expAtom_2 = (ExpressionAtom)expAtoms.elementAt(i + 1);
			
			sequenceStr.setCharAt(0, expAtom_1.getMark());
			sequenceStr.setCharAt(1, expAtom_2.getMark());
           
			isValid = isAtomSequenceLicit(sequenceStr.toString());
           
			if (!isValid)
			{
				// The error range covers the second atom of the pair, the one that may not follow
				// the first.
				errorRange.setBeginIndex(expAtom_2.getPosition());
				errorRange.setEndIndex(expAtom_2.getPosition() + expAtom_2.getLength());
						
				errorMessage.append(errorAtomSequence(sequenceStr.toString()));
            	
				break;   //此处break的意思并不是说整个字符串只能出现一处不合法原子串
			}
		}

		return isValid;
	}	
	
	/**
	 * Apart from the special text for empty parentheses, the message names the later atom first
	 * and then the atom it follows.
	 */
	public static String errorAtomSequence(String sequenceStr)
	{
		char mark1 = sequenceStr.charAt(0);
		char mark2 = sequenceStr.charAt(1);
		
		if (sequenceStr.equals("()"))
		{
			return "MathError: between openPerenthesis and closePerenthesis can not empty. ";
		}
    	
		return MathExpressionErrors.Error + matchAtomMark(mark2) + " " + MathExpressionErrors.After
				+ " " + matchAtomMark(mark1);
		
	}
	
	/**
	 * Marks without a case, such as G for unknown atoms, fall through to Unknown.
	 */
	public static String matchAtomMark(char mark)
	{
		switch (mark)
		{
			case 'B' :
                return MathExpressionErrors.BinaryNumber;
            case 'O' :
                return MathExpressionErrors.OctalNumber;
            case 'D' :
                return MathExpressionErrors.Number;
            case 'H' :
                return MathExpressionErrors.HexadecimalNumber;
            case 'V' :
                return MathExpressionErrors.Variable;
            case 'P' :
                return MathExpressionErrors.Operator;
            case 'F' :
                return MathExpressionErrors.Function;
            case '(' :
                return MathExpressionErrors.OpenParenthesis;
            case ')' :
                return MathExpressionErrors.CloseParenthesis;
            case 'Z' :
                return MathExpressionErrors.Comma;
		}

		return MathExpressionErrors.Unknown;
	}

    /**
     * An expression may not end with an operator, an open parenthesis, a comma or a function; on
     * failure the range covers the last atom's source span.
     */
    public static boolean isExpressionLastAtomLicit(Vector expAtoms,Range errorRange, StringBuffer errorMessage)
	{
		boolean isValid = true;

		ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(expAtoms.size() - 1);
          
		char mark = expAtom.getMark();

		if (mark == 'P')
		{
			isValid = false;
			errorMessage.append(MathExpressionErrors.EndOperator);
		}
		else if (mark=='(')
		{
			isValid = false;
			errorMessage.append(MathExpressionErrors.End + MathExpressionErrors.OpenParenthesis);
		}
		else if (mark=='Z')
		{
			isValid = false;
			errorMessage.append(MathExpressionErrors.EndComma);
		}
		else if (mark=='F')
		{
			isValid = false;
			errorMessage.append(MathExpressionErrors.EndFunction);
		}

		if (!isValid)
		{
			errorRange.setBeginIndex(expAtom.getPosition());
			errorRange.setEndIndex(expAtom.getLength() + expAtom.getPosition());
		}
          
		return isValid;
	}

	/**
	 * An operator, a close parenthesis or a comma cannot begin an expression; the reported range
	 * runs from 0 to the first atom's length.
	 */
	public static boolean isExpressionFirstAtomLicit(Vector expAtoms,Range errorRange,StringBuffer errorMessage)
	{
		boolean isValid = true;
		
		ExpressionAtom expAtom =  (ExpressionAtom)expAtoms.elementAt(0);
		char mark = expAtom.getMark();
		
		if (mark == 'P')
       	{
       		isValid = false;
       		errorMessage.append(MathExpressionErrors.BeginOperator);
       	}
       	else if (mark == ')')
       	{
       		isValid = false;
       		errorMessage.append(MathExpressionErrors.BeginCloseParenthesis);
       	}
		else if (mark == 'Z')
		{
			isValid = false;
       		errorMessage.append(MathExpressionErrors.BeginComma);
       	}

		if (!isValid)
		{
			errorRange.setBeginIndex(0);
			errorRange.setEndIndex(expAtom.getLength());
		}
       	
		return isValid;
	}

	/**
	 * Finds the first atom marked G, then extends over the run of G atoms directly after it,
	 * converting atom indexes into a source character range.
	 */
	public static boolean isAtomLicit(Vector expAtoms,Range errorRange,StringBuffer errorMessage)
	{
		boolean isValid = true;
       	
		int beginIndex = 0;
		
		for(beginIndex=0;beginIndex<expAtoms.size();beginIndex++)
		{
			ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(beginIndex);

			if (expAtom.getMark() == 'G')
			{
				isValid = false;
              
				break;
			}
		}

		if(!isValid)  //找出连续的未知原子所在的范围
		{
			
			// If atoms 2 and 3 are G at positions 4 (length 1) and 5 (length 2), the range
			// reported is 4 to 7.
			int endIndex = beginIndex+1;

			while(endIndex<expAtoms.size()&& ((ExpressionAtom)expAtoms.elementAt(endIndex)).getMark()=='G')
			{
				endIndex++;
			}

			ExpressionAtom expAtom = (ExpressionAtom)expAtoms.elementAt(beginIndex);
			 
			beginIndex = expAtom.getPosition();
     
			expAtom = (ExpressionAtom)expAtoms.elementAt(endIndex-1);
      
			endIndex = expAtom.getPosition() + expAtom.getLength();
			
			errorRange.setBeginIndex(beginIndex);
			errorRange.setEndIndex(endIndex);
		
			errorMessage.append(MathExpressionErrors.UnknownAtom);
		}
		
		return isValid;
	}

}
