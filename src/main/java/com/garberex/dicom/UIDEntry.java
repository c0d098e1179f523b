package com.garberex.dicom;

import com.garberex.tool.StringTool;

public class UIDEntry {

  /** The SOP Class UID type. */
  public static final int SOPClass = 1;

  /** The Well-known SOP Instance UID type. */
  public static final int WellknownSOPInstance = 2;

  /** The Transfer Syntax UID type. */
  public static final int TransferSyntax = 3;

  /** The Meta SOP Class UID type. */
  public static final int MetaSOPClass = 4;

  /** The Application Context Name UID type. */
  public static final int ApplicationContextName = 5;

  /** The CodingScheme UID type. */
  public static final int CodingScheme = 6;

  private int constant;

  private String value, name, shortName;

  private int type;

  private boolean storageSOPClass = false;

  /**
   * Creates a new UIDEntry with all necessary parameters.
   * 
   * @param constant
   *          an integer with the constant value for easy access in a
   *          switch-statement or if-statement.
   * @param value
   *          a String with the UID.
   * @param name
   *          a String with the name of the UID.
   * @param shortName
   *          a String with the short name of the UID.
   * @param type
   *          an int, referring to one of the UID types.
   */
  public UIDEntry(int constant, String value, String name, String shortName, int type) {
    this.constant = constant;
    this.value = value;
    this.name = name;
    this.shortName = shortName;
    this.type = type;
    // Entries made through the public constructor start out as non-storage. Only
    // setStorageSOPClass or the package constructor can mark them as storage.
    storageSOPClass = false;
  }

  /**
   * For internal use: creates an entry of the SOP Class type with the
   * additional storage flag.
   */
  UIDEntry(int constant, String value, String name, String shortName, boolean storageSOPClass) {
    this.constant = constant;
    this.value = value;
    this.name = name;
    this.shortName = shortName;
    // This constructor always yields a SOP Class entry. The storage flag only makes sense for that
    // type.
    type = SOPClass;
    this.storageSOPClass = storageSOPClass;
  }

  public int getConstant() {
    return constant;
  }

  public String getValue() {
    return value;
  }

  public String getName() {
    return name;
  }

  public String getShortName() {
    return shortName;
  }

  /** Returns one of the UID entry types. */
  public int getType() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (! (o instanceof UIDEntry)) {
      return false;
    }
    // Equality depends only on the constant, so two entries with different UID strings or names
    // compare equal when their constants match. hashCode uses the constant too, so equal entries
    // land in the same hash bucket.
    return this.constant == ((UIDEntry) o).constant;
  }

  @Override
  public int hashCode() {
    return constant;
  }

  @Override
  public String toString() {
    // The UID string alone is returned, so the entry can be used directly where a UID value is
    // expected.
    return value;
  }

  /**
   * Returns a fixed size String of the UID item. Fields are:
   * &lt;value&gt;&lt;short name&gt;&lt;name&gt;.
   */
  public String toLongString() {
    // Each field is padded or cut by StringTool.fstr to 30, 6 and 40 characters, which keeps the
    // columns aligned when entries are printed one per line.
    return StringTool.fstr(value, 30) + StringTool.fstr(shortName, 6) + StringTool.fstr(name, 40);
  }

  /**
   * Sets the storageSOPClass boolean.
   * 
   * @param storageSOPClass
   *          the new value of the storageSOPClass boolean
   */
  void setStorageSOPClass(boolean storageSOPClass) {
    this.storageSOPClass = storageSOPClass;
  }

  /**
   * Returns whether the UID is marked as a storage SOP Class.
   */
  boolean isStorageSOPClass() {
    return storageSOPClass;
  }
}
