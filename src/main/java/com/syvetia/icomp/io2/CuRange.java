package com.syvetia.icomp.io2;

/**
 * A range addressed by data block, address and bit.
 */
public class CuRange extends Range {

   /**
    * An offset packs the data block into bits 16 and up, and the address below it.
    */
   public static final int DB_SHIFT = 16;

   public static final int DB_MASK = 0x7FFF;

   public static final int THREE_BIT_MASK = 0x7;

   public static final int BIT_ADDRESS_SHIFT = 3;

   public static final int BIT_ADDRESS_MASK = 0xFFF;

   public static final int ADDRESS_MASK = 0xFFFF;

   /**
    * Creates the offset from each of the parts of the address.
    * 
    */
   static int computeOffset(short pBank, short pAddress, short pBit) {

      // Only upper bounds are checked; negative parts are cut to their mask bits.
      if (pBank > DB_MASK) {
         throw new IllegalArgumentException("DB part exceeds 0x" + Integer.toHexString(DB_MASK));
      } else if (pAddress > BIT_ADDRESS_MASK) {
         throw new IllegalArgumentException("DBX part exceeds 0x" +
                                            Integer.toHexString(BIT_ADDRESS_MASK));
      } else if (pBit > THREE_BIT_MASK) {
         throw new IllegalArgumentException("Bit part exceeds 0x" + Integer.toHexString(THREE_BIT_MASK));
      }

      // Digital offsets count bits: DB 1, address 2, bit 3 gives (1<<16)|(2<<3)|3 = 0x10013.
      return ((pBank & DB_MASK) << DB_SHIFT) |
             ((pAddress & BIT_ADDRESS_MASK) << BIT_ADDRESS_SHIFT) | (pBit & THREE_BIT_MASK);
   }

   /**
    * Creates the offset for an analogue address.
    * 
    */
   static int computeAnalogOffset(short pBank, short pAddress) {

      if (pBank > DB_MASK) {
         throw new IllegalArgumentException("DB part exceeds 0x" + Integer.toHexString(DB_MASK));
      } else if (pAddress > ADDRESS_MASK) {
         throw new IllegalArgumentException("DBX part exceeds 0x" + Integer.toHexString(ADDRESS_MASK));
      }

      // Analog offsets count bytes: DB 1, address 2 gives 0x10002.
      return ((pBank & DB_MASK) << DB_SHIFT) | (pAddress & ADDRESS_MASK);
   }

   static short computeBank(int pOffset) {

      return (short) ((pOffset >> DB_SHIFT) & DB_MASK);
   }

   static short computeBitAddress(int pOffset) {

      // For digital offsets the address sits above the three bit positions.
      return (short) ((pOffset >> BIT_ADDRESS_SHIFT) & BIT_ADDRESS_MASK);
   }

   static short computeAddress(int pOffset) {

      return (short) (pOffset & ADDRESS_MASK);
   }

   static short computeBit(int pOffset) {

      return (short) (pOffset & THREE_BIT_MASK);
   }

   static short computeTypeLength(char pType) {

      // 'X' is one bit; 'B', 'W' and 'D' are 1, 2 and 4 bytes.
      switch (pType) {
         case 'X':
            return 1;
         case 'B':
            return 1;
         case 'W':
            return 2;
         case 'D':
            return 4;
         default:
            throw new IllegalArgumentException("Invalid range type");
      }
   }

   /**
    * @param pBank The abstraction level of 'directory'.
    * @param pAddress The address relative to the bank.
    * @param pBit Only relevant if the type is a digital. Must be between 0 and
    *           7.
    * @param pType The type of range 'X' (Digital), 'B' (Analog Byte), 'W'
    *           (16bit), 'D' (32-bit).
    */
   public CuRange(short pBank, short pAddress, short pBit, char pType) {

      // Only 'X' uses the bit-level layout; every other type ignores pBit.
      this((pType == 'X' ?
            computeOffset(pBank, pAddress, pBit) :
            computeAnalogOffset(pBank, pAddress)), computeTypeLength(pType), pType);
   }

   /**
    * @param pLength
    * @see Range#Range(int, int)
    */
   public CuRange(short pBank, short pAddress, short pBit, int pLength, char pType) {

      this((pType == 'X' ?
            computeOffset(pBank, pAddress, pBit) :
            computeAnalogOffset(pBank, pAddress)), pLength, pType);
   }

   /**
    * @param pOffset
    */
   CuRange(int pOffset, char pType) {

      // A single element of the type, e.g. 2 for 'W'.
      this(pOffset, computeTypeLength(pType), pType);
   }

   /**
    * @param pOffset
    * @param pLength
    * @see Range#Range(int, int)
    */
   CuRange(int pOffset, int pLength, char pType) {

      super(pOffset, pLength);
      mType = pType;
   }

   public short getBank() {

      return computeBank(getOffset());
   }

   public short getLastBank() {

      return computeBank(getLastOffset());
   }

   /**
    * For a digital range the bit address is returned, otherwise the byte address.
    * 
    */
   public short getAddress() {

      if (mType == 'X') {
         return computeBitAddress(getOffset());
      }
      return computeAddress(getOffset());
   }

   /**
    * For a digital range the bit address is returned, otherwise the byte address.
    * 
    */
   public short getLastAddress() {

      if (mType == 'X') {
         return computeBitAddress(getLastOffset());
      }
      return computeAddress(getLastOffset());
   }

   /**
    * NB: Works only if getType() == 'X' (Digital).
    * 
    */
   public short getBit() {

      return computeBit(getOffset());
   }

   /**
    * NB: Works only if getType() == 'X' (Digital).
    * 
    */
   public short getLastBit() {

      return computeBit(getLastOffset());
   }

   /**
    * Each range owns the editor that gives its text to toString.
    */
   private final CuRangeEditor mEditor = new CuRangeEditor();

   /**
    * @return The range in text format.
    */
   @Override
   public String toString() {

      this.mEditor.setValue(this);
      return this.mEditor.getAsText();
   }

   /**
    * The type of the CU range. See {@link #getType()} for possible values.
    */
   private char mType;

   /*
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode() {

      final int prime = 31;
      int result = super.hashCode();
      // Includes the type, matching equals, where equal offset and length with different types are
      // not equal.
      result = prime * result + this.mType;
      return result;
   }

   /*
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj) {

      if (this == obj) {
         return true;
      }
      if (!super.equals(obj)) {
         return false;
      }
      if (!(obj instanceof CuRange)) {
         return false;
      }
      final CuRange other = (CuRange) obj;
      if (this.mType != other.mType) {
         return false;
      }
      return true;
   }

   public boolean isDigital() {

      return getType() == 'X';
   }

   /**
    * @param pIncrement The number to increment by. Must be positive.
    * @return A new range that starts at "this offset + pIncrement * this type
    *         length" but has the same length as this range.
    */
   public CuRange increment(short pIncrement) {

      // The check below estimates how many addresses the shift adds. For digital this counts whole
      // bytes crossed, e.g. bit 6 plus 3 crosses 1 byte.
      final short wordIncrement = isDigital() ? // In digital type, the bits are sequential:
            (short) ((getBit() + pIncrement) / 8) // In analog, increments can skip words:
            : (short) (pIncrement * getTypeLength());

      final int addressLimit = isDigital() ? BIT_ADDRESS_MASK : ADDRESS_MASK;
      if ((addressLimit - wordIncrement) < (getAddress() & addressLimit)) {
         throw new ArithmeticException("CuRange offset out of bounds.");
      }

      // The new offset moves by pIncrement elements: for 'W' an increment of 3 adds 6 bytes.
      return new CuRange(getOffset() + pIncrement * getTypeLength(), getLength(), getType());
   }

   /**
    * @return The type of CU range. Can be : 'X' (Digital), 'B' (Analog Byte),
    *         'W' (16bit), 'D' (32-bit).
    */
   public char getType() {

      return mType;
   }

   /**
    * @return The length of one element of the type: one bit for 'X', otherwise
    *         the number of bytes.
    */
   public short getTypeLength() {

      return computeTypeLength(mType);
   }

}
