/*
 * Sends and receives DICOM upper-layer PDUs over one pair of byte streams: association requests
 * and responses, P-DATA messages, release and abort. The negotiated Request and Acknowledge are
 * kept as fields, and later sends and receives use them to pick presentation contexts and transfer
 * syntaxes, so negotiation must come first. Incoming P-DATA is gathered into separate command and
 * data buffers until a last-fragment flag arrives. All reads go through a pushback stream so that
 * the first byte of a PDU can be inspected before a parser consumes it.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.TransferSyntax;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.log.JdtLogger;
import com.garberex.tool.OutputBuffer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Vector;

public class Association {
    /**
     * Internal codes, not wire bytes: receivePdata returns these to say which kind of message has
     * just been completed.
     */
    private static final int COMMAND_TYPE = 0x08;

    private static final int DATA_TYPE = 0x09;

    /**
     * Also internal codes; peek maps the PDU type bytes 0x01 to 0x07 onto these values.
     */
    public static final int PDATA_PDU = 0x0a;

    public static final int RELEASE_REQUEST = 0x0b;

    public static final int ABORT = 0x0c;

    public static final int RELEASE_RESPONSE = 0x0d;

    public static final int ASSOCIATE_REQUEST = 0x0e;

    public static final int ASSOCIATE_ACKNOWLEDGE = 0x0f;

    public static final int ASSOCIATE_REJECT = 0x10;

    /**
     * Static, so the setters change this value for every Association in the process, not only this
     * instance.
     */
    static String implclassuid = "1.2.826.0.1.3680043.2.60.0.1";

    static String implversionname = Jdt.DEFAULT_IMPLEMENTATION_VERSION_NAME;

    private String calledTitle;

    private String callingTitle;

    /**
     * Copied from whichever side's negotiation PDU was read last; it bounds the size of outgoing
     * P-DATA PDUs.
     */
    private int maxPduSize;

    private InputStream inputStream;

    private OutputStream outputStream;

    /**
     * Wraps inputStream; every reader in this class goes through it, so a byte unread by peek or
     * receiveAssociateResponse is seen by the next parser.
     */
    private PushbackInputStream pushbackInputStream;

    private Request request;

    private Acknowledge acknowledgement;

    private ByteArrayOutputStream commandBuffer;

    private ByteArrayOutputStream dataBuffer;

    /**
     * Set when a command's last fragment has been read, even by a call that was waiting for data;
     * the next receiveCommandAsByteArray then returns the buffer without reading the stream.
     */
    private boolean commandReady = false;

    private boolean dataReady = false;

    private AssociateRequestPdu associateRequest;

    private AssociateAcknowledgePdu acknowledgePdu;

    private Vector presentationContextResults;

    /**
     * Updated by every PDV item read, so after a receive it holds the context ID of the last item
     * of the completed message.
     */
    private int currentPresentationContextId;

    /**
     * Passed only to command writes; data sets are always written with true here.
     */
    private boolean sequenceUndefLen = true;

    protected JdtLogger log = Jdt.getJdtLoggerFactory().getJdtLogger(Association.class);

    public Association(InputStream inputStream, OutputStream outputStream) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        pushbackInputStream = new PushbackInputStream(inputStream);
        commandBuffer = new ByteArrayOutputStream();
        dataBuffer = new ByteArrayOutputStream();
    }

    public void setImplementationVersionName(String p_version) {
        implversionname = p_version;
    }

    public String getImplementationVersionName() {
        return implversionname;
    }

    public void setImplementationClassUID(String p_uid) {
        implclassuid = p_uid;
    }

    public String getImplementationClassUID() {
        return implclassuid;
    }

    public void setSequenceUndefLen(boolean p_seqUndefLen) {
        sequenceUndefLen = p_seqUndefLen;
    }

    public boolean isSequenceUndefLen() {
        return sequenceUndefLen;
    }

    /**
     * Commands are always decoded with constant 8193, whatever the negotiated transfer syntax.
     * Returns null when the next completed message is a data set.
     */
    public DicomObject receiveCommand() throws IOException, IllegalValueException, DicomException, UnknownUIDException {
        byte[] tmp = receiveCommandAsByteArray();
        DicomObject obj;
        if (tmp != null) {
            obj = new DicomObject();
            obj.read(new ByteArrayInputStream(tmp), 8193, true);
            tmp = null;
            return obj;
        }

        return null;
    }

    /**
     * Returns null, without clearing anything, if receivePdata completes a data set first; that
     * data stays buffered with dataReady set for receiveDataAsByteArray.
     */
    public byte[] receiveCommandAsByteArray() throws IOException, IllegalValueException {
        if (commandReady) {
            byte[] tmp = commandBuffer.toByteArray();
            commandBuffer.reset();
            commandReady = false;
            return tmp;
        }

        else {
            if (receivePdata() == COMMAND_TYPE) {
                byte[] tmp = commandBuffer.toByteArray();
                commandBuffer.reset();
                commandReady = false;
                return tmp;
            }
        }

        return null;
    }

    public DicomObject receiveData() throws IOException, IllegalValueException, DicomException, UnknownUIDException {
        byte[] tmp = receiveDataAsByteArray();
        // Fallback when no acknowledged context matches the current ID, or when no Acknowledge is
        // held.
        int ts = 8193;
        DicomObject obj;
        // Read after the bytes arrive, so it is the context ID of the message's last PDV item.
        int current_pc = getCurrentPresentationContext();
        log.debug("current presentation context: " + current_pc);
        try {
            // Scans the contexts this side acknowledged or received; a later entry with the same
            // ID overrides an earlier one.
            if (acknowledgement != null) for (int i = 0; i < acknowledgement.getPresentationContexts(); i++) {
                if (current_pc == acknowledgement.getID(i)) {
                    ts = acknowledgement.getTransferSyntax(i).getConstant();
                }
            }
            log.debug(
                "current transfer syntax: " + TransferSyntax.getUIDEntry(ts).getName());
        }
        catch (Throwable e) {
            // Any failure, for example a matching context with no accepted transfer syntax, leaves
            // ts at whatever value it held before the failure and decoding still goes ahead.
            log.warn("could not derive transfer syntax from current pc " + current_pc + ", trying with ImplicitLittleEndian");
            log.error("", e);
        }
        if (tmp != null) {
            obj = new DicomObject();
            obj.read(new ByteArrayInputStream(tmp), ts, true);

            tmp = null;
            return obj;
        }

        return null;
    }

    public byte[] receiveDataAsByteArray() throws IOException, IllegalValueException {
        if (dataReady) {
            byte[] tmp = dataBuffer.toByteArray();
            dataBuffer.reset();
            dataReady = false;
            return tmp;
        }

        else {
            if (receivePdata() == DATA_TYPE) {
                byte[] tmp = dataBuffer.toByteArray();
                dataBuffer.reset();
                dataReady = false;
                return tmp;
            }
        }

        return null;
    }

    /**
     * Writes an A-ABORT, A-ASSOCIATE-RJ or A-ASSOCIATE-AC PDU depending on the runtime type; any
     * other Response writes nothing. Only the Acknowledge case is stored, which later sends and
     * receives need.
     */
    public void sendAssociateResponse(Response p_response) throws IOException, IllegalValueException {
        if (p_response instanceof Abort) {
            Abort a = (Abort) p_response;
            (new AbortPdu(a.getSource(), a.getReason())).write(outputStream);
        }
        else if (p_response instanceof Reject) {
            Reject r = (Reject) p_response;
            (new RejectPdu(r.getResult(), r.getSource(), r.getReason())).write(outputStream);
        }
        else if (p_response instanceof Acknowledge) {
            acknowledgement = (Acknowledge) p_response;
            acknowledgePdu = new AssociateAcknowledgePdu(acknowledgement);
            acknowledgePdu.write(outputStream);
            presentationContextResults = acknowledgePdu.getPresentationContexts();
        }
    }

    /**
     * A-RELEASE-RP: type 0x06, a reserved byte, length 4, then four reserved zero bytes, ten bytes
     * in all.
     */
    public void sendReleaseResponse() throws IOException, IllegalValueException {
        DataOutputStream dos = new DataOutputStream(outputStream);
        outputStream.write(0x06);
        outputStream.write(0x00);
        dos.writeInt(0x04);
        dos.writeInt(0x00);
    }

    /**
     * Maps an abstract syntax to a presentation context ID by matching the proposed Request
     * against the held Acknowledge, so both must be set by negotiation first.
     */
    public void send(int p_abstractUid, DicomObject cmd, DicomObject data) throws IOException, IllegalValueException,
        DicomException {
        UIDEntry uid = UID.getUIDEntry(p_abstractUid);

        // Only UID entries of type 1 or 4 are allowed as abstract syntaxes.
        if (uid.getType() != 4 && uid.getType() != 1) {
            throw new IllegalValueException("first argument should be Meta SOP Class or SOP Class");
        }

        int pcid = -1;

        // The labelled break stops at the first proposed context whose ID is acknowledged as
        // accepted. If the syntax was proposed but never accepted, pcid keeps the last matching ID
        // and sendInPresentationContext then throws because that context is not accepted.
        abstractSyntaxIsAccepted: for (int i = 0; i < request.getPresentationContexts(); i++) {
            if (request.getAbstractSyntax(i).getConstant() == p_abstractUid) {
                pcid = request.getID(i);

                for (int j = 0; j < acknowledgement.getPresentationContexts(); j++) {
                    if ((acknowledgement.getID(j) == pcid) && (acknowledgement.getResult(j) == Acknowledge.ACCEPTANCE)) {
                        break abstractSyntaxIsAccepted;
                    }
                }
            }
        }

        if (pcid == -1) {
            throw new IllegalValueException("no accepted presentation context with specified abstract syntax");
        }

        sendInPresentationContext(pcid, cmd, data);
    }

    public void send(byte p_contextId, DicomObject cmd, DicomObject data) throws IOException, IllegalValueException,
        DicomException {
        sendInPresentationContext((int) p_contextId, cmd, data);
    }

    public void sendInPresentationContext(byte p_contextId, DicomObject cmd, DicomObject data) throws IOException,
        IllegalValueException, DicomException {
        sendInPresentationContext((int) p_contextId, cmd, data);
    }

    public void sendInPresentationContext(int p_contextId, DicomObject cmd, DicomObject data) throws IOException,
        IllegalValueException, DicomException {
        // If the Acknowledge lists the same ID more than once, the last entry wins.
        int found_index = -1;
        for (int i = 0; i < acknowledgement.getPresentationContexts(); i++) {
            if (p_contextId == acknowledgement.getID(i)) {
                found_index = i;
            }
        }
        if (found_index == -1) { throw new IllegalValueException(
                "presentation context with specified id not present in Acknowledge"); }
        if (acknowledgement.getResult(found_index) != Acknowledge.ACCEPTANCE) { throw new IllegalValueException(
                "not an accepted presentation context"); }
        UIDEntry ts = acknowledgement.getTransferSyntax(found_index);

        if (ts == null) {
            log.debug("transfer syntax null");
        }
        ByteArrayOutputStream cmd_buffer = new ByteArrayOutputStream();

        OutputBuffer cmdOutputBuffer = new OutputBuffer();
        PdvOutputStream pout1;

        // command PDVs carry header 1, data PDVs header 0
        pout1 = new PdvOutputStream(outputStream, maxPduSize, p_contextId, (byte) 1);
        // The command set always uses transfer syntax 8193 and header 1, which marks command PDVs;
        // the data set below uses the negotiated syntax and header 0.
        cmd.write(pout1, false, 8193, sequenceUndefLen);
        pout1.close();

        PdvOutputStream pout;
        if (data != null) {
            pout = new PdvOutputStream(outputStream, maxPduSize, p_contextId, (byte) 0);
            data.write(pout, false, ts.getConstant(), true);
            pout.close();
        }
    }

    /**
     * Splits a byte range into P-DATA-TF PDUs that each carry one PDV item, keeping every PDU at
     * or below maxPduSize. Each full PDU has length field maxPduSize, item length maxPduSize-4 and
     * maxPduSize-6 payload bytes. For example, with maxPduSize 16384 and 40000 bytes, two PDUs of
     * 16378 bytes are sent, then a last one with 7244 bytes, PDU length 7250 and item length 7246.
     */
    private void sendPdvFragments(byte[] p_buffer, int p_start, int p_len, byte p_contextId, byte p_header)
        throws IOException {
        int start = p_start;
        BufferedOutputStream buffOut = new BufferedOutputStream(outputStream, 8192);
        DataOutputStream dos = new DataOutputStream(buffOut);
        int length = p_len;
        int max_length;
        if (maxPduSize != 0) {
            max_length = maxPduSize - 6;
        }
        else {
            // With no negotiated limit the whole range goes in a single PDU.
            max_length = length;
        }
        while (length > max_length) {
            dos.writeByte(0x04);
            dos.writeByte(0x00);
            dos.writeInt(maxPduSize);
            dos.writeInt(maxPduSize - 4);
            dos.writeByte(p_contextId);
            dos.writeByte(p_header);
            dos.write(p_buffer, start, max_length);
            start += max_length;
            length -= max_length;
        }
        dos.writeByte(0x04);
        dos.writeByte(0x00);
        dos.writeInt(length + 6);
        dos.writeInt(length + 2);
        dos.writeByte(p_contextId);
        // Adding 2 sets the last-fragment bit on the final PDV only, so header 1 becomes 3 for a
        // command and 0 becomes 2 for data.
        dos.writeByte(p_header + 2);
        dos.write(p_buffer, start, length);
        // Flushes the buffer so the PDUs reach outputStream before return; the underlying stream
        // itself is not flushed.
        buffOut.flush();
    }

    /**
     * Reads one byte and pushes it back, so the next read starts at the same PDU type byte.
     */
    public int peek() throws IOException, IllegalValueException {
        int b = pushbackInputStream.read();
        if (b == -1) { throw new IOException("end of stream reached"); }
        pushbackInputStream.unread(b);
        if (b == 0x01) return Association.ASSOCIATE_REQUEST;
        if (b == 0x02) return Association.ASSOCIATE_ACKNOWLEDGE;
        if (b == 0x03) return Association.ASSOCIATE_REJECT;
        if (b == 0x04) return Association.PDATA_PDU;
        if (b == 0x05) return Association.RELEASE_REQUEST;
        if (b == 0x06) return Association.RELEASE_RESPONSE;
        if (b == 0x07) return Association.ABORT;
        throw new IllegalValueException("Unexpected byte read: " + b);
    }

    /**
     * Reads whole P-DATA-TF PDUs until a command or data message is complete, returning
     * COMMAND_TYPE before DATA_TYPE if both flags are set. A PDU with only non-last fragments
     * loops to the next PDU.
     */
    private int receivePdata() throws IOException, IllegalValueException {
        DataInputStream dis = new DataInputStream(pushbackInputStream);
        DataOutputStream dos = new DataOutputStream(outputStream);
        while (true) {
            int b = pushbackInputStream.read();
            log.debug("incoming PDU");
            log.debug("PDU type: " + b);
            if (b != 0x04) throw new IllegalValueException("first byte of PDATA-PDU not 0x04 but '" + b + "'");
            int pdvHeader;
            // Skips the reserved byte after the PDU type.
            dis.read(); // reads reserved byte
            int pduLength = dis.readInt();
            log.debug("PDU length: " + pduLength);
            // A PDU may hold several PDV items; each consumes its 4-byte length field plus
            // itemLength bytes.
            while (pduLength > 0) {
                int itemLength = dis.readInt();
                log.debug("item length: " + itemLength);
                // An item needs at least the context ID and header bytes, and must fit in what is
                // left of the PDU. For example, with pduLength 110, an item of 100 leaves 6, so a
                // following item may be at most 2 long.
                if (itemLength < 2 || itemLength > pduLength - 4) {
                    throw new IllegalValueException("illegal PDV item length: " + itemLength);
                }
                pduLength = pduLength - itemLength - 4;
                currentPresentationContextId = dis.readUnsignedByte();
                log.debug("presentation context id: " + currentPresentationContextId);
                pdvHeader = dis.readByte();
                log.debug("header value: " + pdvHeader);
                // Header bit 0 picks command (1) or data (0); bit 1 marks the last fragment, which
                // sets the ready flag for that buffer.
                if (pdvHeader == 0) {
                    readItem(dis, dataBuffer, itemLength - 2);
                }
                else if (pdvHeader == 1) {
                    readItem(dis, commandBuffer, itemLength - 2);
                }
                else if (pdvHeader == 2) {
                    readItem(dis, dataBuffer, itemLength - 2);
                    dataReady = true;
                }
                else if (pdvHeader == 3) {
                    readItem(dis, commandBuffer, itemLength - 2);
                    commandReady = true;
                }
                else
                    throw new IllegalValueException("illegal value for header of PDV item");
            }
            if (commandReady) return Association.COMMAND_TYPE;
            else if (dataReady) return Association.DATA_TYPE;
        }
    }

    /**
     * Copies exactly p_length bytes through a chunk of up to 8192 bytes; readFully throws
     * EOFException if the stream ends first. A length of 0 copies nothing.
     */
    private static void readItem(DataInputStream p_in, ByteArrayOutputStream p_out, int p_length) throws IOException {
        byte[] chunk = new byte[Math.min(p_length, 8192)];
        int remaining = p_length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            p_in.readFully(chunk, 0, n);
            p_out.write(chunk, 0, n);
            remaining -= n;
        }
    }

    public int getCurrentPresentationContext() {
        return currentPresentationContextId;
    }

    /**
     * Needs the Request from negotiation; the ID compared is the one from the last received PDV
     * item.
     */
    public UIDEntry getCurrentAbstractSyntax() throws IllegalValueException {
        for (int i = 0; i < request.getPresentationContexts(); i++)
            if (currentPresentationContextId == request.getID(i)) { return request.getAbstractSyntax(i); }
        throw new IllegalValueException("no abstract syntax in request found for received presentation context id: "
            + currentPresentationContextId);
    }

    public Request receiveAssociateRequest() throws IOException, UnknownUIDException, IllegalValueException {
        associateRequest = new AssociateRequestPdu();
        associateRequest.read(pushbackInputStream);
        // Taken from the peer's request and used afterwards to fragment outgoing P-DATA.
        maxPduSize = associateRequest.getRequest().getMaxPduSize();
        request = associateRequest.getRequest();
        return request;
    }

    /**
     * Chooses the parser from the first PDU type byte, pushed back so the parser reads the PDU
     * from its start: 0x02 acknowledge, 0x03 reject, 0x07 abort.
     */
    public Response receiveAssociateResponse() throws IOException, UnknownUIDException, IllegalValueException {
        int b = pushbackInputStream.read();
        pushbackInputStream.unread(b);
        if (b == 0x02) {
            acknowledgePdu = new AssociateAcknowledgePdu();
            acknowledgePdu.read(pushbackInputStream);
            // Taken from the peer's acknowledge, replacing any earlier value.
            maxPduSize = acknowledgePdu.getAcknowledge().getMaxPduSize();
            presentationContextResults = acknowledgePdu.getPresentationContexts();
            acknowledgement = acknowledgePdu.getAcknowledge();
            return acknowledgePdu.getAcknowledge();
        }

        if (b == 0x03) {
            RejectPdu rejectPdu = new RejectPdu();
            rejectPdu.read(pushbackInputStream);
            return rejectPdu.getReject();
        }

        if (b == 0x07) {
            AbortPdu abortPdu = new AbortPdu();
            abortPdu.read(pushbackInputStream);
            return abortPdu.getAbort();
        }

        else
            throw new IllegalValueException("first byte of PDATA-PDU not 0x04 but '" + b + "'");
    }

    public void sendAssociateRequest(Request p_associateRequest) throws IOException, IllegalValueException {
        request = p_associateRequest;
        // Overwrites the caller's implementation UID and version name with the static values
        // shared by all instances.
        request.setImplementationClassUID(implclassuid);
        request.setImplementationVersionName(implversionname);
        associateRequest = new AssociateRequestPdu(request);
        // The PDU is built in memory first so it reaches outputStream in one write call.
        ByteArrayOutputStream bufOutput = new ByteArrayOutputStream();
        DataOutputStream dOutPutStream = new DataOutputStream(bufOutput);
        associateRequest.write(dOutPutStream);
        outputStream.write(bufOutput.toByteArray());
    }

    /**
     * A-RELEASE-RQ: type 0x05, a reserved byte, length 4, then four reserved zero bytes.
     */
    public void sendReleaseRequest() throws IOException, IllegalValueException {
        DataOutputStream dos = new DataOutputStream(outputStream);
        outputStream.write(0x05);
        outputStream.write(0x00);
        dos.writeInt(0x04);
        dos.writeInt(0x00);
    }

    /**
     * Consumes the ten bytes of a release request; only the type byte is checked, and the length
     * and reserved fields are read and then ignored.
     */
    public void receiveReleaseRequest() throws IOException, IllegalValueException {
        DataInputStream dis = new DataInputStream(pushbackInputStream);
        int b = pushbackInputStream.read();
        if (b != 0x05) { throw new IllegalValueException("wrong first byte for expected Release Request: " + b); }
        pushbackInputStream.read();
        int pdu_length = dis.readInt();
        int res = dis.readInt();
    }

    /**
     * Same layout as a release request but with type byte 0x06; only the type is checked.
     */
    public void receiveReleaseResponse() throws IOException, IllegalValueException {
        DataInputStream dis = new DataInputStream(pushbackInputStream);
        int b = pushbackInputStream.read();
        if (b != 0x06) { throw new IllegalValueException("wrong first byte for expected Release Response: " + b); }
        pushbackInputStream.read();
        int pdu_length = dis.readInt();
        int res = dis.readInt();
    }

    public void sendAbort(int p_source, int p_reason) throws IOException {
        (new AbortPdu(p_source, p_reason)).write(outputStream);
    }

    /**
     * Unlike receiveAssociateResponse, the abort PDU is parsed without first looking at its type
     * byte.
     */
    public Abort receiveAbort() throws IllegalValueException, IOException {
        AbortPdu abortPdu = new AbortPdu();
        abortPdu.read(pushbackInputStream);
        return abortPdu.getAbort();
    }
}
