/*
 * Splits a DIMSE message into P-DATA-TF PDUs of at most the buffer's size, writing the command
 * first and then the data set through a PduOutputStream that fills one shared buffer. The buffer,
 * its write position, the offset of the current PDV header and the command flag are shared among
 * send, the stream, writePdvHeader and flushPdu. Whenever the buffer is full, flushPdu fills in
 * the PDU and PDV headers, writes it out and resets the positions. With deferred writing the
 * caller receives the stream and must close it to send the final PDU.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DimseWriter {

    public DimseWriter(OutputStream out) {
        this.out = out;
    }


    void send(Dimse dimse, int maxPduLength, boolean implicitVR, boolean isRequest, int transferSyntax, boolean ambiguousUN) throws IOException, DicomException {
        this.dimse = dimse;

        if(this.buffer == null || this.buffer.length < maxPduLength) {
            this.buffer = new byte[maxPduLength];
        }
        // 6 bytes PDU header followed by 6 bytes PDV header
        this.bufferPos = 12;
        this.pdvOffset = 6;
        DicomObject command = dimse.getCommand();
        DimseWriter.PduOutputStream pduOSOut = new DimseWriter.PduOutputStream();
        this.commandFlag = true;
        command.write(pduOSOut, false, 8193, implicitVR);
        // Requests send the command in its own PDU, marked last, before the data set; responses
        // instead close the command PDV and open a second PDV in the same buffer, so command and
        // data set can share a PDU.
        if(dimse.hasDataSet()) {
            if(isRequest) {
                this.flushPdu(true);
            } else {
                this.writePdvHeader(true);
            }
        }

        // In deferred mode nothing is flushed here: commandFlag is cleared so later writes form
        // data-set PDVs, and dataSetPhase stays false, so no progress is reported for those bytes.
        if(dimse.isDeferredWriting()) {
            this.commandFlag = false;
            dimse.setDataSetOutputStream(pduOSOut);
        } else {
            if(dimse.getDataSet() != null) {
                DicomObject object = dimse.getDataSet();
                this.commandFlag = false;
                this.dataSetPhase = true;
                object.write(pduOSOut, false, transferSyntax, implicitVR, ambiguousUN);
            }

            // close flushes the last PDU with the last-fragment bit; without a data set this sends
            // the command, still flagged as a command.
            pduOSOut.close();
            this.dataSetPhase = false;
        }

    }

    private void writePdvHeader(boolean isLast) {
        // Example: pdvOffset 6 and bufferPos 112 give length 102, the 100 data bytes plus context
        // ID and control byte; the next PDV header then starts at 112 and data resumes at 118.
        int length = this.bufferPos - this.pdvOffset - 4;
        this.buffer[this.pdvOffset] = (byte)(length >> 24);
        this.buffer[this.pdvOffset + 1] = (byte)(length >> 16);
        this.buffer[this.pdvOffset + 2] = (byte)(length >> 8);
        this.buffer[this.pdvOffset + 3] = (byte)length;
        this.buffer[this.pdvOffset + 4] = (byte)this.dimse.getPresentationContextId();
        // message control header: bit 0 marks a command, bit 1 the last fragment
        if(this.commandFlag) {
            this.buffer[this.pdvOffset + 5] = (byte)(this.buffer[this.pdvOffset + 5] | 1);
        } else {
            this.buffer[this.pdvOffset + 5] &= -2;
        }

        if(isLast) {
            this.buffer[this.pdvOffset + 5] = (byte)(this.buffer[this.pdvOffset + 5] | 2);
        } else {
            this.buffer[this.pdvOffset + 5] &= -3;
        }
        this.pdvOffset += length + 4;
        this.bufferPos += 6;
    }

    private void flushPdu(boolean isLast) throws IOException {
        // The PDU length excludes its own 6-byte header; byte 1 stays zero because data and PDV
        // headers never start before index 6.
        int length = this.bufferPos - 6;
        // P-DATA-TF PDU header
        this.buffer[0] = PduType.DATA_TF;
        this.buffer[2] = (byte)(length >> 24);
        this.buffer[3] = (byte)(length >> 16);
        this.buffer[4] = (byte)(length >> 8);
        this.buffer[5] = (byte)length;
        length = this.bufferPos - this.pdvOffset - 4;
        this.buffer[this.pdvOffset] = (byte)(length >> 24);
        this.buffer[this.pdvOffset + 1] = (byte)(length >> 16);
        this.buffer[this.pdvOffset + 2] = (byte)(length >> 8);
        this.buffer[this.pdvOffset + 3] = (byte)length;
        this.buffer[this.pdvOffset + 4] = (byte)this.dimse.getPresentationContextId();
        // The control byte is assigned afresh rather than masked, since a reused buffer may still
        // hold the previous PDU's bits there.
        if(this.commandFlag) {
            this.buffer[this.pdvOffset + 5] = (byte)1;
        } else {
            this.buffer[this.pdvOffset + 5] = (byte)0;
        }

        if(isLast) {
            this.buffer[this.pdvOffset + 5] = (byte)(this.buffer[this.pdvOffset + 5] | 2);
        } else {
            this.buffer[this.pdvOffset + 5] &= -3;
        }
        this.out.write(this.buffer, 0, this.bufferPos);
        // Reports bufferPos - 12 bytes, what follows the first PDU and PDV headers; notifyProgress
        // ignores it unless dataSetPhase is set.
        this.notifyProgress((long)(this.bufferPos - 12));
        this.bufferPos = 12;
        this.pdvOffset = 6;
    }

    synchronized void addListener(ProgressListener listener) {
        this.listeners.add(listener);
    }

    synchronized void removeListener(ProgressListener listener) {
        this.listeners.remove(listener);
    }

    synchronized void notifyProgress(long nrOfBytesSent) {
        if(!this.dataSetPhase) {
            return;
        }

        for(Iterator iter = this.listeners.iterator(); iter.hasNext(); ((ProgressListener)iter.next()).bytesWritten(nrOfBytesSent)) {
            ;
        }

    }

    private OutputStream out;
    private byte[] buffer;
    private int bufferPos;
    private int pdvOffset;
    private boolean commandFlag;
    private Dimse dimse;
    private List listeners = new ArrayList();
    private boolean dataSetPhase = false;

    /**
     * Bridges DicomObject.write into the PDU buffer; each full buffer becomes a separate PDU with
     * a single PDV carrying the current commandFlag.
     */
    class PduOutputStream extends OutputStream {

        private byte[] singleByte = new byte[1];


        @Override
        public void write(int b) throws IOException {
            this.singleByte[0] = (byte)b;
            this.write(this.singleByte, 0, 1);
        }

        @Override
        public void write(byte[] b, int offset, int length) throws IOException {
            if(b == null) {
                throw new NullPointerException();
            }

            if(offset < 0 || length < 0 || offset + length > b.length) {
                throw new IndexOutOfBoundsException();
            }

            while(length > 0) {
                // Copies at most the space left; e.g. with a 16384-byte buffer at position 16000,
                // writing 1000 bytes copies 384, flushes a non-last PDU, then copies the remaining
                // 616 from position 12.
                int i = Math.min(length, DimseWriter.this.buffer.length - DimseWriter.this.bufferPos);
                System.arraycopy(b, offset, DimseWriter.this.buffer, DimseWriter.this.bufferPos, i);
                DimseWriter.this.bufferPos += i;
                offset += i;
                length -= i;
                if(DimseWriter.this.bufferPos == DimseWriter.this.buffer.length) {
                    DimseWriter.this.flushPdu(false);
                }
            }

        }

        @Override
        public void close() throws IOException {
            DimseWriter.this.flushPdu(true);
        }

        PduOutputStream() {
        }
    }
}
