/*
 * Converts a string to and from 16-bit registers holding two 8-bit characters each. The register
 * count starts at zero and must be set before converting, and byte order defaults to big-endian.
 */
package com.syvetia.icomp.io;

import com.syvetia.icomp.core.property.PropertyDefinition;

public class AsciiValueConverter implements IoValueConverter
{

	@Override
	public int getRegisterCount()
	{
		return mNrOfRegisters;
	}
	
	public void setRegisterCount(int pNrOfRegisters)
	{
		mNrOfRegisters = pNrOfRegisters;
	}

	public void setBigEndian(boolean pVal)
	{
		mBigEndian = pVal;
	}

	@Override
	public PropertyDefinition.Type getValueType()
	{
		return PropertyDefinition.Type.STRING;
	}
	


	private char unpack(short[] pValue, int pOffset, int pIndex)
	{
		int shift = mBigEndian ? 0 : 1;
		// Big-endian puts even indexes in the high byte (SHIFTS[0] = 8) and odd ones in the low
		// byte; little-endian swaps them.
		return (char)((pValue[pOffset + pIndex / 2] >> SHIFTS[(pIndex + shift) % 2])& MASK);
	}
	
	private void pack(short[] pValue, int pIndex, char pChar)
	{
		int shift = mBigEndian ? 0 : 1;
		pValue[pIndex / 2] |= ((pChar & MASK) << SHIFTS[(pIndex + shift) % 2]);
	}

	@Override
	public Object convertFrom(short[] pValue, int pOffset)
	{
		char[] buffer = new char[mNrOfRegisters * 2];
		for (int i = 0; i < buffer.length; i++)
		{
			buffer[i] = unpack(pValue, pOffset, i);
		}
		// trim also strips zero-byte padding.
		return new String(buffer).trim();
	}

	@Override
	public short[] convertTo(Object pValue)
	{
		char[] chars = ((String)pValue).toCharArray();
		short[] result = new short[mNrOfRegisters];
		// Longer strings are cut to two characters per register; unused bytes stay zero.
		int length = Math.min(chars.length, 2 * result.length);
		for (int i = 0; i < length; i++)
		{
			pack(result, i, chars[i]);
		}
		return result;
	}
	
	private int mNrOfRegisters;

	private boolean mBigEndian = true;
	
	private static final int[] SHIFTS = {8, 0};

	private static final int MASK = 0xFF;
}
