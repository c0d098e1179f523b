/*
 * Splits a byte stream into PDUs that each carry one PDV fragment for a fixed presentation context
 * id and message-control byte. Writes collect in a buffer sized to the maximum PDU size minus 6.
 * When the buffer is full and more data arrives, flushFragment emits one PDU holding the buffered
 * bytes and empties the buffer. close sends whatever remains, with the last-fragment flag added to
 * the control byte.
 */
package com.garberex.dicom.network;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A PdvOutputStream is used to write data to one PDV, it breaks the DataStream
 * into PDV-fragments of the correct size.
 */
class PdvOutputStream extends FilterOutputStream {

    /**
     * Constant COMMAND_TYPE=(byte)1
     */
    public static final byte COMMAND_TYPE = (byte) 1;

    /**
     * Constant DATA_TYPE=(byte)0
     */
    public static final byte DATA_TYPE = (byte) 0;

    /**
     * Wraps the same stream as the inherited out field and writes the big-endian header fields;
     * payload bytes go straight to out.
     */
    private DataOutputStream dataOut;

    private int maxPduLength;

    private byte[] buffer;

    private int bufferCount;

    private int presentationContextId;

    private byte messageControl;

    /**
     * Constructor PdvOutputStream.
     *
     * @param out                 OutputStream
     * @param maxPduSize          overal pdu size
     * @param presentationContext contect id
     * @param msgControlHeader    header (e.g. COMMAND_TYPE)
     */
    public PdvOutputStream(OutputStream out, int maxPduSize, int presentationContext, byte msgControlHeader) {
        super(out);

        dataOut = new DataOutputStream(out);

        // A size of 0 falls back to 100000, giving a 99994-byte buffer.
        if (maxPduSize == 0) {
            maxPduSize = 100000;
        } else {
            this.maxPduLength = maxPduSize;
        }

        this.messageControl = msgControlHeader;
        this.presentationContextId = presentationContext;
        // Keeps each PDU length field (bufferCount + 6) at or below maxPduSize, e.g. 16384 gives a
        // 16378-byte buffer.
        buffer = new byte[maxPduSize - 6];
    }

    @Override
    public synchronized void write(int i) throws IOException {
        // The flush is lazy and happens only when another byte arrives for a full buffer, so a
        // buffer left full at close goes out as the last fragment.
        if (bufferCount >= buffer.length) {
            flushFragment();
        }
        buffer[bufferCount++] = (byte) i;
    }

    @Override
    public synchronized void write(byte[] contents) throws IOException {
        write(contents, 0, contents.length);
    }

    @Override
    public synchronized void write(byte[] contents, int off, int len) throws IOException {
        if (bufferCount >= buffer.length) {
            flushFragment();
        }

        if (len <= buffer.length - bufferCount) {
            System.arraycopy(contents, off, buffer, bufferCount, len);
            bufferCount += len;
        } else {
            System.arraycopy(contents, off, buffer, bufferCount, buffer.length - bufferCount);

            off += buffer.length - bufferCount;
            len -= buffer.length - bufferCount;
            bufferCount += buffer.length - bufferCount;
            flushFragment();

            // After the partial buffer is topped up and flushed, whole buffers are sent and the
            // tail is kept. For example, with a 10-byte buffer holding 7 bytes and 25 incoming, 3
            // bytes fill it, two full fragments of 10 follow, and 2 bytes remain buffered.
            int requiredFullPdvs = len / buffer.length;
            for (int i = 0; i < requiredFullPdvs; ++i) {
                System.arraycopy(contents, off, buffer, 0, buffer.length);
                off += buffer.length;
                len -= buffer.length;
                bufferCount += buffer.length;
                flushFragment();
            }

            if (len > 0) {
                System.arraycopy(contents, off, buffer, 0, len);
                bufferCount += len;
            }
        }
    }

    private void flushFragment() throws IOException {
        dataOut.writeByte(0x04);
        dataOut.writeByte(0x00);
        // The PDU length counts the 4-byte PDV length, the context id, the control byte and the
        // data, while the PDV length counts only the last three, hence +6 and +2.
        dataOut.writeInt(bufferCount + 6);
        dataOut.writeInt(bufferCount + 2);
        dataOut.writeByte(presentationContextId);
        dataOut.writeByte(messageControl);
        out.write(buffer, 0, bufferCount);

        bufferCount = 0;
    }

    /**
     * Writes the remaining data as the last fragment.
     */
    @Override
    public void close() throws IOException {
        // Adding 2 to the control byte marks the final fragment. If nothing is buffered, e.g.
        // because a large write ended exactly on a fragment boundary, an empty last PDV is sent.
        // The wrapped stream is neither flushed nor closed here.
        if (bufferCount > 0) {
            dataOut.writeByte(0x04);
            dataOut.writeByte(0x00);
            dataOut.writeInt(bufferCount + 6);
            dataOut.writeInt(bufferCount + 2);
            dataOut.writeByte(presentationContextId);
            dataOut.writeByte(messageControl + 2);
            out.write(buffer, 0, bufferCount);
        } else { // zero length last PDV
            dataOut.writeByte(0x04);
            dataOut.writeByte(0x00);
            dataOut.writeInt(6);
            dataOut.writeInt(2);
            dataOut.writeByte(presentationContextId);
            dataOut.writeByte(messageControl + 2);
        }
    }

}
