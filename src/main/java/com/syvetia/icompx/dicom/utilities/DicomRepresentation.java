package com.syvetia.icompx.dicom.utilities;

import com.garberex.dicom.DDictBase;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.TagValue;

import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class giving String representation tools about DICOM objects.
 * 
 */
public final class DicomRepresentation
{
    /**
     * Map of supported VR type, associating a code to a human readable representation (and vice versa)
     */
    private static final Map<Integer, String> TYPES = new HashMap<Integer, String>();

    /**
     * Map of supported DICOM command type, associating a code to a human readable representation (and vice versa)
     */
    private static final Map<Integer, String> CMDS;
    static {
        // Supported VR types
        put(TYPES,  0, "UNKNOWN_TYPE");  // special-case for tags not defined in the dictionary
        put(TYPES,  1, "UL");            // unsigned long
        put(TYPES,  2, "UI");            // unique identifier
        put(TYPES,  3, "US");            // unsigned short
        put(TYPES,  4, "AE");            // application entity
        put(TYPES,  5, "AT");            // attribute tag
        put(TYPES,  6, "LO");            // long string
        put(TYPES,  7, "SH");            // short string
        put(TYPES,  8, "OB");            // other byte
        put(TYPES,  9, "CS");            // code string
        put(TYPES, 10, "SQ");            // sequence of items (datasets)
        put(TYPES, 11, "DA");            // date
        put(TYPES, 12, "TM");            // time
        put(TYPES, 13, "ST");            // short text
        put(TYPES, 14, "PN");            // person name
        put(TYPES, 15, "IS");            // integer string
        put(TYPES, 16, "DS");            // decimal string
        put(TYPES, 17, "AS");            // age string
        put(TYPES, 18, "LT");            // long text
        put(TYPES, 19, "SL");            // signed long
        // Codes 19 and 20 both map to "SL", so the reverse lookup of "SL" returns whichever of the
        // two the hash map iterates first.
        put(TYPES, 20, "SL");
        put(TYPES, 21, "US_SS");         // unsigned or signed short
        put(TYPES, 22, "OW_OB");         // other word or other byte
        put(TYPES, 23, "SS");
        put(TYPES, 24, "OW");
        put(TYPES, 25, "NONE");          // tags without specific VR
        put(TYPES, 26, "FL");            // 32-bit floating point
        put(TYPES, 27, "UT");            // unlimited text
        put(TYPES, 28, "DT");            // date time
        
        // Supported DICOM command types
        CMDS = new HashMap<Integer, String>();
        put(CMDS, 0x0FFF, "C_CANCEL_FIND_REQUEST");
        put(CMDS, 0x0030, "C_ECHO_REQUEST");
        put(CMDS, 0x8030, "C_ECHO_RESPONSE");
        put(CMDS, 0x0020, "C_FIND_REQUEST");
        put(CMDS, 0x8020, "C_FIND_RESPONSE");
        put(CMDS, 0x0010, "C_GET_REQUEST");
        put(CMDS, 0x8010, "C_GET_RESPONSE");
        put(CMDS, 0x0021, "C_MOVE_REQUEST");
        put(CMDS, 0x8021, "C_MOVE_RESPONSE");
        put(CMDS, 0x0001, "C_STORE_REQUEST");
        put(CMDS, 0x8001, "C_STORE_RESPONSE");
        put(CMDS, 0x0130, "N_ACTION_REQUEST");
        put(CMDS, 0x8130, "N_ACTION_RESPONSE");
        put(CMDS, 0x0140, "N_CREATE_REQUEST");
        put(CMDS, 0x8140, "N_CREATE_RESPONSE");
        put(CMDS, 0x0150, "N_DELETE_REQUEST");
        put(CMDS, 0x8150, "N_DELETE_RESPONSE");
        put(CMDS, 0x0100, "N_EVENT_REPORT_REQUEST");
        put(CMDS, 0x8100, "N_EVENT_REPORT_RESPONSE");
        put(CMDS, 0x0110, "N_GET_REQUEST");
        put(CMDS, 0x8110, "N_GET_RESPONSE");
        put(CMDS, 0x0120, "N_SET_REQUEST");
        put(CMDS, 0x8120, "N_SET_RESPONSE");
    }

    /** Private constructor, this is a utility class. */
    private DicomRepresentation()
    {
        // Do nothing
    }

    /**
     * Add a record to the given static map of the DicomRepresentation utility class
     * 
     * @param pMap
     *            the map in which the record shall be added
     * @param pValue
     *            the type
     * @param pRepresentation
     *            the type descripition
     */
    private static void put(final Map<Integer, String> pMap, int pValue, String pRepresentation)
    {
        pMap.put(Integer.valueOf(pValue), pRepresentation);
    }

    /**
     * Returns a String representation of the VR type
     * 
     * @param pType
     *            integer value of a VR type (uses the DicomObject constant as keys)
     * @return the string representation associated to the given type (DICOM standard uses the alphabetical representation , like UL, AE, CS...)
     */
    public static String getTypeDescription(int pType)
    {
        return TYPES.get(Integer.valueOf(pType));
    }

    /**
     * Return the type integer matching a type description
     * 
     * @param pTypeDescription
     *            a string type description
     * @return the type code matching the description, if not found, return <code>Integer.MAX_VALUE</code> 
     */
    public static int getTypeFromDescription(String pTypeDescription)
    {
        // This is a linear scan of the map. When several codes share one description, HashMap
        // iteration order decides which code is returned.
        for ( Map.Entry<Integer, String> entry : TYPES.entrySet() )
        {
            // The entry values are never null, so a null argument only fails to match and falls
            // through to Integer.MAX_VALUE.
            if ( entry.getValue().equals(pTypeDescription) )
            {
                return entry.getKey().intValue();
            }
        }
        // Integer.MAX_VALUE is the "not found" sentinel. It cannot collide with a real code
        // because those stay in the range 0 to 28.
        return Integer.MAX_VALUE;
    }

    /**
     * Returns a human-readable String representation of the specified DICOM command (Echo, Store, etc).
     * 
     * @param pType
     *            a DICOM command type
     * @return a human-readable String representation of the specified DICOM command (Echo, Store, etc)
     */
    public static String getCommandTypeDescription(int pType)
    {
        // This returns null for any command code that is not listed, for example a status value.
        // Callers that append the result get the text "null".
        return CMDS.get(Integer.valueOf(pType));
    }

    /**
     * Surround the specified string with a CDATA marker if necessary. It is mandatory to use CDATA when text contains XML tags.
     * 
     * @param pSource
     *            the original text
     * @return an escaped version of the string
     */
    public static StringBuffer escaped(StringBuffer pSource)
    {
        String original = pSource.toString();
        // Only '<' and '&' trigger the wrapping. A value that itself contains "]]>" is wrapped
        // unchanged and would end the CDATA section early.
        if ( original.indexOf('<') != -1 || original.indexOf('&') != -1 )
        {
            return new StringBuffer("<![CDATA[").append(pSource).append("]]>");
        }
        // The same buffer instance is returned, not a copy, so later appends by the caller also
        // modify pSource.
        return pSource;
    }

    /**
     * Flat dump of a Dicom object
     * 
     * @param pData
     *            the dicom object to represent as a String
     * @return a string description of the input DicomObject
     */
    public static String toString(DicomObject pData)
    {
        return toString(pData, true);
    }

    /**
     * Flat dump of a Dicom object
     * 
     * @param pData
     *            the dicom object to represent as a String
     * @param pAsXML
     *            display output as xml or not.
     * @return a string description of the input DicomObject
     */
    public static String toString(DicomObject pData, boolean pAsXML)
    {
        if(pAsXML)
        {
            // The top level is indented by LEVEL_PREFIX inside the <DicomObject> root, while the
            // flat dump starts with an empty prefix.
            return new StringBuffer("<DicomObject>\n").append(toString(pData, LEVEL_PREFIX, true)).append("</DicomObject>").toString(); 
        }
        else // as not xml
        {
            return toString(pData, new StringBuffer(""), false).toString();
        }
    }

    /**
     * Provides a flat dump of a Dicom Object value which type is unknown - useful for tag with VR not specified in our dictionary
     * 
     * @param pElement
     *            a String or a a byte array.
     * @return a StringBuffer with tag readable.
     */
    public static StringBuffer dumpUnknownValue(Object pElement)
    {
        return dumpUnknownValue(pElement, true);
    }

    /**
     * Provides a flat dump of a Dicom Object value which type is unknown - useful for tag with VR not specified in our dictionary
     * 
     * @param pElement
     *            a element to dump.
     * @param pWithTextRepresentation
     *            is a text representation wanted ?
     * @return a StringBuffer with tag readable.
     */
    public static StringBuffer dumpUnknownValue(Object pElement, boolean pWithTextRepresentation)
    {
        StringBuffer valueText; 
        if ( pElement instanceof String )
        {
            valueText = new StringBuffer((String) pElement);
        }
        else if ( pElement instanceof byte[] )
        {
            valueText = new StringBuffer("[");
            
            byte[] byteData = (byte[]) pElement;
            for ( int index = 0; index < byteData.length; index++ )
            {
                // Bytes are printed as signed decimals, so a value of 0xFF appears as -1. For
                // example {72, -1} gives "[72 -1 ]".
                valueText.append(byteData[index]).append(" "); 
            }
            valueText.append("]");
            
            if(pWithTextRepresentation)
            {
                // ISO-8859-1 maps every byte to exactly one character, so this decoding never
                // fails or drops bytes. It is only a best-guess text view.
                valueText.append(" ?= \"").append(new String(byteData, Charset.forName("ISO-8859-1"))).append("\"");
            }
        }
        else if ( pElement != null )
        {
            // String concatenation here calls toString() on the element, and that result is shown
            // after the class name.
            valueText = new StringBuffer("unknown class : ").append(pElement.getClass().getName()).append(" - Value : " + pElement);
        }
        else
        {
            valueText = new StringBuffer("null"); 
        }
        return valueText;
    }

    /** Indentation added for each nesting level */
    final private static StringBuffer LEVEL_PREFIX = new StringBuffer("   ");

    /** Constant string used to left-pad hexadecimal strings with zeroes */
    final private static String ZEROES = "0000000000000000000000000000000000000";
    
    /**
     * Computes a String representation of the given DicomObject content, either as XML or as a flat dump with one element per line.
     * 
     * @param pData
     *            the DicomObject to represent as string
     * @param pPrefix
     *            a prefix that will be inserted at the beginning of each line
     * @param pAsXML
     *            is the dump specified as an XML remark or a flat output (old way).
     * @return a textual representation of DicomObject pData
     */
    private static StringBuffer toString(DicomObject pData, StringBuffer pPrefix, boolean pAsXML)
    {
        StringBuffer answer = new StringBuffer();

        // Dump top-level tags, including sequences
        Enumeration vrs = pData.enumerateVRs(false);
        while ( vrs.hasMoreElements() )
        {
            TagValue tagValue = (TagValue) vrs.nextElement();

            // The dictionary entry code, not the raw group and element, is used below for the VR,
            // the description, the size and indexed access.
            int dictEntryCode = DDictBase.lookupDDict(tagValue.getGroup(), tagValue.getElement());
            Object element = pData.get_ge(tagValue.getGroup(), tagValue.getElement());

            String groupText = toHexString(tagValue.getGroup(), 4);
            String elementText = toHexString(tagValue.getElement(), 4);
            String typeText = getTypeDescription(DDictBase.getTypeCode(dictEntryCode));
            
            // No spaces in tag descriptions, so they can be used as XML element names
            String descriptionText = (DDictBase.getDescription(dictEntryCode)).replace(' ', '_');

            StringBuffer valueText;
            
            switch ( DDictBase.getTypeCode(dictEntryCode) )
            {
                case 10: // tag type sequence of Dicom Objects, recursive processing
                    valueText = new StringBuffer("");
                    
                    // Each item header is indented one level deeper than the sequence tag, and the
                    // item's contents are indented two levels deeper.
                    StringBuffer newPrefix = new StringBuffer().append(pPrefix).append(LEVEL_PREFIX);
                    
                    if(!pAsXML)
                    {
                        valueText.append("BEGIN ..............\n");
                    }
                    int nbItems = pData.getSize(dictEntryCode);
                    for ( int index = 0; index < nbItems; index++ )
                    {
                        if(pAsXML)
                        {
                            valueText.append("\n").append(newPrefix).append("<item from=\"").append(descriptionText).append("\">\n");
                        }
                        else
                        {
                            valueText.append(newPrefix).append("************* ITEM ").append(index).append(" of ").append(descriptionText).append("\n");
                        }
                        
                        // The recursion has no depth limit, and each nested sequence adds another
                        // two LEVEL_PREFIX widths of indentation.
                        valueText.append(toString((DicomObject) pData.get(dictEntryCode, index), new StringBuffer().append(newPrefix).append(LEVEL_PREFIX), pAsXML));

                        if(pAsXML)
                        {
                            valueText.append(newPrefix).append("</item>");
                        }
                        else
                        {
                            valueText.append(newPrefix).append("*********** ITEM END\n");
                        }

                    }
                    
                    if(pAsXML)
                    {
                        // This puts the closing tag of the sequence on its own line, aligned with
                        // the opening tag.
                        valueText.append("\n").append(pPrefix);
                    }
                    else
                    {
                        valueText.append(pPrefix).append(descriptionText).append(" END ................");
                    }
                    break;
                
                case 0: // unknown tag type, look at the Object class to display it
                    // The description is overwritten, so in XML every undefined tag becomes an
                    // <UNKNOWN_TAG> element, and group and element tell them apart.
                    descriptionText = "UNKNOWN_TAG";
                    // The byte-to-text rendering is skipped for XML output and kept only in the
                    // flat dump.
                    valueText = dumpUnknownValue(element, !pAsXML);

                    if(pAsXML)
                    {
                        // XML output gets CDATA wrapping here, but the flat dump does not.
                        valueText = escaped(valueText);
                    }
                    break;
                    
                default:
                    // The multiplicity comes from the TagValue. A value of 0 goes to the
                    // multi-valued branch and produces "[]".
                    int multiplicity = tagValue.size();
                    if ( multiplicity == 1 )
                    {
                        // single valued tag
                        valueText = escaped(new StringBuffer((element == null ? "--NULL--" : element.toString()))); 
                    }
                    else
                    {
                        // multiple valued tag
                        valueText = new StringBuffer("[");
                        for ( int index = 0; index < multiplicity; index++ )
                        {
                            if ( index != 0 )
                            {
                                valueText.append(" / ");
                            }
                            // Each value is escaped separately, so one multi-valued tag can
                            // contain several CDATA sections.
                            valueText.append(escaped(new StringBuffer(pData.get(dictEntryCode, index).toString()))).append(" ");
                        }
                        valueText.append("]");
                    }
                    break;
            }
            
            if(pAsXML)
            {
                answer .append(pPrefix).append("<").append(descriptionText).append(" group=\"").append(groupText)
                .append("\" element=\"").append(elementText).append("\" type=\"").append(typeText).append("\">").append(valueText)
                .append("</").append(descriptionText).append(">")
                .append("\n");
            }
            else
            {
                answer.append(pPrefix).append("(").append(groupText).append(",").append(elementText).append(")").append(typeText)
                .append(" ").append(descriptionText).append(" : ").append(valueText).append("\n");
            }
        }

        return answer;
    }

    /**
     * Left-pads the upper-case hex string with zeros up to pLength. For example, (0x8, 4) gives
     * "0008". Longer values are never truncated, and negative ints give 8 hex digits.
     */
    public static String toHexString(int pValue, int pLength)
    {
        String answer = Integer.toHexString(pValue).toUpperCase();
        int currentLength = answer.length();
        if(currentLength < pLength)
        {
            // ZEROES has 37 characters, so pLength - currentLength must not be more than 37.
            return ZEROES.substring(0, pLength - currentLength) + answer;
        }
        else
        {
            return answer;
        }
        
    }
    
}
