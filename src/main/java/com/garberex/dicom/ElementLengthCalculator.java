package com.garberex.dicom;

import java.util.Enumeration;
import java.util.Vector;

class ElementLengthCalculator {
    
    /**
     * If val is odd, the next even value is return. Otherwise val is
     * returned.
     */
    static int roundUpToEven(int val) {
        // Example: 7 gives 8, 8 stays 8. Odd inputs above Integer.MAX_VALUE - 1 overflow.
        return (val & 1) == 1? val + 1 : val;
    }
    
    /**
     * If size is 0 then 0 is returned, otherwise index of the last
     * element.
     */
    private static int lastIndex(Vector v) {
        // Used as the count of separators between values, so both empty and one-element vectors
        // give 0.
        if (v.size() > 0) {
            return v.size() - 1;
        } else {
            return 0;
        }
    }
    
    /**
     * @param v a vector containing byte[] of data
     * @return total length of this data
     */
    private static int totalByteLength(Vector v) {
        int len = 0;
        for (int i = 0; i < v.size(); i++) {
            len += ((byte[])v.elementAt(i)).length;
        }
        return len;
    }
        
    /**
     * Returns the length of an object: a header length that depends on the
     * sequence type and the object's item length state, plus the header and
     * value length of each of its elements.
     */

    static int computeObjectLength(
        DicomObject obj,
        int byteOrder,
        int seqType, 
        int seqItemLenState) {
            
        int len = 0;
        // Item header size depends on the sequence type and, for 8208 and 8209, on the object's
        // own item length state. Other sequence types add 0.
        if (seqType == DicomObject.SEQ_UNDEFINED) {
            len = 16;
        } else if (seqType == DicomObject.SEQ_DEFINED) {
            len = 8;
        } else if (seqType == 8209) {
            if ((obj.getSeqItemLenState() == 1)
                || (obj.getSeqItemLenState() == 3)) {
                len = 8;
            } else {
                len = 16;
            }
        } else if (seqType == 8208) {
            if ((obj.getSeqItemLenState() == 1)
                || (obj.getSeqItemLenState() == 2)) {
                len = 16;
            } else {
                len = 8;
            }
        }
        Enumeration enum_ = obj.enumerateVRs(byteOrder, seqType, seqItemLenState);
        while (enum_.hasMoreElements()) {
            DataElement e =
                (DataElement)enum_.nextElement();
            len += elementHeaderLength(e.dcm_type, byteOrder);
            len += computeValueLength(e, e.dcm_type, byteOrder, seqType, seqItemLenState);
        }
        return len;
    }
    
    /**
     * Returns the length of all objects within a sequence object. 
     */
    private static int computeItemsLength(Vector itemTable, int byteOrder, int seqType, int seqItemLenState) {
    
        int len = 0;
        for (int i = 0; i < itemTable.size(); i++) {
            DicomObject item = (DicomObject)itemTable.elementAt(i);
            // Side effect: stores each item's computed length on the item.
            item.length = computeObjectLength(item, byteOrder, seqType, seqItemLenState);
            len += item.length;
        }
        return len;
    }
    
    /**
     * Returns the bytes added to a sequence value after its items (0 or 8),
     * depending on the sequence type and the sequence length state.
     */

    private static int seqLengthTagSize(int seqLenState, int seqType) {
            
        if (seqType == DicomObject.SEQ_DEFINED) {
            return 0;
        } else if (seqType == DicomObject.SEQ_UNDEFINED) {
            return 8;
        } else if (seqType == 8209) {
            if ((seqLenState == 1)
                || (seqLenState == 3)) {
                return 0;
            } else if (seqLenState == 2) {
                return 8;
            } else {
                throw new IllegalArgumentException("illegal constant for seqLenState");
            }
        } else if (seqType == 8208) {
            if ((seqLenState == 1)
                || (seqLenState == 2)) {
                return 8;
            } else if (seqLenState == 3) {
                return 0;
            } else {
                throw new IllegalArgumentException("illegal constant for seqLenState");
            }           
        } else {
            throw new IllegalArgumentException("illegal constant for seqLenState");
        }
    }
    
    /**
     * Returns the length of the tags of an item table: 8 bytes for each item
     * plus 8 more.
     */
    private static int itemTableLength(Vector itemTable) {
        // Example: 3 items give 8 + 24 = 32 bytes.
        return 8 + itemTable.size() * 8;
    }
    
    /**
     * Returns true if the value is none of the encodings 8193, 8194, 8195
     * and 8227.
     */
    private static boolean isExplicitLengthVr(int encoding) {
        // Not called in this class.
        return (encoding != 8193)
            && (encoding != 8194)
            && (encoding != 8195)
            && (encoding != 8227);
    }
    
    /**
     * @return length of the Float data in a Vector of float[]s
     */
    private static int totalFloatBytes(Vector v) {
        int len = 0;
        for (int i = 0; i < v.size(); i++) {
            len += ((float[])v.elementAt(i)).length * 4;
        }
        return len;
    }
    
    /**
     * Returns the padded length of the value of an element,
     * without its header (see elementHeaderLength).
     */
    static int computeValueLength(
        DataElement el,
        int vrType,
        int byteOrder,
        int seqType, 
        int seqItemLenState) {
            
        // for fixed length types: #entries * length of entry
        int fixedLenLength = DDict.getTypeFixed(vrType);
        // Fixed-size types ignore padding and separators: entry size times entry count.
        if (fixedLenLength != 0) {
            return fixedLenLength * el.val.size();            
        }
        
        int val = 0;
        switch (vrType) {
            case 8 :
            case 22 :
            case 24 :
                // Fragmented data adds 8 bytes per fragment plus 8; unfragmented data uses only
                // the first byte array.
                if (el.isFragmented()) {
                    return roundUpToEven(
                        totalByteLength(el.val)
                            + itemTableLength(el.val));
                } else  {
                    return (el.val.size() > 0) ?
                        roundUpToEven(((byte[])el.val.elementAt(0)).length)
                            : 0;
                }                       
            case 2 :
            case 4 :
            case 6 :
            case 7 :
            case 9 :
            case 11 :
            case 12 :
            case 13 :
            case 14 :
            case 15 :
            case 16 :
            case 17 :
            case 18 :
            case 27 :
            case 28 :
                val = totalByteLength(el.val);
                break;                
            case 10 :
                // Sequence values add the item lengths plus an optional trailing 8-byte delimiter.
                return roundUpToEven(
                    computeItemsLength(el.val, byteOrder, seqType, seqItemLenState)
                        + seqLengthTagSize(((ElementValue) el).seqLengthState, seqType));
            case 29 :
                val = totalFloatBytes(el.val);
                break;
            default :
                val = totalByteLength(el.val); 
        }
        
        // one separator between each two values
        return roundUpToEven(val + lastIndex(el.val));
            
    }
    
    /**
     * Returns the number of bytes used by the header of one single element,
     * excluding the length of the value of the element.
     * 
     * @param vrType VR type
     * @param swapStatus encoding of the stream
     */
    
    static int elementHeaderLength(int vrType, int swapStatus) {
        // Encodings 8193 and 8227 use 8-byte headers for every VR; otherwise the listed VR types
        // need 12 bytes.
        if ((swapStatus == 8193)
            || (swapStatus == 8227)) {
            return 8;
        } else {
            switch (vrType) {
                case 0 :
                case 8 :
                case 10 :
                case 22 :
                case 24 :
                case 27 :
                {
                    return 12;
                }
                default: {
                    return 8;
                }
            }
        }
    }
}
