/*
 * Converts CuRange values to and from text such as DB5.DBX10.3 for a bit, DB5.DBW10 for a word, or
 * a span like DB5.DBW10--DB5.DBW14. Parsing tries the bit pattern, then the byte, word and double
 * pattern. Formatting writes the first element and, when the range holds more than one, its last
 * element after "--". Formatted text is cached until setValue installs a new value.
 */
package com.syvetia.icomp.io;

import java.beans.PropertyEditorSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CuRangeEditor extends PropertyEditorSupport
{
	
	private CuRange computeRange(String pText) throws IllegalArgumentException
	{
		Matcher matcher = DBX_PATTERN.matcher(pText);
		if (matcher.matches())
		{
			// Numbers beyond the short range make parseShort throw NumberFormatException, itself
			// an IllegalArgumentException.
			short db = Short.parseShort(matcher.group(1));
			short dbx = Short.parseShort(matcher.group(2));
			short bit = Short.parseShort(matcher.group(3));
			if (matcher.group(4) == null)
			{
				return new CuRange(db, dbx, bit, 'X');
			}
			else
			{
				short db2 = Short.parseShort(matcher.group(4));
				short dbx2 = Short.parseShort(matcher.group(5));
				short bit2 = Short.parseShort(matcher.group(6));
				int offset = CuRange.computeOffset(db, dbx, bit);
				// The upper bit is inclusive: DB1.DBX0.0--DB1.DBX1.7 spans offsets 65536 to 65551,
				// so the length is 15 + 1 = 16 bits.
				return new CuRange(offset, CuRange.computeOffset(db2, dbx2, bit2) - offset + CuRange.computeTypeLength('X'), 'X');
			}			
		}
		
		matcher = DB_PATTERN.matcher(pText);
		if(matcher.matches())
		{
			short db = Short.parseShort(matcher.group(1));
			char type = matcher.group(2).charAt(0);
			short dbx = Short.parseShort(matcher.group(3));
			if (matcher.group(4) == null)
			{
				// Bit 0 is a placeholder; CuRange ignores it for these types.
				return new CuRange(db, dbx, (short)0, type);
			}
			else
			{
				short db2 = Short.parseShort(matcher.group(4));
				char type2 = matcher.group(5).charAt(0);
				short dbx2 = Short.parseShort(matcher.group(6));
				if (type != type2)
				{
					throw new IllegalArgumentException("The type of both bounds must be the same.");
				}
				int offset = CuRange.computeAnalogOffset(db, dbx);
				// DB1.DBW0--DB1.DBW3 fails since 3 is not a multiple of 2. DB1.DBW0--DB1.DBW4
				// passes and gives length 4 + 2 = 6 bytes, three words.
				if ((CuRange.computeAnalogOffset(db2, dbx2) - offset) % CuRange.computeTypeLength(type) != 0)
				{
					throw new IllegalArgumentException("The difference between the lower bound and the upper bound must be a multiple of the length for a single bound range of this type.");
				}
				return new CuRange(offset, CuRange.computeAnalogOffset(db2, dbx2) - offset + CuRange.computeTypeLength(type), type);
			}
		}
		
		throw new IllegalArgumentException("Input string does not respect the expected format: " + pText);	
	}
	
	private String formatterByType(char pType)
	{
		switch (pType)
		{
		case 'D':
			return DBD_FORMAT;
		case 'B':
			return DBB_FORMAT;
		case 'W':
			return DBW_FORMAT;
		case 'X':
			return DBX_FORMAT;		
		}
		throw new IllegalArgumentException("Bad range type.");
	}
	
	private String computeString()
	{
		CuRange range = (CuRange)getValue();
		if (range == null)
		{
			// A null value formats as empty text, matching setAsText(null) storing null.
			return "";
		}
		short db = range.getBank();
		short dbx = range.getAddress();
		if (range.getType() == 'X')
		{
			short bit = range.getBit();
			if (range.getLength() == range.getTypeLength())
			{
				return String.format(DBX_FORMAT, db, dbx, bit);
			}
			else
			{
				// The last bit is formatted by a single-bit CuRange at the last offset, through
				// that range's own editor.
				CuRange range2 = new CuRange(range.getLastOffset(), range.getType());
				return String.format(DBX_FORMAT, db, dbx, bit) + "--" + range2.toString();				
			}
		}
		else
		{
			String formatter = formatterByType(range.getType());
			if (range.getLength() == range.getTypeLength())
			{
				return String.format(formatter, db, dbx);
			}
			else
			{
				// Steps back to the start of the final element so the upper bound prints in the
				// form the parser reads back.
				CuRange range2 = new CuRange(range.getLastOffset() + 1 - range.getTypeLength(), range.getType());
				return String.format(formatter, db, dbx) + "--" + range2.toString();				
			}			
		}
	}
	
	@Override
	public void setValue(Object pValue)
	{
		/* The cached text belongs to the previous value. */
		mString = null;
		super.setValue(pValue);
	}
	
	@Override
	public String getAsText()
	{
		if (mString != null)
		{
			return mString;
		}
		mString = computeString();
		return mString;
	}
	
	@Override
	public void setAsText(String pText) throws IllegalArgumentException
	{
		if (pText == null)
		{
			setValue(null);
		}
		else
		{
			setValue(computeRange(pText));
		}
	}
	
	private static final Pattern DB_PATTERN = Pattern.compile("DB(\\d+)\\.DB([BWD])(\\d+)(?:--DB(\\d+)\\.DB([BWD])(\\d+))?");
	
	/**
	 * The bit is one digit, so 8 and 9 match here but computeOffset rejects them.
	 */
	private static final Pattern DBX_PATTERN = Pattern.compile("DB(\\d+)\\.DBX(\\d+)\\.(\\d)(?:--DB(\\d+)\\.DBX(\\d+)\\.(\\d))?");
	
	private static final String DBX_FORMAT = "DB%d.DBX%d.%d";
	
	private static final String DBD_FORMAT = "DB%d.DBD%d";
	
	private static final String DBW_FORMAT = "DB%d.DBW%d";
	
	private static final String DBB_FORMAT = "DB%d.DBB%d";

	private String mString;
}
