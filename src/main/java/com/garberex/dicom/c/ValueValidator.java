/*
 * Checks a candidate attribute value against the rules for its type and returns one of the shared
 * ValidationResult constants instead of throwing. Callers can enter through validateByElement
 * (group and element to tag), validateByTag (tag to type code through DDict) or
 * validateByTypeCode, which dispatches to a single validateX method; each of those is also public.
 * Every value validator accepts null. It checks the Java type first (wrongJavaType), then
 * generally the length, then characters or pattern, and returns at the first failure. The string
 * rules come from the stateless helper validators and the static patterns and formats below; the
 * default-charset encoder is the only per-instance state.
 */
package com.garberex.dicom.c;

import com.garberex.dicom.ATValue;
import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.Person;
import com.garberex.dicom.c.StringValidator.CharRange;
import com.garberex.dicom.charset.DicomCharset;

import java.nio.charset.CharsetEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class ValueValidator
{
  private DicomCharset charset;
  private CharsetEncoder encoder;
  private TypeValidator typeChecker;
  private StringValidator stringChecker;
  private DateValidator dateChecker;
  private RangeValidator rangeChecker;
  /**
   * Printable ASCII from space to tilde, with the backslash left out, since the gap between the
   * two ranges is exactly that character.
   */
  private static final CharRange[] printableRanges = { 
    new CharRange(' ', '['), 
    new CharRange(']', '~') };

  /**
   * Three digits and a unit letter, for example "045Y"; the caller checks the length first.
   */
  private static final Pattern yearPattern = Pattern.compile("\\d{3}[DWMY]");

  /**
   * Upper-case letters, digits, space and underscore; lower-case letters fail.
   */
  private static final CharRange[] codeStringRanges = { 
    new CharRange('A', 'Z'), 
    new CharRange('0', '9'), 
    new CharRange(' '), 
    new CharRange('_') };

  /**
   * A date string must round-trip through one of these exactly, so the plain form needs 8
   * characters and the dotted form 10.
   */
  private static final DateFormat[] dateFormats = { 
    new SimpleDateFormat("yyyyMMdd"), 
    new SimpleDateFormat("yyyy.MM.dd") };

  /**
   * Optional sign, then digits with an optional point and fraction, or a point followed by digits,
   * then an optional exponent: "-1.5e3", ".5" and "1." match, while "e3" and "1.5e" do not.
   */
  private static final Pattern decimalPattern = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

  /**
   * Stamps from a bare year up to seconds; only lengths 4, 6, 8, 10, 12 and 14 can round-trip.
   */
  private static final DateFormat[] dateTimeFormats = { 
    new SimpleDateFormat("yyyy"), 
    new SimpleDateFormat("yyyyMM"), 
    new SimpleDateFormat("yyyyMMdd"), 
    new SimpleDateFormat("yyyyMMddHH"), 
    new SimpleDateFormat("yyyyMMddHHmm"), 
    new SimpleDateFormat("yyyyMMddHHmmss") };

  /**
   * Suffix after a 14-character stamp: an optional fraction of one to six digits, then an optional
   * signed four-digit offset, e.g. ".123456+0100".
   */
  private static final Pattern timeZonePattern = Pattern.compile("(\\.\\d{1,6})?([+-]\\d{4})?");
  private static final char escapeChar = 27;
  private static final char backslashChar = '\\';
  private static char carriageReturn = '\r';
  private static char lineFeed = '\n';
  private static char formFeed = '\f';
  /**
   * Hours, hours and minutes, or full seconds; validateTime splits off any fraction before these
   * are tried.
   */
  private static final DateFormat[] timeFormats = { 
    new SimpleDateFormat("HH"), 
    new SimpleDateFormat("HHmm"), 
    new SimpleDateFormat("HHmmss") };

  private static final Pattern fractionPattern = Pattern.compile("\\.\\d{1,6}");
  /**
   * Dot-separated numeric components with no leading zeros except a lone 0: "1.2.3" and "0.10"
   * match, while "1.02", "1..2" and a trailing dot do not.
   */
  private static final Pattern uidPattern = Pattern.compile("(0|[1-9]\\d*)(\\.(0|[1-9]\\d*))*");

  public ValueValidator()
  {
    // The text validators ask this encoder whether every character can be encoded in the default
    // DICOM charset.
    this.charset = DicomCharset.DEFAULT;
    this.encoder = this.charset.getJavaCharset().newEncoder();
    this.typeChecker = new TypeValidator();
    this.stringChecker = new StringValidator();
    this.dateChecker = new DateValidator();
    this.rangeChecker = new RangeValidator();
  }

  /**
   * Dispatches on the type code to one validator; several codes share one (22 and 8 both go to
   * validateBinary), and any code not listed passes unchecked through successResult.
   */
  public ValidationResult validateByTypeCode(int typeCode, Object value) {
    switch (typeCode) {
    case 10:
      return validateSequence(value);
    case 29:
      return validateFloatArray(value);
    case 22:
      return validateBinary(value);
    case 24:
      return validateEvenLengthBinary(value);
    case 1:
      return validateUnsignedLong(value);
    case 2:
      return validateUniqueIdentifier(value);
    case 3:
      return validateUnsignedShort(value);
    case 4:
      return validateApplicationEntity(value);
    case 5:
      return validateAttributeTag(value);
    case 9:
      return validateCodeString(value);
    case 11:
      return validateDate(value);
    case 16:
      return validateDecimalString(value);
    case 28:
      return validateDateTime(value);
    case 20:
      return validateDouble(value);
    case 26:
      return validateFloat(value);
    case 6:
      return validateLongString(value);
    case 15:
      return validateSignedLong(value);
    case 7:
      return validateShortString(value);
    case 14:
      return validatePersonName(value);
    case 23:
      return validateSignedShort(value);
    case 13:
      return validateShortText(value);
    case 19:
      return validateSignedInteger(value);
    case 12:
      return validateTime(value);
    case 27:
      return validateUnlimitedText(value);
    case 18:
      return validateLongText(value);
    case 17:
      return validateYear(value);
    case 8:
      return validateBinary(value);
    }
    return successResult();
  }

  public ValidationResult validateByTag(int tag, Object value)
  {
    // DDict supplies the type code; how an unmapped code is treated is decided in
    // validateByTypeCode.
    return validateByTypeCode(DDict.getTypeCode(tag), value);
  }

  public ValidationResult validateByElement(int group, int element, Object value) throws DicomException
  {
    int tag = DDict.lookupDDict(group, element);
    // A tag of Integer.MAX_VALUE from lookupDDict is treated as not found and thrown as
    // DicomException instead of being returned as a result.
    if (tag == 2147483647) {
      throw new DicomException("element not found");
    }
    return validateByTag(tag, value);
  }

  /**
   * Checks the 16-character limit, then a non-empty all-blank value, then printable characters;
   * the first failure decides. trim strips characters up to space, so "    " fails as
   * illegalPattern, while "" passes every step.
   */
  public ValidationResult validateApplicationEntity(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOf(value, String.class)) {
      String str = (String)value;
      if (!this.stringChecker.hasMaxLength(str, 16))
        result = ValidationResult.wrongLength;
      else if ((str.length() > 0) && (str.trim().equals("")))
        result = ValidationResult.illegalPattern;
      else if (!this.stringChecker.matchesCharRanges(str, printableRanges)) {
        result = ValidationResult.illegalChar;
      }
      else
        result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateYear(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOf(value, String.class)) {
      // The exact length is checked before the pattern, so "45Y" reports wrongLength, not
      // illegalPattern.
      if (!this.stringChecker.hasExactLength((String)value, 4))
        result = ValidationResult.wrongLength;
      else if (!this.stringChecker.matchesPattern((String)value, yearPattern))
        result = ValidationResult.illegalPattern;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  public ValidationResult validateAttributeTag(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    // Only ATValue instances pass; a tag given as a number or a string is wrongJavaType.
    if (this.typeChecker.isInstanceOf(value, ATValue.class)) {
      result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateCodeString(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOf(value, String.class)) {
      // Length 16, then codeStringRanges: "ab" fails as illegalChar, while "" passes.
      if (!this.stringChecker.hasMaxLength((String)value, 16))
        result = ValidationResult.wrongLength;
      else if (!this.stringChecker.matchesCharRanges((String)value, codeStringRanges))
        result = ValidationResult.illegalChar;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  public ValidationResult validateDate(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { Date.class, String.class })) {
      // Date objects pass unchecked; a string must round-trip through dateFormats, so an empty
      // string passes and a month of 13 gives illegalPattern.
      if ((value instanceof String) && (!this.dateChecker.isValidDate((String)value, dateFormats)))
        result = ValidationResult.illegalPattern;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  public ValidationResult validateDecimalString(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    // Any Number subclass passes without further checks.
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { Number.class, String.class })) {
      if ((value instanceof String)) {
        // Length is checked before trimming, so padding counts toward the 16; blank text then
        // passes, and anything else must match decimalPattern in full.
        if (!this.stringChecker.hasMaxLength((String)value, 16)) {
          return ValidationResult.wrongLength;
        }

        String str = ((String)value).trim();
        if ("".equals(str)) {
          return ValidationResult.success;
        }
        if (!this.stringChecker.matchesPattern(str, decimalPattern)) {
          result = ValidationResult.illegalPattern;
          return result;
        }
      }
      result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateDateTime(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { Date.class, String.class })) {
      if ((value instanceof String)) {
        String str = (String)value;
        // A 14-character seconds stamp plus ".123456+0100" is exactly 26 characters, the limit.
        if (!this.stringChecker.hasMaxLength(str, 26))
          return ValidationResult.wrongLength;
        // A suffix is split off only after a full 14-character stamp. A suffix after a shorter
        // stamp stays in the text given to isValidDate and fails the round trip there, because
        // formatted stamps are digits only.
        if (str.length() > 14) {
          String timeZonePart = str.substring(14);
          String datePart = str.substring(0, 14);
          if (!this.stringChecker.matchesPattern(timeZonePart, timeZonePattern)) {
            result = ValidationResult.illegalPattern;
            return result;
          }
          str = datePart;
        }
        if (!this.dateChecker.isValidDate(str, dateTimeFormats)) {
          result = ValidationResult.illegalPattern;
          return result;
        }
      }
      result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateFloat(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    // Float objects pass, and so do strings the Float constructor parses, which ignores
    // surrounding whitespace and also takes forms such as "NaN" or "1.5f". A Double object is
    // wrongJavaType and an empty string is illegalPattern.
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { Float.class, String.class })) {
      if ((value instanceof String)) {
        String str = (String)value;
        try {
          Float f = new Float(str);
        } catch (NumberFormatException exp) {
          result = ValidationResult.illegalPattern;
          return result;
        }
      }
      result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateDouble(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    // Same as validateFloat for Double; a Float object here is wrongJavaType.
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { Double.class, String.class })) {
      if ((value instanceof String)) {
        String str = (String)value;
        try {
          Double d = new Double(str);
        } catch (NumberFormatException exp) {
          result = ValidationResult.illegalPattern;
          return result;
        }
      }
      result = ValidationResult.success;
    }
    return result;
  }

  /**
   * Shared by the integer validators; both limits are inclusive. Long, Integer and Short values
   * are range-checked through longValue, and an empty string passes. Other strings are parsed as
   * an Integer, so surrounding spaces or a text beyond int such as "3000000000" give
   * illegalPattern rather than a range result; Byte or BigInteger values are wrongJavaType.
   */
  private ValidationResult validateInRange(Object value, long lowLimit, long highLimit) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { Long.class, Integer.class, Short.class, String.class })) {
      long longValue = 0L;
      if ((value instanceof String)) {
        String str = (String)value;
        if ("".equals(str))
          return ValidationResult.success;
        try
        {
          longValue = new Integer(str).longValue();
        } catch (NumberFormatException exp) {
          result = ValidationResult.illegalPattern;
          return result;
        }
      } else {
        Number num = (Number)value;
        longValue = num.longValue();
      }
      if (!this.rangeChecker.inRange(longValue, lowLimit, highLimit))
        result = ValidationResult.outOfRange;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  public ValidationResult validateSignedLong(Object value) {
    return validateInRange(value, -2147483648L, 2147483647L);
  }

  public ValidationResult validateLongString(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { String.class })) {
      String str = (String)value;
      // After the 64-character limit, the empty allowed list means any ISO control character
      // fails; last comes encodability in the default charset.
      if (!this.stringChecker.hasMaxLength(str, 64))
        result = ValidationResult.wrongLength;
      else if (!this.stringChecker.hasOnlyAllowedChars(str, new char[0]))
        result = ValidationResult.illegalPattern;
      else if (!this.stringChecker.hasNoForbiddenChars(str, new char[0]))
        result = ValidationResult.illegalPattern;
      else if (!this.encoder.canEncode(str))
        result = ValidationResult.illegalPattern;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  public ValidationResult validateLongText(Object value) {
    return validateText(value, 10240);
  }

  /**
   * Shared by the three text types, with limits 1024, 10240 and Integer.MAX_VALUE. CR, LF, FF and
   * ESC are the only control characters allowed, so a tab gives illegalPattern.
   */
  private ValidationResult validateText(Object value, int maxLength) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { String.class })) {
      String str = (String)value;
      if (!this.stringChecker.hasMaxLength(str, maxLength))
        result = ValidationResult.wrongLength;
      else if (!this.stringChecker.hasOnlyAllowedChars(str, new char[] { carriageReturn, lineFeed, formFeed, 27 }))
        result = ValidationResult.illegalPattern;
      else if (!this.encoder.canEncode(str))
        result = ValidationResult.illegalPattern;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  /**
   * Accepts a String or a byte[]. With evenLengthOnly, an odd length (low bit set), e.g. 3, gives
   * wrongLength; a String's length counts chars, not encoded bytes.
   */
  private ValidationResult validateBytes(Object value, boolean evenLengthOnly) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { String.class, byte[].class })) {
      if (evenLengthOnly) {
        int length = 0;
        if ((value instanceof String))
          length = ((String)value).length();
        else {
          length = ((byte[])value).length;
        }
        if ((length & 0x1) == 1)
          result = ValidationResult.wrongLength;
        else {
          result = ValidationResult.success;
        }
      }
      else result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateBinary(Object value)
  {
    return validateBytes(value, false);
  }

  public ValidationResult validateEvenLengthBinary(Object value) {
    return validateBytes(value, true);
  }

  public ValidationResult validateFloatArray(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    // Only float[] passes; a Float[] or double[] is wrongJavaType.
    if (this.typeChecker.isInstanceOf(value, float[].class))
      result = ValidationResult.success;
    return result;
  }

  public ValidationResult validatePersonName(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { String.class, Person.class })) {
      // Person objects pass; a string must come back unchanged from Person's toDICOMString, so any
      // text that Person would rewrite gives illegalPattern.
      if ((value instanceof String)) {
        String str = (String)value;
        Person person = new Person(str);
        String personStr = person.toDICOMString();
        if (!str.equals(personStr)) {
          result = ValidationResult.illegalPattern;
          return result;
        }
      }
      result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateShortString(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { String.class })) {
      String str = (String)value;
      // Same checks as validateLongString, with a 16-character limit.
      if (!this.stringChecker.hasMaxLength(str, 16))
        result = ValidationResult.wrongLength;
      else if (!this.stringChecker.hasOnlyAllowedChars(str, new char[0]))
        result = ValidationResult.illegalPattern;
      else if (!this.stringChecker.hasNoForbiddenChars(str, new char[0]))
        result = ValidationResult.illegalPattern;
      else if (!this.encoder.canEncode(str))
        result = ValidationResult.illegalPattern;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  public ValidationResult validateSignedInteger(Object value) {
    return validateInRange(value, -2147483648L, 2147483647L);
  }

  public ValidationResult validateSequence(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    // Items must be DicomObject instances, subclasses included.
    if (this.typeChecker.isInstanceOf(value, DicomObject.class)) {
      result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateSignedShort(Object value) {
    return validateInRange(value, -32768L, 32767L);
  }

  public ValidationResult validateShortText(Object value) {
    return validateText(value, 1024);
  }

  public ValidationResult validateTime(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOfAny(value, new Class[] { Date.class, String.class })) {
      if ((value instanceof String)) {
        String str = (String)value;
        // Up to 13 characters: the first six are HHmmss, and any rest must be a fraction of one to
        // six digits, e.g. "235959.123456".
        if (!this.stringChecker.hasMaxLength(str, 13))
          return ValidationResult.wrongLength;
        if (str.length() > 6) {
          String fractionPart = str.substring(6);
          String timePart = str.substring(0, 6);
          if (!this.stringChecker.matchesPattern(fractionPart, fractionPattern)) {
            result = ValidationResult.illegalPattern;
            return result;
          }
          str = timePart;
        }
        // Hour 24 fails because lenient parsing rolls it over to the next day, and "24" formats
        // back as "00".
        if (!this.dateChecker.isValidDate(str, timeFormats)) {
          result = ValidationResult.illegalPattern;
          return result;
        }
      }
      result = ValidationResult.success;
    }
    return result;
  }

  public ValidationResult validateUniqueIdentifier(Object value) {
    if (value == null) {
      return ValidationResult.success;
    }
    ValidationResult result = ValidationResult.wrongJavaType;
    if (this.typeChecker.isInstanceOf(value, String.class)) {
      String str = (String)value;
      // An empty string passes before the 64-character limit is checked; anything else must match
      // uidPattern as a whole.
      if ("".equals(str)) {
        return ValidationResult.success;
      }
      if (!this.stringChecker.hasMaxLength(str, 64))
        result = ValidationResult.wrongLength;
      else if (!this.stringChecker.matchesPattern(str, uidPattern))
        result = ValidationResult.illegalPattern;
      else {
        result = ValidationResult.success;
      }
    }
    return result;
  }

  public ValidationResult validateUnsignedLong(Object value) {
    // Negative values, such as an Integer of -1, give outOfRange.
    return validateInRange(value, 0L, 4294967296L);
  }

  /**
   * Also returned for type codes that validateByTypeCode does not map.
   */
  public ValidationResult successResult() { return ValidationResult.success; }

  public ValidationResult validateUnsignedShort(Object value)
  {
    return validateInRange(value, 0L, 65536L);
  }

  public ValidationResult validateUnlimitedText(Object value) {
    return validateText(value, 2147483647);
  }
}
