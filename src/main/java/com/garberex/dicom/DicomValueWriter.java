package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes the values of a data element in the byte order of the output, padded to an even length.
 */
class DicomValueWriter extends EndianOutputStream {

    DicomValueWriter(OutputStream stream) {
        super(stream);
    }

    /**
     * Writes the values as DataElement holds them for the type code: binary numbers one after the
     * other, OB, OW and unknown values as their bytes (OW swapped for big endian), string values
     * separated by backslashes and padded with a space (UI with a zero byte).
     */
    void writeValues(Vector values, int type) throws IOException {
        switch (type) {
        case 1:
        case 3:
        case 5:
        case 19:
        case 20:
        case 21:
        case 23:
        case 26:
            for (int i = 0; i < values.size(); i++) {
                writeByVr(values.elementAt(i), type);
            }
            break;
        case 29:
            for (int i = 0; i < values.size(); i++) {
                float[] floats = (float[]) values.elementAt(i);
                for (int j = 0; j < floats.length; j++) {
                    writeUInt(Float.floatToIntBits(floats[j]));
                }
            }
            break;
        case 0:
        case 8:
        case 22:
        case 24:
        case 25:
            // Only the first value is written for these types.
            byte[] bytes = (byte[]) values.elementAt(0);
            // A copy is swapped so the bytes held by the element stay in their order.
            if (type == 24 && getByteOrder() == 8195) {
                bytes = bytes.clone();
                ByteSwapper.swapByteOrder(bytes);
            }
            write(bytes);
            // Odd lengths get one zero byte to reach an even length.
            if (bytes.length % 2 != 0) {
                write(0);
            }
            break;
        default:
            int length = 0;
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    write('\\');
                    // Separators count toward the length; e.g. "AB" and "CD" make 5 bytes, so one
                    // pad byte follows.
                    length++;
                }
                byte[] value = (byte[]) values.elementAt(i);
                write(value);
                length += value.length;
            }
            if (length % 2 != 0) {
                // Type 2 is padded with a zero byte, all other text types with a space.
                write(type == 2 ? 0 : ' ');
            }
        }
    }
}
