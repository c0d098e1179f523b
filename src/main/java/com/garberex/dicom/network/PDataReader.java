/*
 * Reassembles one DIMSE message from data PDUs read through a PduInputStream. readDimse places a
 * cursor on the first PDU's PDV list and reads the command from a PdvInputStream over command
 * PDVs. It returns the command together with a lazily read data stream when the command says data
 * follows. Both inner streams share the cursor fields, and advanceToPdv pulls in further PDUs when
 * the current one runs out. The data stream must therefore be read after the command and before
 * the next readDimse call, which resets the cursor.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.DicomException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * This class accepts PDataTF PDUs and builds DIMSE-messages from it.
 */
class PDataReader {

    private PduInputStream association;

    private Iterator pdvIterator;

    private PDataTF.PdvItem currentPdv;

    private byte[] pdvData;

    private int dataOffset;

    private int remainingBytes;

    /**
     * Shared by the command and data PDVs of one message: it is -1 until the first matching PDV is
     * seen, and any later PDV with a different id is rejected.
     */
    private int presentationContextId = -1;

    public PDataReader(PduInputStream association) {
        this.association = association;
    }

    /**
     * firstPdu must be the stream's current PDU, since startPdu takes the raw bytes from
     * association.getCurrentPdu() rather than from the argument.
     */
    public ULServiceMessage readDimse(PDataTF firstPdu) throws IOException, PduException, DicomException {
        presentationContextId = -1;
        // a PDU length of 6 means the PDU carries no PDV data
        if (firstPdu.getPduLength() == 6) {
            awaitDataPdu();
        } else {
            startPdu(firstPdu);
        }
        // The message must open with a command PDV; a data PDV here raises PduException.
        if (advanceToPdv(true)) {
            PdvInputStream pin = new PdvInputStream(true);
            Command command = new Command();
            command.read(pin, 8193, true);
            PdvInputStream dataStream = null;
            if (command.hasData()) {
                dataStream = new PdvInputStream(false);
            }
            return new Dimse(presentationContextId, command, dataStream);
        } else {
            throw new PduException("PDV not of command type");
        }

    }

    private void startPdu(PDataTF pdu) {
        pdvIterator = pdu.getPdvItems().iterator();
        pdvData = association.getCurrentPdu().getData();
        dataOffset = 0;
        remainingBytes = 0;
        currentPdv = null;
    }

    private void awaitDataPdu() throws IOException, AbortException, PduException {
        Pdu pdu;
        // Data PDUs of length 6 carry no PDV and are skipped; the first non-data PDU ends the wait
        // with an exception.
        while ((pdu = association.readPdu()).getType() == PduType.DATA_TF) {
            if (association.getCurrentPdu().getPduLength() != 6) {
                startPdu((PDataTF) pdu);
                return;
            }
        }

        if (pdu.getType() == PduType.ABORT) {
            throw new AbortException("Association aborted: " + pdu, (Abort) pdu);
        } else {
            throw new PduException("Unexpected pdu received: " + pdu);
        }
    }

    private boolean advanceToPdv(boolean command) throws IOException, PduException {
        // Once the last PDV of the wanted kind has been consumed, the stream for that kind is at
        // its end.
        if ((currentPdv != null) && (currentPdv.isCommand == command) && (currentPdv.isLast == true)) {
            return false;
        } else if (pdvIterator.hasNext()) {
            currentPdv = (PDataTF.PdvItem) pdvIterator.next();
            // The payload begins six bytes past pduOffset and is two bytes shorter than pdvLength,
            // e.g. offset 0 and length 100 give bytes 6 to 103, which is 98 bytes.
            dataOffset = currentPdv.pduOffset + 6;
            remainingBytes = currentPdv.pdvLength - 2;
            // The sum is taken as a long so that a huge length cannot wrap around and pass the
            // check.
            if (dataOffset < 0 || remainingBytes < 0 || (long) dataOffset + remainingBytes > pdvData.length) {
                throw new PduException("PDV length " + currentPdv.pdvLength + " at offset " + currentPdv.pduOffset + " exceeds PDU data length " + pdvData.length);
            }
            if (currentPdv.isCommand == command) {
                if (presentationContextId == -1) {
                    presentationContextId = currentPdv.contextId;
                } else if (presentationContextId != currentPdv.contextId) {
                    throw new PduException("presentation context id inconsistent: " + currentPdv.contextId + " (read), " + presentationContextId + " (previous)");
                }
                return true;
            } else {
                // A PDV of the other kind ends this stream but stays current with its offsets set,
                // so the next stream starts reading from it.
                return false;
            }
        } else {
            // This PDU's PDVs are exhausted, so the next non-empty data PDU is loaded and the
            // search is retried on it.
            awaitDataPdu();
            return advanceToPdv(command);
        }
    }

    private class PdvInputStream extends InputStream {

        private boolean commandPdv;

        private byte[] singleByte = new byte[1];

        PdvInputStream(boolean commandPdv) {
            this.commandPdv = commandPdv;
        }

        @Override
        public int read() throws IOException {
            int count = this.read(singleByte, 0, 1);
            if (count == -1) {
                return -1;
            }
            return singleByte[0] & 0xFF;
        }

        @Override
        public int read(byte[] targetArray, int offset, int length) throws IOException, PduException {
            if (targetArray == null) {
                throw new NullPointerException();
            } else if (offset < 0 || length < 0 || offset + length > targetArray.length) {
                throw new IndexOutOfBoundsException();
            } else if (length == 0) {
                return 0;
            } else {
                // Serves bytes from the current PDV first and moves on only when it is empty.
                int readLength = Math.min(remainingBytes, length);
                if (readLength > 0) {
                    System.arraycopy(pdvData, dataOffset, targetArray, offset, readLength);
                    dataOffset += readLength;
                    remainingBytes -= readLength;
                    return readLength;
                } else {
                    // Loops past zero-length PDVs. For an empty last fragment, e.g. one written by
                    // PdvOutputStream.close, advanceToPdv then reports the end and read returns
                    // -1.
                    while (remainingBytes == 0) {
                        if (!advanceToPdv(commandPdv)) {
                            return -1;
                        }
                    }
                    readLength = Math.min(remainingBytes, length);
                    if (readLength > 0) {
                        System.arraycopy(pdvData, dataOffset, targetArray, offset, readLength);
                        dataOffset += readLength;
                        remainingBytes -= readLength;
                        return readLength;
                    } else {
                        throw new IOException("Internal exception when reading from PDV");
                    }
                }
            }
        }

    }

}
