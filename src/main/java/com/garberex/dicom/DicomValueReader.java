/*
 * Turns the raw value field of a data element into a Vector of values, choosing the decoding from
 * an integer VR type code. readValues is the entry point: it routes each type to a reader that
 * returns one byte[] for binary and single-value types, byte[] sections split at backslashes for
 * multi-valued text, integers read one by one, or one float[] array. The parse* methods convert
 * text into trimmed strings, numbers, Person, DDate or DDateRange objects, and parseStringValues
 * and parseDateValues combine reading with that conversion. Byte and float reads grow their arrays
 * in steps of at most 65536 entries, so a large declared length does not allocate everything up
 * front.
 */
package com.garberex.dicom;

import com.garberex.log.JdtLogger;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class DicomValueReader extends ValueReader {
    /**
     * Used only to warn when readBytes returns partially read data.
     */
    protected JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(DicomValueReader.class);
    private static final byte BACKSLASH = 92;
    /**
     * Upper bound for the first allocation and for each single read in readBytes and
     * readFloatValues.
     */
    private static final int CHUNK_SIZE = 65536;

    DicomValueReader(InputStream stream) {
        super(stream);
    }

    DicomValueReader(InputStream stream, int size) {
        super(stream, size);
    }

    /**
     * Reads exactly length bytes and rejects a negative length with an IOException. With
     * allowIncomplete false an EOFException is passed on; with it true, a warning is logged and
     * the bytes gathered so far are returned instead.
     */
    private byte[] readBytes(int length, boolean allowIncomplete) throws IOException {
        if(length < 0) {
            throw new IOException("invalid value length: " + length);
        }

        // The buffer starts at most CHUNK_SIZE long and, only when full, doubles with length as
        // the cap; for length 200000 it goes 65536, 131072, 200000, so memory is claimed in step
        // with the data read.
        byte[] buffer = new byte[Math.min(length, CHUNK_SIZE)];
        int filled = 0;
        while(filled < length) {
            if(filled == buffer.length) {
                byte[] grown = new byte[(int)Math.min((long)length, 2L * buffer.length)];
                System.arraycopy(buffer, 0, grown, 0, filled);
                buffer = grown;
            }

            // Each read asks for at most CHUNK_SIZE bytes and never more than the space left in
            // buffer, so filled ends exactly at length.
            byte[] chunk = new byte[Math.min(buffer.length - filled, CHUNK_SIZE)];
            try {
                this.readFully(chunk);
            } catch (EOFException e) {
                if(!allowIncomplete) {
                    throw e;
                }

                this.logger.warn("encountered EOFException while reading OB,OW or UN. Proceeding with partially read data");
                // The returned array has the full requested length: the bytes filled so far, then
                // the last chunk as it stood when the read failed; any later positions stay zero.
                byte[] partial = new byte[length];
                System.arraycopy(buffer, 0, partial, 0, filled);
                System.arraycopy(chunk, 0, partial, filled, chunk.length);
                return partial;
            }
            System.arraycopy(chunk, 0, buffer, filled, chunk.length);
            filled += chunk.length;
        }

        return buffer;
    }

    /**
     * Calls prepareRead once, then reads count values of vrType through readValue; readValues
     * derives count by integer division, so length 10 with four-byte values yields 2.
     */
    private Vector readIntValues(int vrType, int count) throws IOException {
        Vector result = new Vector();
        this.prepareRead();

        for(int i = 0; i < count; ++i) {
            result.addElement(this.readValue(vrType));
        }

        return result;
    }

    String parseApplicationEntity(String value) {
        return value.trim();
    }

    String parseCodeString(String value) {
        return value.trim();
    }

    String parseShortText(String value) {
        return value.trim();
    }

    String parseTrimmedText(String value) {
        return value.trim();
    }

    String parseLongText(String value) {
        return value.trim();
    }

    String parseUniversalId(String value) {
        return value.trim();
    }

    String parseUnlimitedText(String value) {
        return value.trim();
    }

    String parseUnlimitedCharacters(String value) {
        return value.trim();
    }

    String parseShortString(String value) {
        return value.trim();
    }

    String parseAgeString(String value) {
        return value.trim();
    }

    /**
     * Returns the trimmed text when Jdt.isDSAsString() is true, otherwise a Float, whose
     * constructor throws NumberFormatException for text that is not a number.
     */
    Object parseDecimalString(String value) {
        return (Object)(Jdt.isDSAsString()?value.trim():new Float(value.trim()));
    }

    /**
     * Throws NumberFormatException when the trimmed text is not a decimal integer, an empty value
     * included.
     */
    Integer parseIntegerString(String value) {
        return new Integer(value.trim());
    }

    Person parsePersonName(String value) {
        return new Person(value.trim());
    }

    /**
     * A value containing a hyphen becomes a DDateRange; anything else, null included, becomes a
     * DDate.
     */
    Object parseDateValue(String value) {
        return
            (value != null) && (value.indexOf("-") != -1)
                ? new DDateRange(value)
                : new DDate(value);
    }

    /**
     * Maps a VR type code to its text parser; codes without a parser, including 20, 24, 29 and any
     * unknown code, return null, which the caller stores in that slot.
     */
    Object parseValue(String value, int vrType) {
        switch(vrType) {
        case 2:
            return this.parseAgeString(value);
        case 4:
            return this.parseApplicationEntity(value);
        case 5:
        case 8:
        case 10:
        case 17:
        case 19:
        case 21:
        case 22:
        case 23:
        case 25:
        case 26:
        default:
            return null;
        case 6:
            return this.parseShortText(value);
        case 7:
            return this.parseLongText(value);
        case 9:
            return this.parseCodeString(value);
        case 11:
            return this.parseDateValue(value);
        case 12:
            return this.parseUnlimitedText(value);
        case 13:
            return this.parseUniversalId(value);
        case 14:
            return this.parsePersonName(value);
        case 15:
            return this.parseIntegerString(value);
        case 16:
            return this.parseDecimalString(value);
        case 18:
            return this.parseTrimmedText(value);
        case 20:
        case 24:
        case 29:
            return null;
        case 27:
            return this.parseUnlimitedCharacters(value);
        case 28:
            return this.parseShortString(value);
        }
    }

    private Vector readSingleByteValue(int length) throws IOException {
        Vector result = new Vector();
        byte[] buffer = this.readBytes(length, false);
        result.addElement(buffer);
        return result;
    }

    /**
     * Splits the value at each backslash (byte 92) into separate arrays: AB\CD gives AB and CD, a
     * trailing backslash gives an empty last section, and length 0 gives one empty array.
     */
    private Vector readBackslashSplitBytes(int length) throws IOException {
        Vector result = new Vector();
        byte[] buffer = this.readBytes(length, false);
        byte[] section = null;
        int start = 0;

        for(int i = 0; i < buffer.length; ++i) {
            if(buffer[i] == BACKSLASH) {
                section = new byte[i - start];
                System.arraycopy(buffer, start, section, 0, section.length);
                result.addElement(section);
                start = i + 1;
            }
        }

        // With no separator found, the whole buffer is added as is, without copying.
        if(start == 0) {
            result.addElement(buffer);
        } else {
            section = new byte[buffer.length - start];
            System.arraycopy(buffer, start, section, 0, section.length);
            result.addElement(section);
        }

        return result;
    }

    /**
     * Same splitting as readBackslashSplitBytes, but builds Strings with the platform default
     * charset.
     */
    private Vector readBackslashSplitStrings(int length) throws IOException {
        Vector result = new Vector();
        byte[] buffer = this.readBytes(length, false);
        int start = 0;

        for(int i = 0; i < buffer.length; ++i) {
            if(buffer[i] == BACKSLASH) {
                result.addElement(new String(buffer, start, i - start));
                start = i + 1;
            }
        }

        if(start == 0) {
            result.addElement(new String(buffer));
        } else {
            result.addElement(new String(buffer, start, buffer.length - start));
        }

        return result;
    }

    /**
     * Each piece from either split is replaced in place by the result of parseValue, which may be
     * null.
     */
    private Vector parseStringValues(int vrType, int length) throws IOException {
        Vector values;
        String text;
        int i;
        // For type 11 with a length that is a multiple of 8, the text is cut into fixed
        // 8-character pieces instead of split at backslashes; length 16 gives two pieces and
        // length 0 gives none.
        if(vrType == 11 && length % 8 == 0) {
            int count = length / 8;
            text = this.readString(length);
            values = new Vector();

            for(i = 0; i < count; ++i) {
                values.addElement(text.substring(i * 8, (i + 1) * 8));
            }
        } else {
            values = this.readBackslashSplitStrings(length);
        }

        for(i = 0; i < values.size(); ++i) {
            values.setElementAt(this.parseValue((String)values.elementAt(i), vrType), i);
        }

        return values;
    }

    private Vector readBinaryValue(int vrType, int length) throws IOException {
        // Returns a single byte[]; whether a value cut short by end of stream is kept is decided
        // by Jdt.isReadIncompleteTag().
        byte[] bin = this.readBytes(length, Jdt.isReadIncompleteTag());

        // Only type 24 on a stream whose byte order is 8195 is passed to ByteSwapper.swapByteOrder
        // before being stored.
        if(vrType == 24 && this.getByteOrder() == 8195) {
            ByteSwapper.swapByteOrder(bin);
        }

        Vector result = new Vector();
        result.addElement(bin);
        return result;
    }

    /**
     * Length 0 yields one DDate built from null; a multiple of 8 yields one DDate per 8
     * characters, so length 24 gives three.
     */
    private Vector parseDateValues(int length) throws IOException {
        Vector result = new Vector();
        if(length == 0) {
            result.addElement(new DDate((String)null));
            return result;
        } else if(length % 8 == 0) {
            int count = length / 8;
            String value = this.readString(length);

            for(int i = 0; i < count; ++i) {
                String date = value.substring(i * 8, (i + 1) * 8);
                result.addElement(new DDate(date));
            }

            return result;
        } else {
            // Any other length, such as 17, is read as one value, which becomes a DDateRange when
            // it holds a hyphen (char 45).
            String dateValue = this.readString(length);
            if(dateValue.indexOf(45) != -1) {
                result.addElement(new DDateRange(dateValue));
            } else {
                result.addElement(new DDate(dateValue));
            }

            return result;
        }
    }

    /**
     * Decodes length/4 floats from their 32-bit patterns into one float[], grown the same way as
     * the buffer in readBytes, and returns it as the only element of the Vector.
     */
    private Vector readFloatValues(int length) throws IOException {
        if(length < 0) {
            throw new IOException("invalid value length: " + length);
        }

        int count = length / 4;
        float[] values = new float[Math.min(count, CHUNK_SIZE)];

        for(int i = 0; i < count; ++i) {
            if(i == values.length) {
                float[] grown = new float[(int)Math.min((long)count, 2L * values.length)];
                System.arraycopy(values, 0, grown, 0, i);
                values = grown;
            }
            values[i] = Float.intBitsToFloat(this.readUnsignedInt());
        }

        // Leftover bytes that do not form a whole float are still read, so the stream ends after
        // the value; length 10 gives two floats and skips 2 bytes.
        if(length % 4 > 0) {
            this.readFully(new byte[length % 4]);
        }

        Vector result = new Vector();
        result.addElement(values);
        return result;
    }

    /**
     * Dispatches on the VR type: 0, 8, 22 and 24 are raw binary; 1, 5, 19 and 26 are read as
     * length/4 values, 3, 21 and 23 as length/2, and 20 as length/8; most text types, 11 included,
     * come back as backslash-split byte arrays; 13, 18 and 27 as one byte array; 29 as a float
     * array.
     */
    Vector readValues(int vrType, int length) throws IOException {
        switch(vrType) {
        case 0:
        case 8:
        case 22:
        case 24:
            return this.readBinaryValue(vrType, length);
        case 1:
        case 5:
        case 19:
        case 26:
            return this.readIntValues(vrType, length / 4);
        case 2:
        case 4:
        case 6:
        case 7:
        case 9:
        case 12:
        case 14:
        case 15:
        case 16:
        case 17:
        case 28:
            return this.readBackslashSplitBytes(length);
        case 3:
        case 21:
        case 23:
            return this.readIntValues(vrType, length / 2);
        case 10:
        case 25:
        default:
            // Types 10, 25 and any unknown code are not readable here; with assertions enabled the
            // assert fails first, otherwise an Error is thrown.
            assert false;

            throw new Error("unknown DICOM VR type constant: " + vrType);
        case 11:
            return this.readBackslashSplitBytes(length);
        case 13:
        case 18:
            return this.readSingleByteValue(length);
        case 20:
            return this.readIntValues(vrType, length / 8);
        case 27:
            return this.readSingleByteValue(length);
        case 29:
            return this.readFloatValues(length);
        }
    }
}
