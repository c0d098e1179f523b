/*
 * Range whose int offset packs a data block number with an address in that block, in units chosen
 * by the type. For bit type 'X' the offset counts bits (block << 16 | byte address << 3 | bit).
 * For 'B', 'W' and 'D' it counts bytes (block << 16 | address). The type also sets the default
 * length, and the text form comes from CuRangeEditor.
 */
package com.syvetia.icomp.io;

public class CuRange extends Range
{
	public static final int DB_SHIFT = 16;
	
	public static final int DB_MASK = 0x7fff;
	
	public static final int THREE_BIT_MASK = 0x7;

	public static final int BIT_ADDRESS_SHIFT = 3;
	
	public static final int BIT_ADDRESS_MASK = 0xfff;
	
	public static final int ADDRESS_MASK = 0xFFFF;
	
	static int computeOffset(short pBank, short pAddress, short pBit)
	{
		if (pBank > DB_MASK)
		{
			throw new IllegalArgumentException("DB part exceeds 0x" + Integer.toHexString(DB_MASK));
		}
		else if (pAddress > BIT_ADDRESS_MASK)
		{
			throw new IllegalArgumentException("DBX part exceeds 0x" + Integer.toHexString(BIT_ADDRESS_MASK));
			
		}
		else if (pBit > THREE_BIT_MASK)
		{
			/* Only three bits are used to store the bit part. */
			throw new IllegalArgumentException("Bit part exceeds 0x" + Integer.toHexString(THREE_BIT_MASK));
		}
		// Example: block 5, address 10, bit 3 gives 5 << 16 | 10 << 3 | 3 = 327763. The block
		// takes bits 16 to 30, the address bits 3 to 14, the bit 0 to 2.
		return (pBank & DB_MASK) << DB_SHIFT | (pAddress & BIT_ADDRESS_MASK) << BIT_ADDRESS_SHIFT | (pBit & THREE_BIT_MASK);		
	}
		
	static int computeAnalogOffset(short pBank, short pAddress)
	{
		if (pBank > DB_MASK)
		{
			throw new IllegalArgumentException("DB part exceeds 0x" + Integer.toHexString(DB_MASK));
		}
		else if (pAddress > ADDRESS_MASK)
		{
			throw new IllegalArgumentException("DBX part exceeds 0x" + Integer.toHexString(ADDRESS_MASK));
			
		}
		return (pBank & DB_MASK) << DB_SHIFT | pAddress & ADDRESS_MASK;
	}
	
	
	static short computeBank(int pOffset)
	{
		return (short)((pOffset >> DB_SHIFT) & DB_MASK);
	}
	
	static short computeBitAddress(int pOffset)
	{
		return (short)((pOffset >> BIT_ADDRESS_SHIFT) & BIT_ADDRESS_MASK);
	}
	
	static short computeAddress(int pOffset)
	{
		return (short)(pOffset & ADDRESS_MASK);
	}
	
	static short computeBit(int pOffset)
	{
		return (short)(pOffset & THREE_BIT_MASK);
	}
	
	/**
	 * Length of one element in offset units: bytes for 'B', 'W' and 'D', one bit for 'X'; any
	 * other type throws.
	 */
	static short computeTypeLength(char pType)
	{
		switch (pType)
		{
		case 'D':
			return 4;
		case 'B':
			return 1;
		case 'W':
			return 2;
		case 'X':
			return 1;
		}
		throw new IllegalArgumentException("Invalid range type");
	}
		
	public CuRange(short pBank, short pAddress, short pBit, char pType)
	{
		// The bit argument is used only for type 'X'.
		this(pType == 'X' ? computeOffset(pBank, pAddress, pBit) : computeAnalogOffset(pBank, pAddress), computeTypeLength(pType), pType);
	}
	
	public CuRange(short pBank, short pAddress, short pBit, int pLength, char pType)
	{
		this(pType == 'X' ? computeOffset(pBank, pAddress, pBit) : computeAnalogOffset(pBank, pAddress), pLength, pType);
	}
	
	CuRange(int pOffset, char pType)
	{
		this(pOffset, computeTypeLength(pType), pType);
	}
	
	CuRange(int pOffset, int pLength, char pType)
	{
		super(pOffset, pLength);
		mType = pType;
	}

	public short getBank()
	{
		return computeBank(getOffset());
	}
	
	public short getLastBank()
	{
		return computeBank(getLastOffset());
	}
	
	public short getAddress()
	{
		if (mType == 'X')
		{
			return computeBitAddress(getOffset());
		}
		else
		{
			return computeAddress(getOffset());
		}
	}
	
	public short getLastAddress()
	{
		if (mType == 'X')
		{
			return computeBitAddress(getLastOffset());
		}
		else
		{
			return computeAddress(getLastOffset());
		}
	}
	
	public short getBit()
	{
		return computeBit(getOffset());
	}
	
	public short getLastBit()
	{
		return computeBit(getLastOffset());
	}
	
	@Override
	public String toString()
	{
		// setValue clears the editor's cached text, so each call formats anew.
		mEditor.setValue(this);
		return mEditor.getAsText();
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		return prime * super.hashCode() + mType;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!super.equals(obj))
		{
			return false;
		}
		if (!(obj instanceof CuRange))
		{
			return false;
		}
		CuRange other = (CuRange)obj;
		if (mType != other.mType)
		{
			return false;
		}
		return true;
	}

	public boolean isDigital()
	{
		return getType() == 'X';
	}
	
	/**
	 * Moves the range by pIncrement elements, keeping length and type; the bound check counts
	 * bytes. For 'X' at bit 6, an increment of 5 crosses (6 + 5) / 8 = 1 byte to bit 3 of the next
	 * byte. For 'W', 3 elements move 6 bytes. Passing the address mask throws ArithmeticException.
	 */
	public CuRange increment(short pIncrement)
	{
		int wordIncrement;
		if (isDigital())
		{
			wordIncrement = (getBit() + pIncrement) / 8;
		}
		else
		{
			wordIncrement = pIncrement * getTypeLength();
		}
		int addressLimit = isDigital() ? BIT_ADDRESS_MASK : ADDRESS_MASK;
		// Masking reads a byte address above 32767, stored as a negative short, as unsigned.
		if (addressLimit - wordIncrement < (getAddress() & ADDRESS_MASK))
		{
			throw new ArithmeticException("CuRange offset out of bounds.");
		}
		return new CuRange(getOffset() + pIncrement * getTypeLength(), getLength(), getType());
	}
	
	public char getType()
	{
		return mType;
	}

	public short getTypeLength()
	{
		return computeTypeLength(this.mType);
	}

	private final CuRangeEditor mEditor = new CuRangeEditor();
	
	/**
	 * Expected to be 'X', 'B', 'W' or 'D'; the explicit-length constructor does not check, but
	 * getTypeLength throws for anything else.
	 */
	private char mType;
}
