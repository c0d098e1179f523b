/*
 * Lets the readers look ahead. Every byte handed out is counted in the offset, while unread pushes
 * bytes back and lowers the offset by as many. Pushed-back bytes are always served before the
 * wrapped stream's bytes. mark and reset save and restore the pushback, the offset and the wrapped
 * stream's own mark together.
 */
package com.garberex.dicom;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The input the readers parse: counts the bytes read (the offset), takes bytes back (unread) and
 * supports mark and reset.
 */
class BaseInputStream extends InputStream {

    private final InputStream in;

    /** Bytes given back; the next byte to read is the last one. */
    private byte[] pushback = new byte[16];

    private int pushed;

    private long offset;

    private byte[] markPushback;

    private int markPushed;

    private long markOffset;

    BaseInputStream(InputStream stream) {
        this(stream, 8192);
    }

    /**
     * mark and reset are passed on to the wrapped stream, so a stream without mark support is
     * first wrapped in a buffer of at least 512 bytes.
     */
    BaseInputStream(InputStream stream, int size) {
        in = stream.markSupported() ? stream : new BufferedInputStream(stream, Math.max(size, 512));
    }

    @Override
    public int read() throws IOException {
        // Pops the top of the stack, which is the first byte of the array most recently unread.
        int b = pushed > 0 ? pushback[--pushed] & 0xFF : in.read();
        if (b >= 0) {
            offset++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int n = 0;
        // The pushback is drained first, and the wrapped stream is asked only for the rest; -1 is
        // returned only when nothing at all was delivered.
        while (pushed > 0 && n < len) {
            b[off + n++] = pushback[--pushed];
        }
        if (n < len) {
            int r = in.read(b, off + n, len - n);
            if (r > 0) {
                n += r;
            } else if (n == 0) {
                return -1;
            }
        }
        offset += n;
        return n;
    }

    void readFully(byte[] b) throws IOException {
        int n = 0;
        while (n < b.length) {
            int r = read(b, n, b.length - n);
            if (r < 0) {
                throw new EOFException("end of stream after " + offset + " bytes");
            }
            n += r;
        }
    }

    void readBytes(byte[] b) throws IOException {
        readFully(b);
    }

    /**
     * Gives the bytes back: the next read returns them, first byte first.
     */
    void unread(byte[] b) {
        unread(b, b.length);
    }

    void unread(byte[] b, int length) {
        // Doubles the buffer until the bytes fit: 16 slots holding 10 pushed bytes, with 20 more
        // to unread, grow to 32.
        while (pushed + length > pushback.length) {
            byte[] grown = new byte[pushback.length * 2];
            System.arraycopy(pushback, 0, grown, 0, pushed);
            pushback = grown;
        }
        // The bytes are stored last byte first so the stack pops them in order: {1,2,3} is pushed
        // as 3,2,1 and read back as 1,2,3.
        for (int i = length - 1; i >= 0; i--) {
            pushback[pushed++] = b[i];
        }
        offset -= length;
    }

    long getOffset() {
        return offset;
    }

    void skipBytes(int n) throws IOException {
        int left = n;
        // Pushed-back bytes are skipped first. When the wrapped stream skips nothing, one byte is
        // read to tell a stall from the end of the stream.
        while (left > 0 && pushed > 0) {
            pushed--;
            left--;
            offset++;
        }
        while (left > 0) {
            long s = in.skip(left);
            if (s <= 0) {
                if (in.read() < 0) {
                    throw new EOFException("end of stream after " + offset + " bytes");
                }
                s = 1;
            }
            left -= s;
            offset += s;
        }
    }

    @Override
    public int available() throws IOException {
        return pushed + in.available();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // The array is copied because unread writes into it in place; reset copies it again, so
        // the same mark still holds after a second reset.
        markPushback = pushback.clone();
        markPushed = pushed;
        markOffset = offset;
        in.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        if (markPushback == null) {
            throw new IOException("reset without mark");
        }
        in.reset();
        pushback = markPushback.clone();
        pushed = markPushed;
        offset = markOffset;
    }

    /**
     * Values are read straight from the buffered stream, so there is nothing to prepare.
     */
    void prepareRead() {
    }
}
