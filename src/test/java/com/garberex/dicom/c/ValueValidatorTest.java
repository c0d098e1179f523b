/*
 * Calls every entry point of ValueValidator (by dictionary tag, by group and element number, by
 * type code, and the per-VR methods) and compares the exact ValidationResult constant each one
 * returns. Each case therefore fixes both whether a value passes and which kind of rejection it
 * gets. The second test expects an element missing from the dictionary to throw DicomException
 * instead of returning a result.
 */
package com.garberex.dicom.c;

import static org.junit.Assert.assertSame;

import com.garberex.dicom.ATValue;
import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.Person;

import org.junit.Test;

/**
 * Values checked against the rules of their VR, by tag, by element and by type code.
 */
public class ValueValidatorTest
{
  private final ValueValidator mValidator = new ValueValidator();

  @Test
  public void valuesAreCheckedAgainstTheirVr() throws Exception
  {
    // assertSame compares by identity, so the validator must return the shared ValidationResult
    // constants, not equal copies.
    assertSame(ValidationResult.success, mValidator.validateByTag(DDict.dModality, "OT"));
    // The same Modality value in lower case is refused as illegalChar, not as illegalPattern.
    assertSame(ValidationResult.illegalChar, mValidator.validateByTag(DDict.dModality, "ot"));
    assertSame(ValidationResult.wrongLength, mValidator.validateCodeString("CODE STRING TOO LONG"));
    // The same element refuses a Float by its Java type but refuses a non-numeric String by
    // pattern.
    assertSame(ValidationResult.wrongJavaType, mValidator.validateByElement(0x0028, 0x0010, Float.valueOf(512)));
    assertSame(ValidationResult.illegalPattern, mValidator.validateByElement(0x0028, 0x0010, "five"));
    // 70000 is above 65535, the top of the unsigned short range, while 512 fits.
    assertSame(ValidationResult.outOfRange, mValidator.validateUnsignedShort(Integer.valueOf(70000)));
    assertSame(ValidationResult.success, mValidator.validateUnsignedShort(Integer.valueOf(512)));
    assertSame(ValidationResult.success, mValidator.validateAttributeTag(new ATValue(0x0010, 0x0010)));
    assertSame(ValidationResult.wrongLength, mValidator.validateApplicationEntity("AN_AE_TITLE_TOO_LONG"));
    assertSame(ValidationResult.success, mValidator.validateByTypeCode(14, new Person("Doe^John")));
    // Both the dotted eight-digit form and the compact form pass, while a month of 13 fails by
    // pattern.
    assertSame(ValidationResult.success, mValidator.validateDate("2024.01.31"));
    assertSame(ValidationResult.illegalPattern, mValidator.validateDate("2024.13.31"));
    assertSame(ValidationResult.success, mValidator.validateDate("20240131"));
    assertSame(ValidationResult.success, mValidator.validateTime("123456.789"));
    assertSame(ValidationResult.success, mValidator.validateDateTime("20240131123456.789+0100"));
    assertSame(ValidationResult.success, mValidator.validateYear("045Y"));
    assertSame(ValidationResult.success, mValidator.validateDecimalString("-1.5e3"));
    assertSame(ValidationResult.success, mValidator.validateUniqueIdentifier("1.2.840.10008.1.2"));
    // "08" is a component with a leading zero, which a DICOM UID does not allow, so the value
    // fails by pattern.
    assertSame(ValidationResult.illegalPattern, mValidator.validateUniqueIdentifier("1.2.08"));
  }

  @Test(expected = DicomException.class)
  public void anElementOutsideTheDictionaryIsRefused() throws Exception
  {
    // The element is not in the dictionary, so validateByElement throws instead of returning a
    // result.
    mValidator.validateByElement(0x0009, 0x0010, "x");
  }
}
