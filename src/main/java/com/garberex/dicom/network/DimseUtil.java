/*
 * Builds and reads DIMSE command sets held in DicomObject instances, the command part of each
 * DICOM network message. Each create method starts from an empty DicomObject and sets the command
 * field to one of the constants below. It then sets the message id (requests) or the id being
 * responded to (responses) and a data set type of dataSetPresent or dataSetAbsent, plus the SOP
 * class, instance, priority, status and counter tags that message type carries. SOP class
 * arguments come in as integer constants and are stored as UID strings through UID.getUIDEntry;
 * getAffectedSOPClass and getRequestedSOPClass turn those strings back into constants. The
 * commandNames table is filled once when the class loads and maps command field values to
 * printable names for logging.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.UnknownUIDException;

import java.util.Hashtable;

/**
 * A collection of helper methods.
 * 
 * @see DicomObject
 */
public class DimseUtil {
  // DIMSE types
  public static final int N_EVENT_REPORT_REQUEST = 0x0100,
      N_EVENT_REPORT_RESPONSE = 0x8100, N_GET_REQUEST = 0x0110,
      N_GET_RESPONSE = 0x8110, N_SET_REQUEST = 0x0120,
      N_SET_RESPONSE = 0x8120, N_ACTION_REQUEST = 0x0130,
      N_ACTION_RESPONSE = 0x8130, N_CREATE_REQUEST = 0x0140,
      N_CREATE_RESPONSE = 0x8140, N_DELETE_REQUEST = 0x0150,
      N_DELETE_RESPONSE = 0x8150, C_STORE_REQUEST = 0x0001,
      C_STORE_RESPONSE = 0x8001, C_GET_REQUEST = 0x0010,
      C_GET_RESPONSE = 0x8010, C_FIND_REQUEST = 0x0020,
      C_FIND_RESPONSE = 0x8020, C_MOVE_REQUEST = 0x0021,
      C_MOVE_RESPONSE = 0x8021, C_ECHO_REQUEST = 0x0030,
      C_ECHO_RESPONSE = 0x8030, C_CANCEL_FIND_REQUEST = 0x0fff;

  // Priority types
  public static final int MEDIUM_PRIORITY = 0x0000, HIGH_PRIORITY = 0x0001,
      LOW_PRIORITY = 0x0002;

  /**
   * Data set type stored by the builders when a data set follows the command. dataPresent treats
   * every value other than 0x0101 as present, so this 0x0000 reads back as true.
   */
  private static final Integer dataSetPresent = new Integer(0x0000);

  /**
   * Data set type meaning no data set follows, and the one value dataPresent maps to false. Both
   * wrappers are shared by every message built here, which works because Integer values cannot be
   * changed.
   */
  private static final Integer dataSetAbsent = new Integer(0x0101);

  /**
   * Maps boxed command field values to their names. It is written only through putCommandName from
   * the static initializer and read by getCommandName. Keys are fresh Integer instances, but
   * Hashtable matches keys with Integer.equals, so a lookup with another Integer of the same value
   * finds the entry.
   */
  private static Hashtable commandNames = new Hashtable();

  // Command tag indexes used with DicomObject below:
  // 1 affected SOP class UID, 2 requested SOP class UID, 3 command field,
  // 4 message id, 5 message id being responded to, 6 move destination,
  // 7 priority, 8 data set type, 9 status, 13 affected SOP instance UID,
  // 14 requested SOP instance UID, 15 event type id, 18 action type id,
  // 19-22 remaining/completed/failed/warning sub-operations,
  // 23 move originator AE title, 24 move originator message id.

  static {
    // Registers a name for each of the 23 DIMSE constants declared above. Each response code is
    // its request code with 0x8000 set, e.g. 0x0001 and 0x8001 for C-STORE. A new constant added
    // above needs its own line here, or getCommandName returns null for it.
    putCommandName(N_EVENT_REPORT_REQUEST, "N-EVENT-REPORT-REQUEST");
    putCommandName(N_EVENT_REPORT_RESPONSE, "N-EVENT-REPORT-RESPONSE");
    putCommandName(N_GET_REQUEST, "N-GET-REQUEST");
    putCommandName(N_GET_RESPONSE, "N-GET-RESPONSE");
    putCommandName(N_SET_REQUEST, "N-SET-REQUEST");
    putCommandName(N_SET_RESPONSE, "N-SET-RESPONSE");
    putCommandName(N_ACTION_REQUEST, "N-ACTION-REQUEST");
    putCommandName(N_ACTION_RESPONSE, "N-ACTION-RESPONSE");
    putCommandName(N_CREATE_REQUEST, "N-CREATE-REQUEST");
    putCommandName(N_CREATE_RESPONSE, "N-CREATE-RESPONSE");
    putCommandName(N_DELETE_REQUEST, "N-DELETE-REQUEST");
    putCommandName(N_DELETE_RESPONSE, "N-DELETE-RESPONSE");
    putCommandName(C_STORE_REQUEST, "C-STORE-REQUEST");
    putCommandName(C_STORE_RESPONSE, "C-STORE-RESPONSE");
    putCommandName(C_GET_REQUEST, "C-GET-REQUEST");
    putCommandName(C_GET_RESPONSE, "C-GET-RESPONSE");
    putCommandName(C_FIND_REQUEST, "C-FIND-REQUEST");
    putCommandName(C_FIND_RESPONSE, "C-FIND-RESPONSE");
    putCommandName(C_MOVE_REQUEST, "C-MOVE-REQUEST");
    putCommandName(C_MOVE_RESPONSE, "C-MOVE-RESPONSE");
    putCommandName(C_ECHO_REQUEST, "C-ECHO-REQUEST");
    putCommandName(C_ECHO_RESPONSE, "C-ECHO-RESPONSE");
    putCommandName(C_CANCEL_FIND_REQUEST, "C-CANCEL-FIND-REQUEST");
  }

  /**
   * Boxes the command code so it can act as a Hashtable key. Registering the same code twice
   * replaces the earlier name.
   */
  private final static void putCommandName(int dimse, String name) {
    commandNames.put(new Integer(dimse), name);
  }

  /**
   * Returns the named type of the given DIMSE (for logging purposes).
   * 
   * @return The name of the DIMSE type when present in the internal map, null
   *         otherwise.
   */
  public static String getCommandName(int dimse) {
    // Boxes the argument so it matches the keys stored by putCommandName. Codes that were never
    // registered, for example 0x0002, give null, so a caller printing the result sees "null".
    return (String) commandNames.get(new Integer(dimse));
  }

  //
  //
  // GETTERS
  //
  //

  /**
   * @throws IllegalValueException
   *           when the dicomobject does not contain a command type tag.
   */
  public static int getCommandType(DicomObject dcsset)
      throws IllegalValueException {
    int commandtype;
    Integer tmp;

    // Reads the command field as an Integer. A missing tag means the object is not a command set.
    // A value stored under another type fails the cast with ClassCastException.
    if ((tmp = (Integer) dcsset.get(DDict.dCommandField)) == null) {
      throw new IllegalValueException("dicomset is not a DIMSE command");
    }

    // Unboxes the stored value unchanged, so the result can be compared directly with constants
    // such as C_STORE_REQUEST or passed to getCommandName.
    commandtype = tmp.intValue();

    return commandtype;
  }

  /**
   * @throws IllegalValueException
   *           when the dicomobject does not contain a message id tag.
   */
  public static int getMessageID(DicomObject dcsset)
      throws IllegalValueException {
    int messageid;
    Integer tmp;

    // Only the request builders here set dMessageID. Responses carry dMessageIDBeingRespondedTo
    // instead, so calling this on a response built by this class throws.
    if ((tmp = (Integer) dcsset.get(DDict.dMessageID)) == null) {
      throw new IllegalValueException(
          "dicomset does not contain MessageID tag");
    }

    messageid = tmp.intValue();

    return messageid;
  }

  /**
   * @throws IllegalValueException
   *           when the dicomobject does not contain a message id
   *                being responded to tag.
   */
  public static int getMessageIDBeingRespondedTo(DicomObject dcsset)
      throws IllegalValueException {
    int messageid;
    Integer tmp;

    // Set by every response builder and by createCancelRequest, and by none of the request
    // builders. Reading it from a request built here therefore throws.
    if ((tmp = (Integer) dcsset.get(DDict.dMessageIDBeingRespondedTo)) == null) {
      throw new IllegalValueException(
          "dicomset does not contain MessageIDBeingRespondedTo tag");
    }

    messageid = tmp.intValue();

    return messageid;
  }

  /**
   * @throws IllegalValueException
   *           when the dicomobject does not contain a prioriry tag.
   */
  public static int getPriority(DicomObject dcsset)
      throws IllegalValueException {
    int priority;
    Integer tmp;

    // Priority is set only by createMoveRequest, createCGetRequest, createStoreRequest and
    // createFindRequest; other messages built here lack the tag and throw. The value is returned
    // as stored, without checking it against the priority constants.
    if ((tmp = (Integer) dcsset.get(DDict.dPriority)) == null) {
      throw new IllegalValueException("dicomset does not contain Priority tag");
    }

    priority = tmp.intValue();

    return priority;
  }

  /**
   * Returns the uid constant representing the affected sop-class uid.
   * 
   * @throws UnknownUIDException
   *           when the sop-class uid is not known by the UID table.
   */
  public static int getAffectedSOPClass(DicomObject dcsset)
      throws IllegalValueException, UnknownUIDException {
    // Reverses the builders' conversion: the stored UID string is looked up in the UID table and
    // its integer constant is returned. Unlike the getters above, the tag is read without a
    // presence check.
    return UID.getUIDEntry(
        (String) dcsset.get(DDict.dAffectedSOPClassUID)).getConstant();
  }

  public static String getAffectedSOPInstance(DicomObject dcsset)
      throws IllegalValueException {
    // Returns the instance UID string as stored, or null when the tag is absent. A missing tag
    // does not throw here, unlike getMessageID.
    return (String) dcsset.get(DDict.dAffectedSOPInstanceUID);
  }

  /**
   * Returns the uid constant representing the requested sop-class uid.
   * 
   * @throws UnknownUIDException
   *           when the sop-class uid is not known by the UID table.
   */
  public static int getRequestedSOPClass(DicomObject dcsset)
      throws IllegalValueException, UnknownUIDException {
    // Same conversion as getAffectedSOPClass, but reads the requested SOP class tag. Of the
    // builders here, only the N-GET, N-SET, N-ACTION and N-DELETE request builders set that tag.
    return UID.getUIDEntry(
        (String) dcsset.get(DDict.dRequestedSOPClassUID)).getConstant();
  }

  public static String getRequestedSOPInstance(DicomObject dcsset)
      throws IllegalValueException, UnknownUIDException {
    // No UID table lookup happens here. The string is returned as stored, or null when the tag is
    // absent.
    return (String) dcsset.get(DDict.dRequestedSOPInstanceUID);
  }

  /**
   * @return whether or not a data set is present in the dicomobject.
   * @throws IllegalValueException
   *           when the dicomobject does not contain a DataSetType
   *                tag.
   */
  public static boolean dataPresent(DicomObject dcsset)
      throws IllegalValueException {
    // Every builder here sets this tag except createCancelRequest, so passing a cancel message
    // built here makes this method throw.
    Integer tmp = (Integer) dcsset.get(DDict.dCommandDataSetType);

    if (tmp == null) {
      throw new IllegalValueException("no DataSetType tag in dicomobject");
    }

    // Only 0x0101 (dataSetAbsent) means no data set. dataSetPresent (0x0000) and any other value,
    // even 0x0001, return true.
    if (tmp.intValue() == 0x0101) {
      return false;
    }
    else {
      return true;
    }
  }

  //
  //
  // MESSAGE CREATION
  //
  //
  /**
   * Creates a N-EVENT-REPORT-REQUEST message and returns the dicomobject. Most
   * parameters are obvious.
   */
  public static DicomObject createEventReportRequest(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      boolean hasDataSet, Integer eventTypeID) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    dicomobject.set(DDict.dCommandField, new Integer(N_EVENT_REPORT_REQUEST));
    // Every argument of this builder is required. A null affectedSOPClassUID fails on intValue()
    // with NullPointerException, and the constant must be known to UID.getUIDEntry. The tag
    // receives the UID string from getValue(), which getAffectedSOPClass later maps back to the
    // constant.
    dicomobject.set(DDict.dAffectedSOPClassUID,
        UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dMessageID, messageID);
    // hasDataSet picks the data set type. True stores dataSetPresent (0x0000) and false stores
    // dataSetAbsent (0x0101), matching what dataPresent reads back. The other builders with a
    // hasDataSet parameter repeat this choice.
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    dicomobject.set(DDict.dAffectedSOPInstanceUID,
        affectedSOPInstanceUID);
    // The event type id and instance UID are set without the null checks that
    // createEventReportResponse applies.
    dicomobject.set(DDict.dEventTypeID, eventTypeID);

    return dicomobject;
  }

  /**
   * Creates a N-EVENT-REPORT-RESPONSE message and returns the dicomobject.
   */
  public static DicomObject createEventReportResponse(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      boolean hasDataSet, Integer status, Integer eventTypeID)
      throws DicomException, IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    // Response builders treat the SOP class as optional: a null constant leaves the tag out
    // instead of failing on intValue().
    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(N_EVENT_REPORT_RESPONSE));
    // The request's message id goes into the being-responded-to tag, not dMessageID. That tag is
    // what getMessageIDBeingRespondedTo reads to pair this response with its request.
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    // The instance UID and the event type id are optional too, and each is left out when null.
    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }
    if (eventTypeID != null) {
      dicomobject.set(DDict.dEventTypeID, eventTypeID);
    }
    // Status is set without a null check, unlike the optional tags above.
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  /**
   * Builds an N-GET command addressed with the requested SOP class and requested instance, not the
   * affected ones. The SOP class constant must be non-null and known to the UID table.
   */
  public static DicomObject createNGetRequest(Integer messageID,
      Integer requestedSOPClassUID,
      String requestedSOPInstanceUID,
      int[] attributeTypeIDArray) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    dicomobject.set(DDict.dRequestedSOPClassUID,
        UID.getUIDEntry(requestedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(N_GET_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    // An N-GET request built here always reports dataSetAbsent.
    dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    dicomobject.set(DDict.dRequestedSOPInstanceUID,
        requestedSOPInstanceUID);

    return dicomobject;
  }

  /**
   * Creates a N-GET-RESPONSE message and returns the dicomobject.
   */
  public static DicomObject createNGetResponse(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      boolean hasDataSet, Integer status) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    // Same optional SOP class and instance handling as the other response builders. Status and the
    // id being responded to are always set.
    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(N_GET_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  /**
   * No hasDataSet parameter, so an N-SET request always reports dataSetPresent. The requested SOP
   * class constant must be non-null and known.
   */
  public static DicomObject createSetRequest(Integer messageID,
      Integer requestedSOPClassUID,
      String requestedSOPInstanceUID) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    dicomobject.set(DDict.dRequestedSOPClassUID,
        UID.getUIDEntry(requestedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(N_SET_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    dicomobject.set(DDict.dRequestedSOPInstanceUID,
        requestedSOPInstanceUID);

    return dicomobject;
  }

  /**
   * Creates a N-SET-RESPONSE message and returns the dicomobject.
   */
  public static DicomObject createSetResponse(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      boolean hasDataSet, Integer status) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(N_SET_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  /**
   * Unlike createActionResponse, actionTypeID and the requested instance UID are set without null
   * checks. The requested SOP class constant must be non-null.
   */
  public static DicomObject createActionRequest(Integer messageID,
      Integer requestedSOPClassUID,
      String requestedSOPInstanceUID,
      boolean hasDataSet,
      Integer actionTypeID) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    dicomobject.set(DDict.dRequestedSOPClassUID,
        UID.getUIDEntry(requestedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(N_ACTION_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    dicomobject.set(DDict.dRequestedSOPInstanceUID,
        requestedSOPInstanceUID);
    dicomobject.set(DDict.dActionTypeID, actionTypeID);

    return dicomobject;
  }

  /**
   * Creates a N-ACTION-RESPONSE message and returns the dicomobject.
   */
  public static DicomObject createActionResponse(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      boolean hasDataSet, Integer status, Integer actionTypeID)
      throws DicomException, IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(N_ACTION_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }
    // Here actionTypeID is optional and left out when null, while status is always set.
    if (actionTypeID != null) {
      dicomobject.set(DDict.dActionTypeID, actionTypeID);
    }
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  /**
   * Uses the affected SOP class tag rather than the requested one. The class constant is required,
   * while a null instance UID simply leaves that tag out.
   */
  public static DicomObject createCreateRequest(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      boolean hasDataSet) throws DicomException, IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    dicomobject.set(DDict.dAffectedSOPClassUID,
        UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(N_CREATE_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }

    return dicomobject;
  }

  /**
   * Creates a N-CREATE-RESPONSE message and returns the dicomobject.
   */
  public static DicomObject createCreateResponse(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      boolean hasDataSet, Integer status) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(N_CREATE_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  /**
   * Same shape as createNGetRequest: requested SOP class and instance, with dataSetAbsent always
   * reported.
   */
  public static DicomObject createDeleteRequest(Integer messageID,
      Integer requestedSOPClassUID,
      String requestedSOPInstanceUID) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    dicomobject.set(DDict.dRequestedSOPClassUID,
        UID.getUIDEntry(requestedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(N_DELETE_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    dicomobject.set(DDict.dRequestedSOPInstanceUID,
        requestedSOPInstanceUID);

    return dicomobject;
  }

  /**
   * Creates a N-DELETE-RESPONSE message and returns the dicomobject.
   */
  public static DicomObject createDeleteResponse(Integer messageID,
      Integer affectedSOPClassUID, String affectedSOPInstanceUID,
      Integer status) throws DicomException, IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(N_DELETE_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    // No hasDataSet parameter: an N-DELETE response built here always reports dataSetAbsent.
    dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  /**
   * The smallest request: SOP class, command field, message id and dataSetAbsent. The class
   * constant must be non-null.
   */
  public static DicomObject createEchoRequest(Integer messageID,
      Integer affectedSOPClassUID) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    dicomobject.set(DDict.dAffectedSOPClassUID,
        UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(C_ECHO_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);

    return dicomobject;
  }

  /**
   * Carries only the optional SOP class, the id being responded to, dataSetAbsent and the status.
   */
  public static DicomObject createEchoResponse(Integer messageID,
      Integer affectedSOPClassUID, Integer status) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(C_ECHO_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  /**
   * Always reports dataSetPresent. Priority and the move destination string are stored as passed.
   */
  public static DicomObject createMoveRequest(Integer messageID,
      Integer affectedSOPClassUID,
      Integer priority,
      String moveDestination) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    dicomobject.set(DDict.dAffectedSOPClassUID,
        UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(C_MOVE_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    dicomobject.set(DDict.dPriority, priority);
    dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    dicomobject.set(DDict.dMoveDestination, moveDestination);

    return dicomobject;
  }

  public static DicomObject createMoveResponse(Integer messageID,
      Integer affectedSOPClassUID,
      boolean hasDataSet,
      Integer status,
      Integer remainingSuboperations,
      Integer completedSuboperations,
      Integer failedSuboperations,
      Integer warningSuboperations) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(C_MOVE_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    dicomobject.set(DDict.dStatus, status);

    // Each of the four sub-operation counters is set only when non-null. For example, remaining 3
    // and completed 5 with failed and warning null gives an object without the failed and warning
    // tags.
    if (remainingSuboperations != null) {
      dicomobject.set(DDict.dNumberOfRemainingSuboperations,
          remainingSuboperations);
    }
    if (completedSuboperations != null) {
      dicomobject.set(DDict.dNumberOfCompletedSuboperations,
          completedSuboperations);
    }
    if (failedSuboperations != null) {
      dicomobject.set(DDict.dNumberOfFailedSuboperations,
          failedSuboperations);
    }
    if (warningSuboperations != null) {
      dicomobject.set(DDict.dNumberOfWarningSuboperations,
          warningSuboperations);
    }

    return dicomobject;
  }

  /**
   * Same shape as createMoveRequest, without a move destination.
   */
  public static DicomObject createCGetRequest(Integer messageID,
      Integer affectedSOPClassUID,
      Integer priority) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    dicomobject.set(DDict.dAffectedSOPClassUID,
        UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(C_GET_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    dicomobject.set(DDict.dPriority, priority);
    dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);

    return dicomobject;
  }

  public static DicomObject createCGetResponse(Integer messageID,
      Integer affectedSOPClassUID,
      boolean hasDataSet,
      Integer status,
      Integer remainingSuboperations,
      Integer completedSuboperations,
      Integer failedSuboperations,
      Integer warningSuboperations) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(C_GET_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    dicomobject.set(DDict.dStatus, status);

    // Same optional counter handling as createMoveResponse: each null counter leaves its tag out.
    if (remainingSuboperations != null) {
      dicomobject.set(DDict.dNumberOfRemainingSuboperations,
          remainingSuboperations);
    }
    if (completedSuboperations != null) {
      dicomobject.set(DDict.dNumberOfCompletedSuboperations,
          completedSuboperations);
    }
    if (failedSuboperations != null) {
      dicomobject.set(DDict.dNumberOfFailedSuboperations,
          failedSuboperations);
    }
    if (warningSuboperations != null) {
      dicomobject.set(DDict.dNumberOfWarningSuboperations,
          warningSuboperations);
    }

    return dicomobject;
  }

  public static DicomObject createStoreRequest(Integer messageID,
      Integer affectedSOPClassUID,
      Integer priority,
      String affectedSOPInstanceUID,
      String moveOriginatorApplicationEntityTitle,
      String moveOriginatorMessageID) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    dicomobject.set(DDict.dAffectedSOPClassUID,
        UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(C_STORE_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    dicomobject.set(DDict.dPriority, priority);
    dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    dicomobject.set(DDict.dAffectedSOPInstanceUID,
        affectedSOPInstanceUID);
    //if moveoriginator present
    if (moveOriginatorApplicationEntityTitle != null) {
      // The originator title is stored only when given. The originator message id below is checked
      // on its own, so either tag can appear without the other.
      dicomobject.set(DDict.dMoveOriginatorApplicationEntityTitle,
          moveOriginatorApplicationEntityTitle);
    }
    if (moveOriginatorMessageID != null) {
      // The id arrives as a String and is parsed with new Integer(String). "42" is stored as the
      // Integer 42, while non-numeric text throws NumberFormatException before the object is
      // returned.
      dicomobject.set(DDict.dMoveOriginatorMessageID,
          new Integer(moveOriginatorMessageID));
    }
    return dicomobject;
  }

  public static DicomObject createStoreResponse(Integer messageID,
      Integer affectedSOPClassUID,
      String affectedSOPInstanceUID,
      Integer status) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(C_STORE_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    // A C-STORE response built here always reports dataSetAbsent. Status is set before the
    // optional instance UID.
    dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    dicomobject.set(DDict.dStatus, status);

    if (affectedSOPInstanceUID != null) {
      dicomobject.set(DDict.dAffectedSOPInstanceUID,
          affectedSOPInstanceUID);
    }
    return dicomobject;
  }

  public static DicomObject createFindRequest(Integer messageID,
      Integer affectedSOPClassUID,
      Integer priority) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    dicomobject.set(DDict.dAffectedSOPClassUID,
        UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    dicomobject.set(DDict.dCommandField, new Integer(C_FIND_REQUEST));
    dicomobject.set(DDict.dMessageID, messageID);
    // Always reports dataSetPresent, so the receiver expects a data set to follow this command.
    dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    dicomobject.set(DDict.dPriority, priority);

    return dicomobject;
  }

  public static DicomObject createFindResponse(Integer messageID,
      Integer affectedSOPClassUID,
      boolean hasDataSet,
      Integer status) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();
    if (affectedSOPClassUID != null) {
      dicomobject.set(DDict.dAffectedSOPClassUID,
          UID.getUIDEntry(affectedSOPClassUID.intValue()).getValue());
    }
    dicomobject.set(DDict.dCommandField, new Integer(C_FIND_RESPONSE));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo, messageID);
    // Same data set type choice as the other builders with a hasDataSet parameter; status is
    // always set.
    if (hasDataSet) {
      dicomobject.set(DDict.dCommandDataSetType, dataSetPresent);
    }
    else {
      dicomobject.set(DDict.dCommandDataSetType, dataSetAbsent);
    }
    dicomobject.set(DDict.dStatus, status);

    return dicomobject;
  }

  public static DicomObject createCancelRequest(Integer message_id_being_responded_to) throws DicomException,
      IllegalValueException {
    DicomObject dicomobject = new DicomObject();

    // Only two tags are set: the command field, and the id of the request being cancelled in the
    // being-responded-to tag. With no data set type tag, dataPresent throws on this object, and
    // getMessageID throws as well.
    dicomobject.set(DDict.dCommandField, new Integer(C_CANCEL_FIND_REQUEST));
    dicomobject.set(DDict.dMessageIDBeingRespondedTo,
        message_id_being_responded_to);

    return dicomobject;
  }

}
