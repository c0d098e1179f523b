package com.syvetia.icomp.core.util.text;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * The number format implements {@link DecimalFormat} with an additional
 * bounded value range.
 */
public class BoundedDecimalFormat extends DecimalFormat
{
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -8508776859262827055L;
	/**
	 * The lower bound of the format.
	 */
	private final int mLowerBound;
	/**
	 * The upper bound of the format.
	 */
	private final int mUpperBound;
	/**
	 * The internal parser used to check the bounds.
	 */
	private final DecimalFormat mInternalParser;
	
	/**
	 * Create a new bounded decimal format. The bounds of the format are
	 * inclusive.
	 * 
	 * @param pLowerBound
	 * 		The lower bound.
	 * @param pUpperBound
	 * 		The upper bound.
	 */
	public BoundedDecimalFormat(int pLowerBound, int pUpperBound)
	{
		mLowerBound = pLowerBound;
		mUpperBound = pUpperBound;
		mInternalParser = new DecimalFormat();
	}
	
	@Override
	public Number parse(String pText, ParsePosition pPosition)
	{
		try
		{
			// The text is parsed a second time with a default format only to check the range; the
			// value is compared as a double, so the fraction and the full magnitude are kept.
			final double parsed = mInternalParser.parse(pText).doubleValue();
			// Out-of-range values are reported as a failed parse by returning null, with the parse
			// position left unchanged.
			if ((parsed < mLowerBound) || (parsed > mUpperBound)) return null;
		}
		catch (ParseException pe)
		{
			return null;
		}
		return super.parse(pText, pPosition);
	}
}
