package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.property.PropertyDefinition;

/**
 * The value converter for Ascii codes. 1 short holds 2 chars.
 * 
 */
public class AsciiValueConverter implements IoValueConverter {
   /**
    * Big endian takes the high byte of a register first: shift 8 for even char indexes, 0 for odd
    * ones.
    */
   private static final int[] SHIFTS      = { 8, 0 };
   private static final int   MASK        = 0xFF;
   /**
    * The number of registers that make up this range. Must be at least 1.
    */
   private int                mNrOfRegisters;

   /**
    * Big endian unless changed; the flag only swaps which byte of a register holds the first char.
    */
   private boolean            mBigEndian  = true;

   /*
    * @see com.syvetia.icomp.io2.IoValueConverter#getRegisterCount()
    */
   @Override
   public int getRegisterCount() {

      return this.mNrOfRegisters;
   }

   /**
    * Sets the number of shorts in the underlying byte range.
    * 
    * @param pNrOfRegisters
    *           The new number of short.
    */
   public void setRegisterCount(int pNrOfRegisters) {

      this.mNrOfRegisters = pNrOfRegisters;
   }

   /**
    * @param pVal
    *           The new endian format.
    */
   public void setBigEndian(boolean pVal) {

      this.mBigEndian = pVal;
   }

   /*
    * @see com.syvetia.icomp.io2.IoValueConverter#getValueType()
    */
   @Override
   public PropertyDefinition.Type getValueType() {

      return PropertyDefinition.Type.STRING;
   }

   // Reads the char at pIndex; the endian format selects which byte of the short comes first.
   private char unpack(short[] pValue, int pOffset, int pIndex) {
      // Little endian adds 1 to the index, so index 0 uses shift 0 (low byte) instead.
      final int i= this.mBigEndian ? 0 : 1;
      // Example with big endian: register 0x4142 gives chars 0x41 at index 0 and 0x42 at index 1.
      return (char) ((pValue[pOffset + pIndex / 2] >> SHIFTS[(pIndex+i) % 2]) & MASK);
   }

   /**
    * Sets bytes in the value array according to the endian format.
    * 
    */
   private void pack(short[] pValue, int pIndex, char pChar) {
      final int i= this.mBigEndian ? 0 : 1;
      // OR-ing needs the register to start at zero, which holds for the fresh array in convertTo.
      pValue[pIndex / 2] = (short) (pValue[pIndex / 2] | ((pChar & MASK) << SHIFTS[(pIndex+i) % 2]));
   }

   /*
    * @see com.syvetia.icomp.io2.IoValueConverter#convertFrom(short[])
    */
   @Override
   public Object convertFrom(short[] pValue, int pOffset) {

      // Each register yields two chars, so 3 registers read 6 chars.
      char[] buffer = new char[this.mNrOfRegisters * 2];
      for (int i = 0; i < buffer.length; i++) {
         buffer[i] = unpack(pValue, pOffset, i);
      }

      // Trimming drops leading and trailing blanks and zero padding, so a short stored string
      // reads back without padding.
      return new String(buffer).trim();
   }

   @Override
   public short[] convertTo(Object pValue) {

      char pString[] = ((String) pValue).toCharArray();
      short res[] = new short[this.mNrOfRegisters];
      // Text longer than two chars per register is cut off; shorter text leaves zero bytes behind
      // it.
      final int length = Math.min(pString.length, this.mNrOfRegisters * 2);
      for (int i = 0; i < length; i++) {
         pack(res, i, pString[i]);
      }

      return res;
   }

}
