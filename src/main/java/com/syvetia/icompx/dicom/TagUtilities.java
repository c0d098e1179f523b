package com.syvetia.icompx.dicom;

import com.garberex.dicom.DDictBase;
import com.garberex.dicom.DDictEntry;
import com.garberex.dicom.DataElement;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Various utility methods useful when dealing with DICOM tags.
 */
public class TagUtilities {

  /**
   * Constructs a new TagUtilities object. Hidden because all calls are static
   */
  private TagUtilities() {
  }

  /**
   * Returns a value (or an array of values) from an input
   * {@link DicomObject}.
   * @param pDicomObject a DicomObject
   * @param pTagNames value description as a hierarchy of tag names, with
   *            optional sequence indices. Hierarchy is separated by dot. e.g.,
   *            "IonBeamSequence[0].NumberOfControlPoints"
   * @return the value object, or null if the tag can't be found
   * @throws Exception when a sequence index is out of range or the DICOM
   *             library fails.
   */
  public static Object[] getValues(DicomObject pDicomObject, String pTagNames)
      throws Exception {
    DicomObject currentDataObject = null;
    // Returns null when an indexed step along the path is missing or is not a sequence.
    currentDataObject = getParentDicomObject(pDicomObject, pTagNames);
    if (currentDataObject == null) {
      return null;
    }

    // The last path segment names the element inside the parent, e.g. "NumberOfControlPoints" in
    // "IonBeamSequence[0].NumberOfControlPoints".
    final String[] tagNames = pTagNames.split("\\.");
    final DataElement element =
        getChild(currentDataObject, tagNames[tagNames.length - 1]);
    if (element == null) {
      return null;
    }

    // One entry per value multiplicity; an element with no values gives an empty array, not null.
    final Object[] values = new Object[element.size()];
    for (int i = 0; i < element.size(); i++) {
      values[i] =
          currentDataObject
          .get_ge(element.getGroup(), element.getElement(), i);
    }
    return values;
  }

  /**
   * Returns a data element from DICOM file.
   * @param pDicomObject a DicomObject
   * @param pTagNames tag description as a hierarchy of tag names, with optional
   *            sequence indices. Hierarchy is separated by dot. e.g.,
   *            "IonBeamSequence[0]".
   * @return the data element, or null if the tag can't be found
   * @throws Exception when a sequence index is out of range or the DICOM
   *             library fails.
   */
  public static DataElement getDataElement(DicomObject pDicomObject,
      String pTagNames) throws Exception {
    final String[] tagNames = pTagNames.split("\\.");

    DicomObject currentDataObject = null;
    currentDataObject = getParentDicomObject(pDicomObject, pTagNames);
    if (currentDataObject == null) {
      return null;
    }

    return getChild(currentDataObject, tagNames[tagNames.length - 1]);
  }

  public static String getValueAsString(DicomObject pDicomObject,
      String pTagNames) throws Exception {
    final DataElement element = getDataElement(pDicomObject, pTagNames);
    if (element == null) {
      return null;
    }

    // Multiple values are joined with "/", the same separator changeDicomTag and insertDicomTag
    // split on.
    final StringBuilder returnValue = new StringBuilder(element.getString(0));
    for (int i = 1; i < element.size(); i++) {
      returnValue.append(SLASH);
      returnValue.append(element.getString(i));
    }

    return returnValue.toString();
  }

  /**
   * Retrieves the parent data object of a sub-element whose path is described
   * by a tag path.
   * @param pDicomObject the {@link DicomObject}.
   * @param pTagName tag description as a hierarchy of tag names, with optional
   *            sequence indices. Hierarchy is separated by dot. e.g.,
   *            "IonBeamSequence[0]". The path is followed until the first
   *            tag name without a sequence index.
   * @return the parent dataObject
   */
  private static DicomObject getParentDicomObject(DicomObject pDicomObject,
      String pTagName) throws Exception {
    DicomObject currentObject = pDicomObject;
    final String[] tagNames = pTagName.split("\\.");
    DataElement currentElement = null;

    for (String name : tagNames) {
      // The first segment without an index ends the walk, so later segments are ignored here and
      // only the last one is looked up by the callers.
      if (name.indexOf('[') == -1) {
        return currentObject;
      }

      currentElement = getChild(currentObject, name);
      if (currentElement == null) {
        return null;
      }

      // A segment that starts with '[' has no name before the index and is looked up as written.
      final boolean searchSequence = (name.indexOf('[') > 0);
      String searchedTagName = name;

      if (searchSequence) {
        searchedTagName = name.substring(0, name.indexOf('['));
      }

      // Reaching here means getChild found the entry, so the dictionary lookup does not return
      // null.
      final DDictEntry entry = getDictEntry(searchedTagName);
      // 10 is the dictionary type of sequence (SQ) elements
      if (entry.getType() != 10) {
        return null;
      }

      try {

        // A missing ']' or non-numeric index throws an unchecked exception that is not wrapped.
        int requiredIndex =
            Integer.parseInt(name.substring(name.indexOf('[') + 1,
                name.indexOf(']')));
        // A negative index counts from the end: with 3 items, -1 selects item 2 and -4 stays out
        // of range.
        if (requiredIndex < 0) {
          requiredIndex += currentElement.size();
        }

        if ((requiredIndex < 0) || (requiredIndex >= currentElement.size())) {
          throw new Exception(searchedTagName + " sequence item "
              + requiredIndex + " is beyond sequence size "
              + currentElement.size());
        }

        currentObject = currentElement.getSequenceItem(requiredIndex);
      }
      catch (final DicomException ex) {
        throw new Exception(ex.getMessage(), ex);
      }
    }
    // Reached only when every segment carries an index, so such a path has no parent to return.
    return null;
  }

  /**
   * Retrieves a sub-element of a DataObject.
   * @param pDicomObject the {@link DicomObject}.
   * @param pTagName tag description as a hierarchy of tag names, with optional
   *            sequence indices. Hierarchy is separated by dot. e.g.,
   *            "IonBeamSequence[0]"
   * @return a DataElement
   */
  private static DataElement getChild(DicomObject pDicomObject, String pTagName) {
    // The index suffix is stripped so the dictionary is searched by plain tag name.
    final boolean searchSequence = (pTagName.indexOf('[') > 0);
    String searchedTagName = pTagName;

    if (searchSequence) {
      searchedTagName = pTagName.substring(0, pTagName.indexOf('['));
    }

    // Tags unknown to the dictionary are treated as absent rather than as an error.
    final DDictEntry entry = getDictEntry(searchedTagName);
    if (entry == null) {
      return null;
    }

    final int elIndex = entry.getElement();
    final int grIndex = entry.getGroup();

    final DataElement element = pDicomObject.getDataElement(grIndex, elIndex);
    return element;
  }

  /**
   * Finds an entry in dictionary for with a specified tag name.
   * @param pTagName the tag name for which the dictionary entry should be
   *            returned.
   * @return dictionary entry or null if cannot found.
   */
  public static DDictEntry getDictEntry(String pTagName) {
    // Linear scan over the whole dictionary on every call, matching the description text exactly
    // and case-sensitively.
    final Enumeration<DDictEntry> enumEntries =
        DDictBase.ddictEntries();
    while (enumEntries.hasMoreElements()) {
      final DDictEntry entry = enumEntries.nextElement();
      final String str = entry.getDescription();
      if (str.equals(pTagName)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Changes the value of a tag.
   * @param pTagNames the name of the tag.
   * @param pTagValues the new value(s) of the tag.
   * @return true if number of modified tags is more than zero otherwise
   *         returns false.
   * @throws Exception when a value can't be set.
   */
  public static boolean changeDicomTag(DicomObject pDicomObject,
      String pTagNames, String pTagValues) throws Exception {
    boolean tagModified = false;
    final DataElement dataElement = getDataElement(pDicomObject, pTagNames);

    if (dataElement == null) {
      return false;
    }

    // Values beyond the existing count are appended below, so the element may grow but never
    // shrinks.
    final String[] tagValues = pTagValues.split(SLASH);

    for (int i = 0; i < dataElement.size(); i++) {
      try {
        if (tagValues.length > i) {
          // Existing values are overwritten in place, up to the number of values given.
          dataElement.setString(tagValues[i], i);
          tagModified = true;
        }
      }
      catch (final DicomException ex) {
        logger.error(ex.getMessage());
        throw new Exception(ex.getMessage(), ex);
      }
    }

    if (tagValues.length > dataElement.size()) {
      for (int i = dataElement.size(); i < tagValues.length; i++) {
        try {
          dataElement.addString(tagValues[i]);
          tagModified = true;
        }
        catch (final DicomException ex) {
          logger.error(ex.getMessage());
          throw new Exception(ex.getMessage(), ex);
        }
      }
    }
    return tagModified;
  }

  /**
   * Removes a tag from the DICOM object.
   * @param pDicomObject the DicomObject.
   * @param pTagName the name of the tag.
   * @return true if the tag is deleted.
   * @throws Exception when a sequence index is out of range or the DICOM
   *             library fails.
   */
  public static boolean removeDicomTag(DicomObject pDicomObject, String pTagName)
      throws Exception {
    final DicomObject parentObject =
        getParentDicomObject(pDicomObject, pTagName);
    if (parentObject == null) {
      return false;
    }

    // The path is resolved a second time to find the element; it is then deleted from the parent
    // found above.
    final DataElement element = getDataElement(pDicomObject, pTagName);
    if (element == null) {
      return false;
    }

    parentObject.deleteItem_ge(element.getGroup(), element.getElement());
    return true;
  }

  /**
   * Inserts a new sequence item into a sequence tag.
   * @param pTagName the name of the sequence.
   * @return true if a new sequence item is added to the tag.
   * @throws Exception when the provided tag can't be found.
   */
  public static boolean insertDicomSequenceTag(DicomObject pDicomObject,
      String pTagName) throws Exception {
    final String[] tagNames = pTagName.split("\\.");
    final DicomObject parentObject =
        getParentDicomObject(pDicomObject, pTagName);

    boolean tagInserted = false;

    if (parentObject == null) {
      return false;
    }

    final DDictEntry dictEntry =
        getDictEntry(tagNames[tagNames.length - 1]);
    if (dictEntry == null) {
      throw new Exception("Tag  '" + pTagName + "' does not  exist in the "
          + "Dictionary and so cannot be inserted.");
    }

    try {
      // An empty item is appended to the sequence named by the last segment in the parent object.
      parentObject.addSequenceItem_ge(dictEntry.getGroup(), dictEntry
          .getElement(), new DicomObject());
      tagInserted = true;
    }
    catch (final DicomException exp) {
      throw new Exception(exp.getMessage(), exp);
    }
    return tagInserted;
  }

  /**
   * Inserts a new tag into the data.
   * @param pTagName name of the tag.
   * @param pTagValue new value of the tag.
   * @return true if a new tag is added to the data.
   * @throws Exception when the provided tag can't be found.
   */
  public static boolean insertDicomTag(DicomObject pObject, String pTagName,
      String pTagValue) throws Exception {
    final String[] tagNames = pTagName.split("\\.");
    final DicomObject parentObject = getParentDicomObject(pObject, pTagName);
    if (parentObject == null) {
      return false;
    }

    boolean tagInserted = false;
    final String[] tagValues = pTagValue.split(SLASH);
    final DDictEntry dictEntry =
        getDictEntry(tagNames[tagNames.length - 1]);

    if (dictEntry == null) {
      // the new tag does not exist in dictionary
      throw new Exception("Tag '" + pTagName + "' does not exist in the "
          + "Dictionary and so cannot be inserted.");
    }

    // newDataElement_ge is called on the parent found from the path, and each "/"-separated value
    // is then added in turn.
    final DataElement dataElement =
        parentObject
        .newDataElement_ge(dictEntry.getGroup(), dictEntry.getElement());

    for (int i = 0; i < tagValues.length; i++) {
      try {
        dataElement.addString(tagValues[i]);
        tagInserted = true;
      }
      catch (final DicomException ex) {
        logger.error(ex.getMessage());
        throw new Exception(ex.getMessage(), ex);
      }
    }

    return tagInserted;
  }

  public static void main(String[] pArgs) throws Exception {
    final String testFileName =
      "C:/Users/someuser/Desktop/SPot 1 0,0 and tuning 5 MU by spot.dcm";

    final DicomObject data = DicomUtilities.openFile(testFileName, false);
    find(data, "InstanceCreationDate");
    find(data, "IonBeamSequence[0].PatientSupportType");
  }

  private static void find(DicomObject pData, String pTagName) throws Exception {
    System.out.println("Finding " + pTagName);
    final Object[] values = getValues(pData, pTagName);
    for (int i = 0; i < values.length; i++) {
      System.out.print(values[i] + " ## ");
    }
    System.out.println();
  }

  /**
   * Logger field.
   */
  private static Logger logger = Logger.getLogger(TagUtilities.class);

  private static final String SLASH = "/";
}
