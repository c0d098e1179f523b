package com.garberex.dicom.network;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.SOPClass;
import com.garberex.dicom.UID;
import com.garberex.dicom.UnknownUIDException;

/**
 * A DICOM command object.
 */
public class Command extends DicomObject
{
 	/**
 	 * Each response code is its request code with bit 0x8000 set, for example C-STORE 0x0001 and
 	 * 0x8001. C-CANCEL has only a request code.
 	 */
 	public static final int N_EVENT_REPORT_REQUEST	= 256;		//hex 0x100;
	public static final int N_EVENT_REPORT_RESPONSE = 33024;	//hex 0x8100;
	public static final int N_GET_REQUEST	= 272;		//hex 0x110;
	public static final int N_GET_RESPONSE	= 33040;	//hex 0x8110;
	public static final int N_SET_REQUEST	= 288;		//hex 0x120;
	public static final int N_SET_RESPONSE	= 33056;	//hex 0x8120;
	public static final int N_ACTION_REQUEST	= 304;		//hex 0x130;
	public static final int N_ACTION_RESPONSE = 33072;	//hex 0x8130;
	public static final int N_CREATE_REQUEST	= 320;		//hex 0x140;
	public static final int N_CREATE_RESPONSE = 33088;	//hex 0x8140;
	public static final int N_DELETE_REQUEST	= 336;		//hex 0x150;
	public static final int N_DELETE_RESPONSE = 33104;	//hex 0x8150;
	public static final int C_STORE_REQUEST	= 1;		//hex 0x1;
	public static final int C_STORE_RESPONSE	= 32769;	//hex 0x8001;
	public static final int C_GET_REQUEST	= 16;		//hex 0x10;
	public static final int C_GET_RESPONSE	= 32784;	//hex 0x8010;
	public static final int C_FIND_REQUEST	= 32;		//hex 0x20;
	public static final int C_FIND_RESPONSE	= 32800;	//hex 0x8020;
	public static final int C_MOVE_REQUEST	= 33;		//hex 0x21;
	public static final int C_MOVE_RESPONSE	= 32801;	//hex 0x8021;
	public static final int C_ECHO_REQUEST	= 48;		//hex 0x30;
	public static final int C_ECHO_RESPONSE = 32816;	//hex 0x8030;
	public static final int C_CANCEL_REQUEST	= 4095;	//hex 0xFFF;
	public static final int MEDIUM_PRIORITY	= 0;		//hex 0x0;
	public static final int HIGH_PRIORITY	= 1;		//hex 0x1;
	public static final int LOW_PRIORITY	= 2;		//hex 0x2;

    Command()
    {
        super();
    }

    // Tags below are given by their DDict index.

    public int getCommandType() throws DicomException
    {
        // All tag accessors use DDict indexes, not group/element numbers. Required tags throw
        // DicomException when absent.
        return getIntTag(DDict.dCommandField);
    }

    public void setCommandType(int type) throws DicomException
    {
        set(DDict.dCommandField, new Integer(type));
    }

    public int getMessageID() throws DicomException
    {
        return getIntTag(DDict.dMessageID);
    }

    public void setMessageID(int id) throws DicomException
    {
        set(DDict.dMessageID, new Integer(id));
    }

    public int getResponseMessageID() throws DicomException
    {
        return getIntTag(DDict.dMessageIDBeingRespondedTo);
    }

    public void setResponseMessageID(int id) throws DicomException
    {
        set(DDict.dMessageIDBeingRespondedTo, new Integer(id));
    }

    public int getStatus() throws DicomException
    {
        return getIntTag(DDict.dStatus);
    }

    public void setStatus(int status) throws DicomException
    {
        set(DDict.dStatus, new Integer(status));
    }

    public int getAffectedSOPClass() throws DicomException
    {
        return getSOPClassTag(DDict.dAffectedSOPClassUID);
    }

    public void setAffectedSOPClass(int sopClass) throws DicomException
    {
        // The SOP class constant is stored as its UID string. An IllegalValueException is rethrown
        // as DicomException with the original kept as its cause.
        try {
            set(DDict.dAffectedSOPClassUID, UID.getUIDEntry(sopClass).getValue());
        }
        catch(IllegalValueException exception)
        {
            DicomException dicomException = new DicomException(exception+"");
            dicomException.initCause(exception);
            throw dicomException;
        }
    }

    public int getRequestedSOPClass() throws DicomException
    {
        return getSOPClassTag(DDict.dRequestedSOPClassUID);
    }

    public void setRequestedSOPClass(int sopClass) throws DicomException
    {
        try {
            set(DDict.dRequestedSOPClassUID, UID.getUIDEntry(sopClass).getValue());
        }
        catch(IllegalValueException exception)
        {
            DicomException dicomException = new DicomException(exception+"");
            dicomException.initCause(exception);
            throw dicomException;
        }
    }

    public String getAffectedSOPInstance() throws DicomException
    {
        return getStringTag(DDict.dAffectedSOPInstanceUID);
    }

    public void setRequestedSOPInstance(String sopInstance) throws DicomException
    {
        set(DDict.dRequestedSOPInstanceUID, sopInstance);
    }

    public String getRequestedSOPInstance() throws DicomException
    {
        return getStringTag(DDict.dRequestedSOPInstanceUID);
    }

    public void setAffectedSOPInstance(String sopInstance) throws DicomException
    {
        set(DDict.dAffectedSOPInstanceUID, sopInstance);
    }

    public void hasData(boolean hasData) throws DicomException
    {
        // 257 marks "no data set follows". Any other value counts as present, and 0 is written
        // when a data set follows.
        if (!hasData) {
            set(DDict.dCommandDataSetType, new Integer(257));
        }
        else {
            set(DDict.dCommandDataSetType, new Integer(0));
        }
    }

    public boolean hasData() throws DicomException
    {
        // A missing data set flag throws rather than defaulting, so every Command built here sets
        // it.
        Object obj = get(DDict.dCommandDataSetType);
        if (obj == null) 
            throw new DicomException(buildTagErrorMessage(8, "tag value missing"));
        return ((Integer)obj).intValue() != 257;
    }

    public int getPriority() throws DicomException
    {
        return getIntTag(DDict.dPriority);
    }

    public void setPriority(int priority) throws DicomException
    {
        set(DDict.dPriority, new Integer(priority));
    }

    public String getMoveOriginatorAE() throws DicomException
    {
        return getStringTag(DDict.dMoveOriginatorApplicationEntityTitle);
    }

    public void setMoveOriginatorAE(String aet) throws DicomException
    {
        set(DDict.dMoveOriginatorApplicationEntityTitle, aet);
    }

    public int getRemainingSuboperations() throws DicomException
    {
        // Optional counters return -1 when the tag is absent, so a stored -1 cannot be told apart
        // from a missing tag.
        return getOptionalIntTag(DDict.dNumberOfRemainingSuboperations, false);
    }

    public void setRemainingSuboperations(int num) throws DicomException
    {
        set(DDict.dNumberOfRemainingSuboperations, new Integer(num));
    }

    public int getCompletedSuboperations() throws DicomException
    {
        return getOptionalIntTag(DDict.dNumberOfCompletedSuboperations, false);
    }

    public void setCompletedSuboperations(int num) throws DicomException
    {
        set(DDict.dNumberOfCompletedSuboperations, new Integer(num));
    }

    public int getFailedSuboperations() throws DicomException
    {
        return getOptionalIntTag(DDict.dNumberOfFailedSuboperations, false);
    }

    public void setFailedSuboperations(int num) throws DicomException
    {
        set(DDict.dNumberOfFailedSuboperations, new Integer(num));
    }

    public int getWarningSuboperations() throws DicomException
    {
        return getOptionalIntTag(DDict.dNumberOfWarningSuboperations, false);
    }

    public void setWarningSuboperations(int num) throws DicomException
    {
        set(DDict.dNumberOfWarningSuboperations, new Integer(num));
    }

    public int getMoveOriginatorID() throws DicomException
    {
        return getIntTag(DDict.dMoveOriginatorMessageID);
    }

    public void setMoveOriginatorMessageID(int id) throws DicomException
    {
        set(DDict.dMoveOriginatorMessageID, new Integer(id));
    }

    public void setMoveDestination(String moveDest) throws DicomException
    {
    	set(DDict.dMoveDestination, moveDest);
    }

    public int getEventTypeID() throws DicomException
    {
    	return getOptionalIntTag(DDict.dEventTypeID, false);
    }

    public void setEventTypeID(int typeID) throws DicomException
    {
    	set(DDict.dEventTypeID, new Integer(typeID));
    }

    public int getActionTypeID() throws DicomException
    {
    	return getOptionalIntTag(DDict.dActionTypeID, false);
    }

    public void setActionTypeID(int typeID) throws DicomException
    {
    	set(DDict.dActionTypeID, new Integer(typeID));
    }

    /**
     * Retrieves a string representation of the type of this Command object.
     * The string returned is one of the command names listed below.
     * <ol><li>Note 1: Response-command is always <tt><i>command name</i>-RESPONSE</tt>.
     * <li>Note 2: Request-command is always <tt><i>command name</i>-REQUEST</tt>.
     * </ol>
     * <ul>The available command names are:
     * <li>C-ECHO
     * <li>C-FIND
     * <li>C-GET
     * <li>C-CANCEL
     * <li>C-MOVE
     * <li>C-STORE
     * <li>N-ACTION
     * <li>N-CREATE
     * <li>N-DELETE
     * <li>N-EVENT-REPORT
     * <li>N-SET
     * <li>N-GET
     * </ul>
     * @return a string containing the name of this command.
     * @throws DicomException if the command type integer value is missing or unrecognizable.
     */
    public String getCommandName() throws DicomException
    {
        int type = getCommandType();
        switch(type) {
            case C_STORE_REQUEST:
	        return "C-STORE-REQUEST";
	    case C_STORE_RESPONSE:
	        return "C-STORE-RESPONSE";
	    case C_GET_REQUEST:
	        return "C-GET-REQUEST";
	    case C_GET_RESPONSE:
	        return "C-GET-RESPONSE";
	    case C_FIND_REQUEST:
	        return "C-FIND-REQUEST";
	    case C_FIND_RESPONSE:
	        return "C-FIND-RESPONSE";
	    case C_MOVE_REQUEST:
	        return "C-MOVE-REQUEST";
	    case C_MOVE_RESPONSE:
	        return "C-MOVE-RESPONSE";
	    case C_ECHO_REQUEST:
	        return "C-ECHO-REQUEST";
	    case C_ECHO_RESPONSE:
	        return "C-ECHO-RESPONSE";
	    case N_EVENT_REPORT_REQUEST:
	        return "N-EVENT-REPORT-REQUEST";
	    case N_EVENT_REPORT_RESPONSE:
	        return "N-EVENT-REPORT-RESPONSE";
	    case N_GET_REQUEST:
	        return "N-GET-REQUEST";
	    case N_GET_RESPONSE:
	        return "N-GET-RESPONSE";
	    case N_SET_REQUEST:
	        return "N-SET-REQUEST";
	    case N_SET_RESPONSE:
	        return "N-SET-RESPONSE";
	    case N_ACTION_REQUEST:
	        return "N-ACTION-REQUEST";
	    case N_ACTION_RESPONSE:
	        return "N-ACTION-RESPONSE";
	    case N_CREATE_REQUEST:
	        return "N-CREATE-REQUEST";
	    case N_CREATE_RESPONSE:
	        return "N-CREATE-RESPONSE";
	    case N_DELETE_REQUEST:
	        return "N-DELETE-REQUEST";
	    case N_DELETE_RESPONSE:
	        return "N-DELETE-RESPONSE";
            case C_CANCEL_REQUEST:
                return "C-CANCEL-REQUEST";
            default:
                throw new DicomException("Unknown command field: " + type);
        }
    }

    /**
     * Create a new Command object for a request.
     * @param commandField The command field tag value.
     * @param messageID an integer value referring to the message number.
     * @param hasDataSet boolean indicating if the request is followed by a
     * data set.
     * @param affectedSopClass an integer value referring to the SOP class constant.
     * @return a Command object containing all created tag entries.
     */
    private static Command createRequest(int commandField, int messageID, boolean hasDataSet, int affectedSopClass) throws DicomException
    {
        // Every request gets command type, data set flag and message ID before its class-specific
        // tags.
        Command cmd = new Command();
        cmd.setCommandType(commandField);
        cmd.hasData(hasDataSet);
        cmd.setMessageID(messageID);
        // N-GET, N-SET, N-ACTION and N-DELETE put the SOP class in the requested tag. All other
        // requests, including N-CREATE and N-EVENT-REPORT, use the affected tag.
        switch(commandField) {
            case Command.N_GET_REQUEST:
            case Command.N_SET_REQUEST:
            case Command.N_ACTION_REQUEST:
            case Command.N_DELETE_REQUEST:
                cmd.setRequestedSOPClass(affectedSopClass);
                break;
            default:
                cmd.setAffectedSOPClass(affectedSopClass);
                break;
        }
        return cmd;
    }


    /**
     * Create a new Command object for a response.
     * @param commandField The command field tag value.
     * @param responseMessageID an integer value referring to the message number being responded to.
     * @param hasDataSet boolean indicating if the response is followed by a
     * data set.
     * @param sopClass an integer value referring to the SOP class constant.
     * @return a Command object containing all created tag entries.
     */
    private static Command createResponse(int commandField, int responseMessageID, boolean hasDataSet, int sopClass) throws DicomException
    {
        // Responses always carry the class in the affected tag, and the request's message ID
        // becomes the response message ID.
        Command cmd = new Command();
        cmd.setCommandType(commandField);
        cmd.hasData(hasDataSet);
        cmd.setResponseMessageID(responseMessageID);
        cmd.setAffectedSOPClass(sopClass);
        return cmd;
    }

    /**
     * Get a Command object for a C-ECHO request.
     * @param messageID an integer value referring to the message number.
     * @param affectedSOPClass an integer value referring to the SOP class constant.
     */
    public static Command createCEchoReq(int messageID, int affectedSOPClass) throws DicomException
    {
        return createRequest(Command.C_ECHO_REQUEST, messageID, false, affectedSOPClass);
    }

    public static Command createCEchoRes(Command req, int status) throws DicomException
    {
        // The request must hold an affected SOP class that the dictionary knows, otherwise this
        // throws.
        Command cmd = createResponse(Command.C_ECHO_RESPONSE, req.getMessageID(), false, req.getAffectedSOPClass());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a C-STORE request.
     * @param messageID an integer value referring to the message number.
     * @param affectedSOPClass an integer value referring to the SOP class constant.
     * @param priority an integer indicating the priority constant.
     * @param affectedSOPInstance a String object referring to the SOP instance constant.
     */

    public static Command createCStoreReq(int messageID, int affectedSOPClass, int priority, String affectedSOPInstance) throws DicomException
    {
        Command cmd = createRequest(Command.C_STORE_REQUEST, messageID, true, affectedSOPClass);
        cmd.setAffectedSOPInstance(affectedSOPInstance);
        cmd.setPriority(priority);
        return cmd;
    }

    public static Command createCStoreRes(Command req, int status) throws DicomException
    {
        // The response's data set flag is always false, whatever the request carried.
        Command cmd = createResponse(Command.C_STORE_RESPONSE, req.getMessageID(), false, req.getAffectedSOPClass());
        cmd.setAffectedSOPInstance(req.getAffectedSOPInstance());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a C-FIND request.
     * @param messageID an integer value referring to the message number.
     * @param affectedSOPClass an integer value referring to the SOP class constant.
     * @param priority an integer indicating the priority constant.
     */
    public static Command createCFindReq(int messageID, int affectedSOPClass, int priority) throws DicomException
    {
        Command cmd = createRequest(Command.C_FIND_REQUEST, messageID, true, affectedSOPClass);
        cmd.setPriority(priority);
        return cmd;
    }

    public static Command createCFindRes(Command req, int status, boolean hasData) throws DicomException
    {
        Command cmd = createResponse(Command.C_FIND_RESPONSE, req.getMessageID(), hasData, req.getAffectedSOPClass());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a C-CANCEL request.
     * @param request The command request that is to be canceled.
     */
    public static Command createCCancel(Command request) throws DicomException
    {
        // C-CANCEL carries no SOP class. It refers to the cancelled request only through the
        // response message ID.
        Command cmd = new Command();
        cmd.setCommandType(Command.C_CANCEL_REQUEST);
        cmd.hasData(false);
        cmd.setResponseMessageID(request.getMessageID());
        return cmd;
    }

    /**
     * Get a Command object for a C-GET request.
     * @param messageID an integer value referring to the message number.
     * @param affectedSOPClass an integer value referring to the SOP class constant.
     * @param priority an integer indicating the priority constant.
     */
    public static Command createCGetReq(int messageID, int affectedSOPClass, int priority) throws DicomException
    {
        Command cmd = createRequest(Command.C_GET_REQUEST, messageID, true, affectedSOPClass);
        cmd.setPriority(priority);
        return cmd;
    }

    public static Command createCGetRes(Command req, int status, boolean hasData) throws DicomException
    {
        Command cmd = createResponse(Command.C_GET_RESPONSE, req.getMessageID(), hasData, req.getAffectedSOPClass());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a C-MOVE request.
     * @param messageID an integer value referring to the message number.
     * @param affectedSOPClass an integer value referring to the SOP class constant.
     * @param priority an integer indicating the priority constant.
     * @param moveDest a String object containing the move destination.
     */
    public static Command createCMoveReq(int messageID, int affectedSOPClass, int priority, String moveDest) throws DicomException
    {
        Command cmd = createRequest(Command.C_MOVE_REQUEST, messageID, true, affectedSOPClass);
        cmd.setPriority(priority);
        cmd.setMoveDestination(moveDest);
        return cmd;
    }

    public static Command createCMoveRes(Command req, int status, boolean hasData) throws DicomException
    {
        Command cmd = createResponse(Command.C_MOVE_RESPONSE, req.getMessageID(), hasData, req.getAffectedSOPClass());
        cmd.setStatus(status);
        return cmd;
    }


    /**
     * Get a Command object for a N-EVENT-REPORT request.
     * @param messageID an integer value referring to the message number.
     * @param affectedSOPClass an integer value referring to the SOP class constant.
     * @param affectedSOPInstance a String object referring to the SOP instance constant.
     * @param eventTypeID an integer representing the eventTypeID constant.
     * @param hasData boolean indicating if this message is followed by a dataset.
     */
    public static Command createNEventReportReq(int messageID, int affectedSOPClass, String affectedSOPInstance, int eventTypeID, boolean hasData) throws DicomException
    {
        Command cmd = createRequest(Command.N_EVENT_REPORT_REQUEST, messageID, hasData, affectedSOPClass);
        cmd.setAffectedSOPInstance(affectedSOPInstance);
        cmd.setEventTypeID(eventTypeID);
        return cmd;
    }

    public static Command createNEventReportRes(Command req, int status, boolean hasData) throws DicomException
    {
        Command cmd = createResponse(Command.N_EVENT_REPORT_RESPONSE, req.getMessageID(), hasData, req.getAffectedSOPClass());
        cmd.setStatus(status);
        // Sets the same flag again with the value already passed to createResponse.
        cmd.hasData(hasData);
        return cmd;
    }

    /**
     * Get a Command object for a N-GET request.
     * @param messageID an integer value referring to the message number.
     * @param requestedSOPClass an integer value referring to the SOP class constant.
     * @param requestedSOPInstance a String object referring to the SOP instance constant.
     */
    public static Command createNGetReq(int messageID, int requestedSOPClass, String requestedSOPInstance) throws DicomException
    {
        Command cmd = createRequest(Command.N_GET_REQUEST, messageID, false, requestedSOPClass);
        cmd.setRequestedSOPInstance(requestedSOPInstance);
        return cmd;
    }

    public static Command createNGetRes(Command req, int status, boolean hasData) throws DicomException
    {
        // N-GET, N-SET, N-ACTION and N-DELETE requests hold their class in the requested tag, so
        // it is read from there.
        Command cmd = createResponse(Command.N_GET_RESPONSE, req.getMessageID(), hasData, req.getRequestedSOPClass());
        cmd.setAffectedSOPInstance(req.getRequestedSOPInstance());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a N-SET request.
     * @param messageID an integer value referring to the message number.
     * @param requestedSOPClass an integer value referring to the SOP class constant.
     * @param requestedSOPInstance a String object referring to the SOP instance constant.
     */
    public static Command createNSetReq(int messageID, int requestedSOPClass, String requestedSOPInstance) throws DicomException
    {
        Command cmd = createRequest(Command.N_SET_REQUEST, messageID, true, requestedSOPClass);
        cmd.setRequestedSOPInstance(requestedSOPInstance);
        return cmd;
    }

    public static Command createNSetRes(Command req, int status, boolean hasData) throws DicomException
    {
        Command cmd = createResponse(Command.N_SET_RESPONSE, req.getMessageID(), hasData, req.getRequestedSOPClass());
        // The requested instance of the request is answered in the affected instance tag.
        cmd.setAffectedSOPInstance(req.getRequestedSOPInstance());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a N-ACTION request.
     * @param messageID an integer value referring to the message number.
     * @param requestedSOPClass an integer value referring to the SOP class constant.
     * @param requestedSOPInstance a String object referring to the SOP instance constant.
     * @param actionTypeID an integer representing the actionTypeID constant.
     * @param hasData boolean indicating if this message is followed by a dataset.
     */
    public static Command createNActionReq(int messageID, int requestedSOPClass, String requestedSOPInstance, int actionTypeID, boolean hasData) throws DicomException
    {
        Command cmd = createRequest(Command.N_ACTION_REQUEST, messageID, hasData, requestedSOPClass);
        cmd.setRequestedSOPInstance(requestedSOPInstance);
        cmd.setActionTypeID(actionTypeID);
        return cmd;
    }

    public static Command createNActionRes(Command req, int status, boolean hasData) throws DicomException
    {
        Command cmd = createResponse(Command.N_ACTION_RESPONSE, req.getMessageID(), hasData, req.getRequestedSOPClass());
        cmd.setAffectedSOPInstance(req.getRequestedSOPInstance());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a N-CREATE request.
     * @param messageID an integer value referring to the message number.
     * @param requestedSOPClass an integer value referring to the SOP class constant.
     * @param requestedSOPInstance a String object referring to the SOP instance constant.
     * @param hasData boolean indicating if this message is followed by a dataset.
     */
    public static Command createNCreateReq(int messageID, int requestedSOPClass, String requestedSOPInstance, boolean hasData) throws DicomException
    {
        Command cmd = createRequest(Command.N_CREATE_REQUEST, messageID, hasData, requestedSOPClass);
        // The given instance UID is stored as the affected instance, although the parameter is
        // named requested.
        cmd.setAffectedSOPInstance(requestedSOPInstance);
        return cmd;
    }

    public static Command createNCreateRes(Command req, int status, boolean hasData) throws DicomException
    {
        Command cmd = createResponse(Command.N_CREATE_RESPONSE, req.getMessageID(), hasData, req.getAffectedSOPClass());
        cmd.setAffectedSOPInstance(req.getAffectedSOPInstance());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     * Get a Command object for a N-DELETE request.
     * @param messageID an integer value referring to the message number.
     * @param requestedSOPClass an integer value referring to the SOP class constant.
     * @param requestedSOPInstance a String object referring to the SOP instance constant.
     */
    public static Command createNDeleteReq(int messageID, int requestedSOPClass, String requestedSOPInstance) throws DicomException
    {
        Command cmd = createRequest(Command.N_DELETE_REQUEST, messageID, false, requestedSOPClass);
        cmd.setRequestedSOPInstance(requestedSOPInstance);
        return cmd;
    }

    public static Command createNDeleteRes(Command req, int status) throws DicomException
    {
        Command cmd = createResponse(Command.N_DELETE_RESPONSE, req.getMessageID(), false, req.getRequestedSOPClass());
        cmd.setAffectedSOPInstance(req.getRequestedSOPInstance());
        cmd.setStatus(status);
        return cmd;
    }

    /**
     *
     * Returns the value of an integer tag.
     *
     * @param   id   the tag id
     * @return  the value of the tag
     * @exception   DicomException if the tag value is missing
     */
    private int getIntTag(int id) throws DicomException
    {
      return getOptionalIntTag(id, true);
    }

    private int getOptionalIntTag(int id, boolean alwaysPresent) throws DicomException
    {
      // An absent tag either throws or yields -1, depending on alwaysPresent. A value that is not
      // an Integer fails the cast.
      Object obj = get(id);
      if (obj == null) {
        if(alwaysPresent)
          throw new DicomException(buildTagErrorMessage(id, "tag value missing"));
        else return -1;
      }
      return ((Integer) obj).intValue();
    }

    private String getStringTag(int id) throws DicomException
    {
        Object obj = get(id);
        if (obj == null) {
            throw new DicomException(buildTagErrorMessage(id, "tag value missing"));
        }
        return ((String) obj);
    }

    private int getSOPClassTag(int id) throws DicomException
    {
        Object obj = get(id);
        if (obj == null) {
            throw new DicomException(buildTagErrorMessage(id, "tag value missing"));
        }
        try {
            // Converts the stored UID string back to a SOP class constant. A UID missing from the
            // dictionary becomes a DicomException.
            return SOPClass.getUIDEntry((String)obj).getConstant();
        }
        catch(UnknownUIDException uue) {
            throw new DicomException("SOP Class/Meta SOP Class '" + obj + "' not found in dictionary");
        }
    }

    private String buildTagErrorMessage(int id, String reason)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("unable to extract ");
        buf.append(DDict.getDescription(id));
        buf.append(" tag value from command");
        // A null reason leaves the message ending at "from command".
        if (reason != null) {
            buf.append(": ");
            buf.append(reason);
        }
        return buf.toString();
    }
}
