/*
 * Fixed set of outcomes shared by the validators: the private constructor means only the six
 * static instances exist, and isValid is true only for success. toString returns the short
 * description, such as WRONG_LENGTH, for reporting.
 */
package com.garberex.dicom.c;

public class ValidationResult
{
  private boolean valid;
  private String description;
  public static ValidationResult success = new ValidationResult(true, "SUCCESS");
  public static ValidationResult wrongJavaType = new ValidationResult(false, "WRONG_JAVA_TYPE");
  public static ValidationResult wrongLength = new ValidationResult(false, "WRONG_LENGTH");
  public static ValidationResult illegalChar = new ValidationResult(false, "ILLEGAL_CHAR");
  public static ValidationResult illegalPattern = new ValidationResult(false, "ILLEGAL_PATTERN");
  public static ValidationResult outOfRange = new ValidationResult(false, "OUT_OF_RANGE");

  private ValidationResult(boolean valid, String description)
  {
    this.valid = valid;
    this.description = description;
  }

  public boolean isValid() {
    return this.valid;
  }

  public String toString() {
    return this.description;
  }
}
