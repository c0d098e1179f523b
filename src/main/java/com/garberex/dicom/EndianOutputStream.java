/*
 * Writes single values of a data element to the wrapped stream, choosing the encoding from an
 * integer VR type code. writeByVr casts the value to the boxed type expected for that code and
 * passes its bits to writeUInt16, writeUInt32, writeUInt64 or writeText, returning what those
 * return. Codes it does not list write nothing and return 0.
 */
package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;

class EndianOutputStream extends BaseOutputStream {
    
    EndianOutputStream(OutputStream stream) {
        super(stream);
    }
    
    EndianOutputStream(OutputStream stream, long startOffset) {
        super(stream, startOffset);
    }
    
    int writeString(Object value) throws IOException {
        return this.writeText((String)value);
    }
    
    /**
     * Writes the group and then the element number, each as one 16-bit value, and returns the sum
     * of both results.
     */
    int writeTag(Object value) throws IOException {
        return this.writeUInt16(((ATValue)value).getGroup()) + this.writeUInt16(((ATValue)value).getElement());
    }
    
    /**
     * Writes the IEEE bit pattern of the float; 1.0f, for example, is written as 0x3F800000.
     */
    int writeFloat(Object value) throws IOException {
        return this.writeUInt32(Float.floatToIntBits(((Float)value).floatValue()));
    }
    
    int writeDouble(Object value) throws IOException {
        return this.writeUInt64(Double.doubleToLongBits(((Double)value).doubleValue()));
    }
    
    /**
     * Keeps only the low 32 bits of the Long; writeLongValue does the same.
     */
    int writeLongAsInt(Object value) throws IOException {
        return this.writeUInt32(((Long)value).intValue());
    }
    
    int writeShort(Object value) throws IOException {
        return this.writeUInt16(((Short)value).intValue());
    }
    
    int writeLongValue(Object value) throws IOException {
        return this.writeUInt32(((Long)value).intValue());
    }
    
    int writeIntValue(Object value) throws IOException {
        return this.writeUInt16(((Integer)value).intValue());
    }
    
    int writeInteger(Object value) throws IOException {
        return this.writeUInt16(((Integer)value).intValue());
    }
    
    /**
     * A value whose class does not match its type code, such as an Integer passed with code 1,
     * fails the cast with a ClassCastException.
     */
    int writeByVr(Object value, int vrType) throws IOException {
        int result = 0;
        switch (vrType) {
        case 1: {
            result = this.writeLongValue(value);
            break;
        }
        case 3: {
            result = this.writeIntValue(value);
            break;
        }
        case 23: {
            result = this.writeShort(value);
            break;
        }
        case 26: {
            result = this.writeFloat(value);
            break;
        }
        case 20: {
            result = this.writeDouble(value);
            break;
        }
        case 21: {
            result = this.writeInteger(value);
            break;
        }
        case 19: {
            result = this.writeLongAsInt(value);
            break;
        }
        case 5: {
            result = this.writeTag(value);
            break;
        }
        case 17: {
            result = this.writeString(value);
            break;
        }
        }
        return result;
    }
}
