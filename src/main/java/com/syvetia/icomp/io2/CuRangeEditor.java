/*
 * Converts CuRange values to and from text such as "DB1.DBX2.3" or "DB1.DBW0--DB1.DBW4". setAsText
 * parses the text through computeRange into a new CuRange. getAsText formats the current value
 * through computeString and caches the text until setValue replaces the value. Each CuRange
 * formats itself through its own editor, so formatting a span calls back into this class for its
 * end bound.
 */
package com.syvetia.icomp.io2;

import java.beans.PropertyEditorSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts a {@link CuRange} from and to its text format.
 */
public class CuRangeEditor extends PropertyEditorSupport {

   /**
    * Group 1 is the DB number, group 2 the element type, and group 3 the byte address. Groups 4 to
    * 6 hold the optional end bound. Digit runs that are too large for a short make
    * Short.parseShort throw a NumberFormatException, which is an IllegalArgumentException.
    */
   private static final Pattern DB_PATTERN =
      Pattern.compile("DB(\\d+)\\.DB([BWD])(\\d+)(?:--DB(\\d+)\\.DB([BWD])(\\d+))?");

   /**
    * The bit is a single digit. computeOffset rejects bits 8 and 9.
    */
   private static final Pattern DBX_PATTERN =
      Pattern.compile("DB(\\d+)\\.DBX(\\d+)\\.(\\d)(?:--DB(\\d+)\\.DBX(\\d+)\\.(\\d))?");

   private static final String DBX_FORMAT = "DB%d.DBX%d.%d";

   private static final String DBD_FORMAT = "DB%d.DBD%d";

   private static final String DBW_FORMAT = "DB%d.DBW%d";

   private static final String DBB_FORMAT = "DB%d.DBB%d";

   private CuRange computeRange(String pText) throws IllegalArgumentException {

      Matcher m = DBX_PATTERN.matcher(pText);
      if (m.matches()) {
         // a DBX pattern was matched
         // match first part
         final short db1 = Short.parseShort(m.group(1));
         final short dbx1 = Short.parseShort(m.group(2));
         final short bit1 = Short.parseShort(m.group(3));
         if (m.group(4) == null) {
            return new CuRange(CuRange.computeOffset(db1, dbx1, bit1), 1, 'X');
         }
         // match slightly differently the second part
         final short db2 = Short.parseShort(m.group(4));
         final short dbx2 = Short.parseShort(m.group(5));
         final short bit2 = Short.parseShort(m.group(6));

         // For example, DB1.DBX0.0--DB1.DBX0.7 gives offsets 65536 and 65543, so the length is 8
         // bits.
         int offset = CuRange.computeOffset(db1, dbx1, bit1);
         // the length is the diff between end and begin offset + 1
         return new CuRange(offset,
                            CuRange.computeOffset(db2, dbx2, bit2) - offset +
                                  CuRange.computeTypeLength('X'), 'X');
      }
      m = DB_PATTERN.matcher(pText);
      if (m.matches()) {
         // match first part
         final short db1 = Short.parseShort(m.group(1));
         final char type1 = m.group(2).charAt(0);
         final short dbx1 = Short.parseShort(m.group(3));
         if (m.group(4) == null) {
            return new CuRange(CuRange.computeAnalogOffset(db1, dbx1), type1);
         }
         // match slightly differently the second part
         final short db2 = Short.parseShort(m.group(4));
         final char type2 = m.group(5).charAt(0);
         final short dbx2 = Short.parseShort(m.group(6));
         // A span must use one element type throughout, so DBB0--DBW4 is rejected.
         if (type1 != type2) {
            throw new IllegalArgumentException("The type of both bounds must be the same.");
         }
         int offset = CuRange.computeAnalogOffset(db1, dbx1);
         // the length is the diff between end and begin offset + the type length
         if ((CuRange.computeAnalogOffset(db2, dbx2) - offset) % CuRange.computeTypeLength(type1) != 0) {
            throw new IllegalArgumentException(
                                               "The difference between the lower bound and the upper bound must be a multiple of the length for a single bound range of this type.");
         }
         return new CuRange(offset,
                            CuRange.computeAnalogOffset(db2, dbx2) - offset +
                                  CuRange.computeTypeLength(type1), type1);
      }

      // Both patterns must match the whole text, so extra characters lead here.
      throw new IllegalArgumentException("Input string does not respect the expected format: " + pText);
   }

   private String formatterByType(char pType) {

      switch (pType) {
         case 'X':
            return DBX_FORMAT;
         case 'B':
            return DBB_FORMAT;
         case 'W':
            return DBW_FORMAT;
         case 'D':
            return DBD_FORMAT;
      }
      throw new IllegalArgumentException("Bad range type.");
   }

   private String computeString() {

      final CuRange range = (CuRange) getValue();
      // With no value the text is empty. setAsText(null) produces this state.
      if (range == null) {
         return "";
      }

      final String formatter;
      final short db = range.getBank();
      final short dbx = range.getAddress();
      if (range.getType() == 'X') {
         // get the bit value
         final short bit = range.getBit();
         // A single element is printed without the "--" end bound.
         if (range.getLength() == range.getTypeLength()) {
            return String.format(formatter = DBX_FORMAT, db, dbx, bit);
         }
         // compute the end range
         final CuRange range2 = new CuRange(range.getLastOffset(), range.getType());
         return String.format(formatter = DBX_FORMAT, db, dbx, bit) + "--" + range2.toString();
      } else {
         // not a digital range
         formatter = formatterByType(range.getType());

         if (range.getLength() == range.getTypeLength()) {
            return String.format(formatter, db, dbx);
         }
         // compute the end range
         final CuRange range2 =
            new CuRange(range.getLastOffset() + 1 - range.getTypeLength(), range.getType());
         return String.format(formatter, db, dbx) + "--" + range2.toString();
      }

   }

   /**
    * Cached text for the current value. It is cleared whenever the value changes.
    */
   private String mString;

   /*
    * @see java.beans.PropertyEditorSupport#setValue(java.lang.Object)
    */
   @Override
   public void setValue(Object pValue) {

      // The cached text belongs to the previous value.
      this.mString = null;
      super.setValue(pValue);
   }

   /*
    * @see java.beans.PropertyEditorSupport#getAsText()
    */
   @Override
   public String getAsText() {

      if (this.mString != null) {
         return this.mString;
      }
      this.mString = computeString();
      return this.mString;
   }

   /*
    * @see java.beans.PropertyEditorSupport#setAsText(java.lang.String)
    */
   @Override
   public void setAsText(String pText) throws IllegalArgumentException {

      // Null text clears the value rather than raising a parse error.
      if (pText == null) {
         setValue(null);
      } else {
         setValue(computeRange(pText));
      }
   }

}
