package com.syvetia.icompx.dicom.utilities.jdt;

import com.garberex.dicom.DDate;
import com.garberex.dicom.DDateRange;
import com.garberex.dicom.DDict;
import com.garberex.dicom.DDictBase;
import com.garberex.dicom.DDictEntry;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.DicomReader;
import com.garberex.dicom.Person;
import com.garberex.dicom.SOPClassUID;
import com.garberex.dicom.TagValue;
import com.garberex.dicom.TransferSyntax;
import com.garberex.dicom.TransferSyntaxUID;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.DicomObjectWrapper;
import com.syvetia.icompx.dicom.utilities.DicomRepresentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.ClassPathResource;

/**
 * DicomUtilities This class defines useful static functions for DICOM. If you
 * have any doubt if you will need some DICOM utility, check this class has it.
 *
 * The class is final because we must not use inheritance here !!! Same for all
 * methods that must be static.
 */
public final class DicomUtilities {

	protected static final Logger LOGGER = Logger.getLogger();

    /**
     * DICOM Fragment extension is ".dcmf". A fragment file is a DicomObject
     * serialized within a DicomObjectWrapper.
     */
    public static final String DICOM_FRAGMENT_EXTENSION = ".dcmf";

    /**
     * To avoid instantiation inheritance.
     */
    private DicomUtilities() {
    }

    /**
     * Validate the value for the specific DICOM type.
     *
     * @param pValue the value to set
     * @param pType the Data type (with the DicomRepresentation constants
     * as possible values)
     * @param pAllowNullOrEmpty true if you want to allow null value to be
     * sucessfull... False if you need a non-null value.
     * @return Null if success... Otherwise a string telling the problem
     */
    public static String validateValue(final String pValue, final int pType,
        final boolean pAllowNullOrEmpty) {

        // Case of validation
        if (!pAllowNullOrEmpty && (pValue == null || pValue.equals(""))) {
            return "Null value is not allowed";
        }

        // Type codes of the DICOM dictionary
        switch (pType) {
            // These type codes take any string; no format is checked.
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 17:
            case 18:
            case 27:
                break;
            case 11:
                try {
                    // A null reaching the DDate parse is reported as "Null date string" instead of
                    // propagating.
                    new DDate(pValue);
                } catch (NumberFormatException exc) {
                	Logger.getLogger(DicomUtilities.class).error("Invalid date", exc);
                    return "Invalid date (" + pValue +
                           ") : should follow format yyyymmdd.";
                } catch (NullPointerException exc) {
                	Logger.getLogger(DicomUtilities.class).error("Null date string", exc);
                    return "Null date string";
                }
                break;
            case 16:
            case 26:
                try {
                    Float.valueOf(pValue);
                } catch (NumberFormatException exc) {
                    return "Invalid Float format (" + pValue + ")";
                } catch (NullPointerException exc) {
                    return "Null float string";
                }
                break;
            case 20:
                try {
                    Double.valueOf(pValue);
                } catch (NumberFormatException exc) {
                	Logger.getLogger(DicomUtilities.class).error("Invalid Double format", exc);
                    return "Invalid Double format (" + pValue + ")";
                } catch (NullPointerException exc) {
                	Logger.getLogger(DicomUtilities.class).error("Null double string", exc);
                    return "Null double string";
                }
                break;
            case 1:
            case 3:
            case 5:
            case 15:
            case 19:
            case 23:
                try {
                    Integer.valueOf(pValue);
                } catch (NumberFormatException exc) {
                	Logger.getLogger(DicomUtilities.class).error("Invalid Integer format", exc);
                    return "Invalid Integer format (" + pValue + ")";
                } catch (NullPointerException exc) {
                	Logger.getLogger(DicomUtilities.class).error("Null integer string", exc);
                    return "Null integer string";
                }
                break;
            case 28:
                if (pValue == null) {
                    return "Null date-time string";
                }
                String integerPart = pValue;
                int indexOfPoint = pValue.indexOf('.');
                if(indexOfPoint != -1) {
                	integerPart = pValue.substring(0, indexOfPoint);
                }

                try {
                	// Only the part before '.' is parsed against yyyyMMddHHmmss. The fraction and
                	// offset are checked separately below.
                	DT_FORMAT.parse(integerPart);
                } catch (ParseException exc) {
                    return "Invalid date-time (" + pValue +
                        ") : should follow format YYYYMMDDHHMMSS.FFFFFF&ZZXX.";
                }

                if(indexOfPoint != -1) {
                	String fractionalPart = pValue.substring(indexOfPoint+1);
                	String fractionalSeconds = fractionalPart;
                	// The offset sign is '+' first, then '-'. For "...HHMMSS.123456+0100" the
                	// fraction is "123456" and the offset is "0100".
                	int indexOfAmpersand = fractionalPart.indexOf('+');
                	if( indexOfAmpersand == -1 ) {
                		indexOfAmpersand = fractionalPart.indexOf('-');
                	}
                	if(indexOfAmpersand != -1) {
                		fractionalSeconds = fractionalPart.substring(0, indexOfAmpersand);
                	}
                	// Exactly six digits are required. "12345" and "1234567" are both rejected
                	// even if numeric.
                	if(fractionalSeconds.length() != 6) {
                        return "Fraction seconds must contain 6 digits";
                	}
                	try {
                        Integer.parseInt(fractionalSeconds);
                	} catch (NumberFormatException exc) {
                		return "Invalid fraction seconds part of " + pValue + " : " +
                        	"Date-time should follow format YYYYMMDDHHMMSS.FFFFFF&ZZXX.";
                	}

                	// The offset is only validated when a fraction is present, because it is split
                	// out of the text after '.'.
                	if(indexOfAmpersand != -1) {
                		String offset = fractionalPart.substring(indexOfAmpersand+1);
                		try {
                			Integer.parseInt(offset);
                		} catch (NumberFormatException exc) {
                			return "Invalid offset part of " + pValue + " : " +
                    			"Date-time should follow format YYYYMMDDHHMMSS.FFFFFF&ZZXX.";
                		}
                	}
                }
                break;

            // Unlisted type codes are rejected rather than accepted unchecked.
            default:
                return "Dicom Type " + DicomRepresentation.getTypeDescription(
                    pType) + " not supported";
        }
        return null;
    }

    /**
     * This function is to get a converted value for the DICOM format. For
     * example DS value 123456 will send back the string 123456
     *
     * @param pEntry the DDictEntry describing the data
     * @param pValue the value of the data
     * @return String a string so that it can get out of the DICOM object what
     * it got into
     */
    public static String getDicomString(final DDictEntry pEntry,
                                        final Object pValue) {
        // Type codes of the DICOM dictionary
        switch (pEntry.getType()) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 12:
            case 13:
            case 17:
            case 18:
                // These types are stored as strings already; a non-String pValue throws
                // ClassCastException.
                return (String) pValue;
            case 10:
                // Type 10 has no string form, so null is returned for it.
                return null;
            case 1:
            case 3:
            case 5:
            case 15:
            case 16:
            case 19:
            case 20:
            case 23:
            case 26:
            case 27:
                // pValue must be non-null here and in the default branch, since toString is called
                // on it.
                return pValue.toString();
            case 11:
                if (pValue instanceof DDate) {
                    return ((DDate) pValue).toDICOMString();
                }
                if (pValue instanceof DDateRange) {
                    return ((DDateRange) pValue).toDICOMString();
                }
                // Type 11 only accepts a single date or a date range. Any other value type is
                // treated as a programming error and thrown.
                throw new RuntimeException("?JDT BUG? Unexpected type for " + pEntry.getDescription()
                        + " : should be DDate or DDateRange");
            case 14:
                return ( (Person) pValue).toDICOMString();
            default:
                return pValue.toString();
        }
    }

    /**
     * Will clone the input object when it is a DicomObject. Any other value
     * is returned as is.
     *
     * @param pInput the data to clone
     * @return the clone of pInput
     */
    public static Object clone(final Object pInput) {
        if (!(pInput instanceof DicomObject)) {
            return pInput;
        }

        DicomObject input = (DicomObject) pInput;

        DicomObject output = new DicomObject();
        // The copy is deep only for nested DicomObjects. cloneInto calls clone on each value,
        // which recurses into items, while any other value object is shared by reference.
        cloneInto(input, output);
        return output;
    }

    /**
     * Clone the given input object into the output.
     *
     * @param pInput
     *            the dicom item to copy
     * @param pOutput
     *            the output object will contain the same data than the input
     *            object
     */
    public static void cloneInto(final DicomObject pInput,
        final DicomObject pOutput) {
        // The output is emptied first so no tag of its former content survives the copy.
        removeAll(pOutput);

        try {
            for (Enumeration values = pInput.enumerateVRs(false); values.
                    hasMoreElements(); ) {
                TagValue tagValue = (TagValue) values.nextElement();
                int s = tagValue.size();

                for (int i = 0; i < s; i++) {
                    pOutput.set_ge(tagValue.getGroup(),
                                   tagValue.getElement(),
                                   clone(tagValue.getValue(i)),
                                   i);
                }
            }
        } catch (DicomException exc) {
        	// On failure the output keeps whatever was copied before the error.
        	Logger.getLogger(DicomUtilities.class).error("DICOM exception", exc);
        }
    }

    /**
     * Will insert all data into the output DicomObject. If a given data is
     * already there it will just replace it.
     *
     * @param pImported the data to insert
     * @param pTargetContainer the object we want to insert the data into
     * @throws DicomException throws this exception when the operation fails
     */
    public static void insertData(final DicomObject pImported,
                                  final DicomObject pTargetContainer)
        throws DicomException {

        for (Enumeration values = pImported.enumerateVRs(false);
             values.hasMoreElements();)
        {
            TagValue tagValue = (TagValue) values.nextElement();
            int s = tagValue.size();

            // Sequences are not removed: their items are appended instead
            if (DDictBase.getTypeCode(tagValue.getGroup(), tagValue.
                                      getElement()) != 10) {
                // The tag is removed before writing, so the target ends with exactly the imported
                // values. Leftover higher indexes from the target do not survive.
                pTargetContainer.remove_ge(tagValue.getGroup(),
                                           tagValue.getElement());
            }

            // An imported tag with no values is still created in the target, holding null.
            if (s == 0) {
                pTargetContainer.set_ge(tagValue.getGroup(),
                                        tagValue.getElement(), null);
            } else {
                for (int i = 0; i < s; i++) {
                    if (DDictBase.getTypeCode(tagValue.getGroup(),
                        tagValue.getElement()) == 10) {
                        pTargetContainer.addSequenceItem_ge(tagValue.getGroup(),
                            tagValue.getElement(),
                            (DicomObject) tagValue.getValue(i));
                    } else {
                        pTargetContainer.set_ge(tagValue.getGroup(),
                            tagValue.getElement(), tagValue.getValue(i),
                            i);
                    }
                }
            }
        }

    }

    /**
     * Remonve all data in the object
     * @param pObject the object to clean
     */
    public static void removeAll(final DicomObject pObject) {
        Enumeration values = pObject.enumerateVRs(false);
        while (values.hasMoreElements()) {
            TagValue tagValue = (TagValue) values.nextElement();
            pObject.remove_ge(tagValue.getGroup(),
                              tagValue.getElement());
        }
    }

    /**
     * Copy a list of tags from one DICOM object to another.
     *
     * @param pFrom
     *            the source DICOM object
     * @param pTo
     *            the destination DICOM object
     * @param pTags
     *            the tags to copy
     * @throws DicomException
     *             for any DICOM exception
     */
    public static void copyTags(final DicomObject pFrom,
                                final DicomObject pTo,
                                final int[] pTags) throws DicomException
    {
        for (int i = 0; i < pTags.length; i++) {
            copyTag(pFrom, pTo, pTags[i]);
        }
    }

    /**
     * Copy a tag from one DICOM object to another.
     *
     * @param pFrom the source DICOM object
     * @param pTo the destination DICOM object
     * @param pTag the tag to copy
     * @throws DicomException for any DICOM exception
     */
    public static void copyTag(final DicomObject pFrom,
                               final DicomObject pTo,
                               final int pTag) throws DicomException
    {
    	int s = pFrom.getSize(pTag);
    	if (s == 0) {
    		// For safety, write a null value even if the tag is not present in the source
    		pTo.set(pTag, null);
    		// An absent source tag becomes a null-valued tag in the destination. The tag therefore
    		// always exists after the copy.
    		return;
    	}

        for (int i = 0; i < s; i++) {
            // These type codes are copied as raw bytes
            switch (DDictBase.getTypeCode(pTag)) {
                case 0:
                case 2:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 22:
                case 24:
                case 27:
                    // For these type codes the raw bytes are copied, which keeps the source
                    // encoding unchanged instead of round-tripping through a decoded value.
                    pTo.setBytes(pTag, pFrom.getBytes(pTag, i), i);
                    break;

                default:
                    pTo.set(pTag, pFrom.get(pTag, i), i);
                    break;
            }
        }
    }

    /**
     * Copy a tag from one DICOM object to another, value by value.
     */
    public static void copyTag2(final DicomObject pFrom,
                               final DicomObject pTo,
                               final int pTag) throws DicomException
    {
    	int s = pFrom.getSize(pTag);
    	// Same null-on-absent rule as copyTag, but every type is copied as a decoded value and
    	// never as bytes.
    	if (s < 1) {
    		// For safety, write a null value even if the tag is not present in the source
    		pTo.set(pTag, null);
    	} else {
    	       for (int i = 0; i < s; i++) {
    	            pTo.set(pTag, pFrom.get(pTag, i), i);
    	        }
    	   }

    }

    public static void copyTag(final TagValue pTagValue, final DicomObject pTo) throws DicomException {
 	// Unlike the other copyTag variants, an empty TagValue writes nothing to the destination.
 	int m = pTagValue.size();
    	for (int i = 0; i < m; i++) {
            pTo.set_ge(pTagValue.getGroup(), pTagValue.getElement(), pTagValue.getValue(i), i);
       }
    }


    /**
     * Sets the tag only when it has no value yet.
     *
     * @param pObject the object where to set the tag
     * @param pTag the tag to set
     * @param pValue the value to set (should be a DICOM compatible object)
     * @throws DicomException if anything goes wrong
     */
    public static void setIfNull(final DicomObject pObject, final int pTag,
                                 final Object pValue) throws DicomException {
        Object value = pObject.get(pTag);

        // Only a missing or null first value counts as unset; any existing value, even empty, is
        // kept.
        if (value == null) {
            pObject.set(pTag, pValue);
        }
    }

    /**
     * Sometimes date and time fields are given separately for DICOM (ie:
     * the ending date). But for Java Date object, most of the time we need
     * a real date. This theads recreates a concatenation of the two fields
     * and then create a Java Date.
     *
     * @param pDicomDate (DDate) the date in DICOM date format
     * @param pDicomTime (String) the time in string format
     * @return a Java Date object
     */
    public static Date extractDate(final DDate pDicomDate,
                                   final String pDicomTime) {
       LOGGER.debug("ExtractDate(%s, %s)", pDicomDate, pDicomTime);

        if (pDicomDate == null) {
            LOGGER.error("Failed to extract date : date is null.");
            return null;
        }
        if (pDicomTime == null) {
            LOGGER.error("Failed to extract date : time is null.");
            return null;
        }

        String dateOnlyFormatStr = "d M yyyy";
        SimpleDateFormat dateOnlyFormatter = new SimpleDateFormat(dateOnlyFormatStr);
        // Builds "d M yyyy" plus the raw time, so each pattern below only has to match the time
        // part.
        String str = (pDicomDate.toString(dateOnlyFormatter) + " " +  pDicomTime);

        // Most specific first. A shorter pattern would accept the leading digits of a longer time
        // and drop the rest. With time "1230", the first three patterns fail because seconds are
        // missing, and " HHmm" gives 12:30:00 in the default time zone.
        String[] timeFormats = {
                " HHmmss.SSS",
                " HHmmss.",
                " HHmmss",
                " HHmm",
                " HH"
        };
        for (String timeFormat : timeFormats) {
            Date answer = parseDate(str, dateOnlyFormatStr + timeFormat);
            if (answer != null) {
                return answer;
            }
        }

        LOGGER.error("Failed to parse date from %s - %s.", pDicomDate, pDicomTime);
        return null;
    }

    /**
     * Try to parse a DateTime from a given string and format.
     */
    private static Date parseDate(String pString, String pFormat) {
        try {
            Date answer =  new SimpleDateFormat(pFormat).parse(pString);
            return answer;
        } catch (ParseException exc) {
        }
        return null;
    }



    /**
     * @param pObject the dicom object
     * @param pTag the tag we search
     *
     * @return the tag as a String, even if it is originally another format
     */
    public static String asString(final DicomObject pObject,
                                  final int pTag) {
    	return asString(pObject, pTag, 0);
    }

    /**
    *
    * @param pObject the dicom object
    * @param pTag the tag we search
    * @param pIndex the index of this multi-value tag (0 if not multi-value)
    *
    * @return the tag as a String, even if it is originally another format
    */
   public static String asString(final DicomObject pObject,
                                 final int pTag,
                                 final int pIndex) {

    Object value = pObject.get(pTag, pIndex);
    try {

      if (value == null) {
        return null;

      } else if (value instanceof byte[]) {
        // ISO-8859-1 maps each byte to one char, so any byte array decodes without loss or error.
        return new String((byte[]) value, Charset.forName("ISO-8859-1"));

      } else if (value instanceof DDate) {
          return ((DDate) value).toDICOMString();

      } else {
        return pObject.getString(pTag, pIndex);
      }
    }
    catch (ClassCastException exc) {
      logFailedDowncast(value, pTag, "String", exc);
      return null;
    }
    catch (DicomException e) {
      logFailedDowncast(value, pTag, "String", e);
      return null;
    }
  }

  /**
   * @param pObject the dicom object
   * @param pTag the tag we search
   *
   * @return the tag as a Integer, even if it is originally another format
   */
    public static Integer asInteger(final DicomObject pObject, final int pTag) {
        return asInteger(pObject, pTag, 0);
    }

  /**
   * @param pObject the dicom object
   * @param pTag the tag we search
   * @param pIndex the index of this multi-value tag (0 if not multi-value)
   *
   * @return the tag as a Integer, even if it is originally another format
   */
  public static Integer asInteger(final DicomObject pObject, final int pTag, final int pIndex) {
      Object value = pObject.get(pTag, pIndex);
      try {
    	  if (value == null) {
    		  return null;
          }

         switch (DDictBase.getTypeCode(pTag)) {
              case 23:
                  // Type 23 values are held as Short and widened here. Every other type must
                  // already be an Integer; strings are not parsed (see toInteger).
                  return ((Short) value).intValue();

             default:
                  return (Integer) value;
         }
      }
      catch (ClassCastException exc) {
    	  logFailedDowncast(value, pTag, "Integer", exc);
    	  return null;
      }
    }

    /**
    *
    * @param pObject the dicom object
    * @param pTag the tag we search
    *
    * @return the tag as a Float, even if it is originally another format
    */
   public static Float asFloat(final DicomObject pObject, final int pTag) {
       return asFloat(pObject, pTag, 0);
   }
   
   private static Float asFloat(final DicomObject pObject, final int pTag, final int pIndex) {
	   Object value = pObject.get(pTag, pIndex);
	   
	   if(value == null){
		   return null;
	   }
	   
	   try {
		   Object floatNumber = null;
		   switch (DDictBase.getTypeCode(pTag)) {
		   case 26:
			   // Only type 26 is read here; every other type returns null after logging.
			   floatNumber = Float.class.cast(value);
			   break;

		   default:
			   LOGGER.error("Only support FL type. Other types like DS, FS please call asDouble instead of asFloat!");
			   return null;
		   }
		   
		   return Float.valueOf(floatNumber.toString());
		   
	   } catch (ClassCastException exc) {
		   logFailedDowncast(value, pTag, "Float", exc);
		   return null;
	   }
   }
 
    /**
    *
    * @param pObject the dicom object
    * @param pTag the tag we search
    *
    * @return the tag as a Double, even if it is originally another format
    */
   public static Double asDouble(final DicomObject pObject, final int pTag) {
       return asDouble(pObject, pTag, 0);
   }

   /**
    *
    * @param pObject the dicom object
    * @param pTag the tag we search
    * @param pIndex the index of this multi-value tag (0 if not multi-value)
    *
    * @return the tag as a Double, even if it is originally another format
    */
   public static Double asDouble(final DicomObject pObject, final int pTag, final int pIndex) {
       Object value = pObject.get(pTag, pIndex);

       if (value == null) {
           return null;
       }

       try {
           Object floatNumber = null;
           switch (DDictBase.getTypeCode(pTag)) {
               case 16:
            	   // Type 16 is read through getBigDecimal, so a stored string value is converted
            	   // by the library.
            	   floatNumber = pObject.getBigDecimal(pTag, pIndex);
                   break;
               case 20:
                   floatNumber = Double.class.cast(value);
                   break;
               case 26:
            	   floatNumber = Float.class.cast(value);
                   break;
               default:
            	   // Other types must already hold a Double, or the cast is logged and null is
            	   // returned.
            	   floatNumber = Double.class.cast(pObject.get(pTag, pIndex));

           }
           // Going through toString keeps the decimal text of a Float. For example, 0.1f gives 0.1
           // rather than the widened 0.10000000149011612.
           return Double.valueOf(floatNumber.toString());
       } catch (DicomException e) {
           LOGGER.error(e.getMessage(), e);
           return null;
       } catch (ClassCastException e) {
           logFailedDowncast(value, pTag, "Double", e);
           return null;
       }
 }

   private static void logFailedDowncast(final Object pValue, final int pTag,
		   final String pType, Exception pExc) {
	    int dictEntryCode = DDictBase.lookupDDict(
                DDictBase.getGroup(pTag),
                DDictBase.getElement(pTag));
        String description = DDictBase.getDescription(dictEntryCode);

        // The exception comes before the format arguments, matching this logger's call form.
        LOGGER.error("Failed to downcast object to %s : %s : <<%s>>", pExc, pType,
                description, pValue);
   }

    /**
     * To extract the integer value of a tag. Some integer are given as String
     * and this function will interpret it as an inter.
     *
     * @param pData
     *            the data where to read
     * @param pTag
     *            the tag where to read in the data chunk
     * @return the integer value of that tag
     */
    public static Integer toInteger(final DicomObject pData, final int pTag) {
        if (pData == null) {
            return null;
        }

        String strValue = asString(pData, pTag);
        if (strValue == null) {
            return null;
        }
        try {
            // Parsing goes through the string form, so both numeric and text values work. Text
            // such as "12.0" or " 12" fails and gives null.
            return Integer.valueOf(strValue);
        } catch (NumberFormatException exc) {
        	LOGGER.error("Invalid String - unable to convert it to a number - got %s.", strValue);
            return null;
        }
    }

    /**
     * Returns the first item of a sequence whose key tag equals the given value.
     *
     * @param pContainer the container to search the item in.
     * @param pSequence the tag of the sequence.
     * @param pKey the item key tag.
     * @param pKeyValue the key value to search for.
     *
     * @return null if not found, otherwise the matching item.
     */
    public static DicomObject getItemFromSequence(final DicomObject pContainer,
    											  final int pSequence,
    											  final int pKey,
    											  final Object pKeyValue)
    {
        if (pContainer == null) {
            LOGGER.error("No container - Unable to find item with %s=%s in sequence %s.",
                DDictBase.getDescription(pKey),
                pKeyValue,
                DDictBase.getDescription(pSequence));
            return null;
        }

        int size = pContainer.getSize(pSequence);
        for (int i = 0; i < size; i++) {
            DicomObject parameterItem = (DicomObject) pContainer.get(pSequence, i);

            // Items without the key tag are skipped. The key must equal the stored value with
            // matching Java types, so Integer 3 never matches String "3".
            Object value = parameterItem.get(pKey);
            if (value != null) {
                if (value.equals(pKeyValue)) {
                    return parameterItem;
                }
            }
        }

        LOGGER.debug("Unable to find item with %s=%s in sequence %s",
            DDictBase.getDescription(pKey),
            pKeyValue,
            DDictBase.getDescription(pSequence));
        return null;
    }

    /**
     * Remove an item from the sequence of its parent.
     *
     * @param pItem the item to delete.
     * @param pSequenceTag the sequence id.
     *
     * @return true if the item has been removed correctly. False otherwise.
     */
    public static boolean removeItemFromSequence(final DicomObject pItem,
    											 final int pSequenceTag)
    {
    	 // pItem must belong to a parent; a detached item fails here.
    	 DicomObject container = pItem.getParent();

    	 int sequenceSize = container.getSize(pSequenceTag);
    	 for (int i = 0; i < sequenceSize; i++) {
    		 DicomObject item = (DicomObject) container.get(pSequenceTag, i);
    		 // Identity comparison removes this exact item, not an equal copy elsewhere in the
    		 // sequence.
    		 if (item == pItem) {
    			 container.deleteItem(pSequenceTag, i);
    			 return true;
    		 }
    	 }

    	 return false;
    }


    /**
     * While an item is some list of tag in which a field is the ID of the item
     * we want to insert (for example the contour number for the contour list)
     * this function returns the ID following the highest one used in the
     * sequence.
     *
     * @param pContainer the object container where to add the item
     * @param pSequenceTag the sequence place that receive the item. When the
     * future sequence does not exist in the container, no need to create it,
     * you will be given ID = 1 as it's the first in the sequence.
     * @param pIdTag the Id we look for
     *
     * @return the available id
     * @throws DicomException in case of troubles with the Dicom Object
     */
    public static int findNextAvailableIdInSequence(final DicomObject
        pContainer, final int pSequenceTag, final int pIdTag) throws
        DicomException {
        int candidateId = 1;
        int sequenceSize = pContainer.getSize(pSequenceTag);
        for (int i = 0; i < sequenceSize; i++) {
            DicomObject item = (DicomObject) pContainer.get(pSequenceTag, i);
            int itemId = item.getI(pIdTag);
            // The result is one above the highest ID and never below 1. IDs 3 and 7 give 8; an
            // empty or missing sequence gives 1. Gaps are not reused.
            candidateId = Math.max(candidateId, itemId + 1);
        }
        return candidateId;
    }


    /**
     * Dump a dicom tag into a byte stream
     * @param pObject DicomObject to dump
     * @return String representation of the object, null when things are wrong
     */
    public static String dump(final DicomObject pObject) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            pObject.dumpVRs(out);
            // ISO-8859-1 keeps every dumped byte as one char.
            return out.toString("ISO-8859-1");
        } catch (IOException exc) {
        	Logger.getLogger(DicomUtilities.class).error("IO exception", exc);
            return null;
        }
    }

    /**
     * Uses UTF8 escapted characters into the UTF16 byte array that are were
     * originally set as UTF8 interpreted as UTF16.
     *
     * @param pBuffer
     *            a UTF16 String built out of a set of UTF8 bytes interpreted as
     *            UTF16.
     * @return a UTF 16 String in which the unicode letters are properly escaped
     *         / interpreted.
     * @deprecated Use the non deprecated method declared in DicomRepresentation
     * class
     */
    @Deprecated
    public static StringBuffer escaped(final StringBuffer pBuffer) {
    	return DicomRepresentation.escaped(pBuffer);
    }

    /**
     * Gets a string representation of the given DICOM object, as XML.
     *
     * @param pData
     *            the information to output
     * @return A String representing all the tags that we could display
     */
    public static String toString(final DicomObject pData) {
        return toString(pData, true);
    }

    /**
     * Gets a string representation of the given DICOM object.
     *
     * @param pData
     *            the information to output
     * @param pInXML
     *             true to display as an XML
     * @return A String representing all the tags that we could display
     */
    public static String toString(final DicomObject pData,
                                  final boolean pInXML) {
    	return DicomRepresentation.toString(pData, pInXML);
    }

    /**
     * Utility to dump unknown object VR to a StringBuffer.
     *
     * @param pElement
     *            the VR to dump
     * @return a StringBuffer initialized with the displayable interpretation of
     *         the element
     * @deprecated Use the non deprecated method declared in
     *             DicomRepresentation class
     */
    @Deprecated
    public static StringBuffer dumpUnknownValue(final Object pElement) {
    	return DicomRepresentation.dumpUnknownValue(pElement);
    }

    /**
     * Utility to dump unknown object VR to a StringBuffer.
     *
     * @param pElement
     *            the VR to dump
     * @param pUseInterpretation
     *            if true, this function will output by doing some interpretation
     *            of the element (for example, the ImageType will be interpreted
     *            as an array of string. Otherwise, the output will be always
     *            byte by byte.
     * @return a StringBuffer initialized with the displayable interpretation of
     *         the element
     * @deprecated Use the non deprecated method declared in
     *             DicomRepresentation class
     */
    @Deprecated
    public static StringBuffer dumpUnknownValue(final Object pElement,
    		final boolean pUseInterpretation) {
        return DicomRepresentation.dumpUnknownValue(pElement, pUseInterpretation);
    }

    /**
     * Will add a DicomDictionary entry. When an entry with the same group and
     * element already exists, it is reused.
     *
     * @param pGroup
     *            the group of the new tag
     * @param pElement
     *            the element of the new tag
     * @param pTypeEntry
     *            the type of the data
     * @param pDescription
     *            the description of the data
     * @return The DDict description of the added entry
     */
    public static int addDDictEntry(final int pGroup, final int pElement,
                                    final int pTypeEntry,
                                    final String pDescription) {
        // lookupDDict returns Integer.MAX_VALUE for an unknown group and element.
        int code = DDictBase.lookupDDict(pGroup, pElement);

        LOGGER.debug("Trying to add (" + DicomRepresentation.toHexString(pGroup, DDICT_HEX_CHARS) + ","
                + DicomRepresentation.toHexString(pElement, DDICT_HEX_CHARS) + ")");
        try {
            if(code!=Integer.MAX_VALUE) {
               LOGGER.warn("AddDDictEntry: !! Item already present in dictionary: " +
                    getEntryDesc(pGroup, pElement) + " - Unable to insert " + pDescription);

               // In that case --> check that there's a match, logs if not, and reuse the entry
               int group = DDictBase.getGroup(code);
               int element = DDictBase.getElement(code);
               LOGGER.debug("   existing (group, element) is ("+DicomRepresentation.toHexString(group, DDICT_HEX_CHARS)+","+DicomRepresentation.toHexString(element, DDICT_HEX_CHARS)+")");

               // A found entry is reused only when both group and element are identical. Otherwise
               // a new entry is still added.
               if( (pGroup == group) && (pElement == element) ) {
                  LOGGER.debug("   OK, matching --> reuse it");
                  return code;
               }
               else {
                  LOGGER.debug("   NOT MATCHING!!! --> Re-insert anyway...");
               }
            }

            code =  (DDictBase.addEntry(new DDictEntry(pGroup, pElement,
                    pTypeEntry,
                    pDescription,
                    "VM???")));
            LOGGER.debug("AddDDictEntry: Inserted "+getEntryDesc(pGroup, pElement));
        } catch (DicomException exc) {
              LOGGER.warn("AddDDictEntry: Item already present in dictionary: " +
                     getEntryDesc(pGroup, pElement) + " - Unable to insert " + pDescription);
        }
        // If adding fails, this is the lookup result: the existing code, or Integer.MAX_VALUE when
        // none existed.
        return code;
    }

    /**
     * To get the dictionary code of a DDictEntry.
     *
     * @param pEntry the entry for which we want the code
     * @return the dictionary code of the entry
     */
    public static int getEntryCode(final DDictEntry pEntry) {
        int code = DDictBase.lookupDDict(pEntry.getGroup(), pEntry.getElement());
        return code;
    }


    /**
     * Get a string from the type of the element (to give the user a hint of the
     * VR.
     *
     * @deprecated Use the non deprecated method declared in
     *             DicomRepresentation class
     */
    @Deprecated
    public static String getTypeDescription(final int pType) {
    	return DicomRepresentation.getTypeDescription(pType);
    }

    /**
     * Get a string from the type of the element (to give the user a hint of the
     * VR.
     *
     * @deprecated Use the non deprecated method declared in
     *             DicomRepresentation class
     */
    @Deprecated
    public static String getCommandTypeDescription(final int pType) {
    	return DicomRepresentation.getCommandTypeDescription(pType);
    }

    public static String getEntryDesc(final DDictEntry pDictEntry) {
         return getEntryDesc(pDictEntry.getGroup(),pDictEntry.getElement());
    }

    public static String getEntryDesc(final int pGroup, final int pElement) {
        int dictEntryCode = DDictBase.lookupDDict(pGroup, pElement);
        // Unknown tags still get a readable "(group,element)" label instead of a dictionary
        // lookup.
        if(dictEntryCode==Integer.MAX_VALUE) {
           return "("+ DicomRepresentation.toHexString(pGroup, DDICT_HEX_CHARS)+","+DicomRepresentation.toHexString(pElement, DDICT_HEX_CHARS)+") UNKNOWN_TAG";
        }
        else {
           return getEntryDesc(dictEntryCode);
        }
    }

    public static String getEntryDesc(final int pDictEntryCode) {
        return "("+ DicomRepresentation.toHexString(DDictBase.getGroup(pDictEntryCode), DDICT_HEX_CHARS)+","+DicomRepresentation.toHexString(DDictBase.getElement(pDictEntryCode),DDICT_HEX_CHARS)+") "
                    +DicomRepresentation.getTypeDescription(DDictBase.getTypeCode(pDictEntryCode))+" "
                    + DDictBase.getDescription(pDictEntryCode);
     }


    public static String dumpUIDEntry(final UIDEntry pEntry) {
      if(pEntry==null) {
         return "NULL";
      }
      return "Name : " + pEntry.getName() +
             " - Type : " + pEntry.getType() + " " + getUIDEntryTypeDescription(pEntry.getType()) +
             " - Value : "+ pEntry.getValue();
    }

    /**
     * Dump the SOPClassUID of the given object
     * @param pObject the object to inspect
     * @return a description of its SOPClassUID entry
     */
    public static String dumpSopClassUID(final DicomObject pObject) {
      return dumpUIDEntry(getSopClassUID(pObject));
    }

    /**
     * Get the SOPClassUID of the given object
     * @param pObject the object to inspect
     * @return the SOPClassUID entry, null if it cannot be read
     */
    public static UIDEntry getSopClassUID(final DicomObject pObject) {
      UIDEntry entry = null;

      try {
        // dictionary code of the SOP Class UID
        String uid    = pObject.getS(DDict.dSOPClassUID);
        // Any failure, including a missing SOP Class UID, yields null.
        entry  = UID.getUIDEntry(uid);
      } catch(Exception exc) {
            LOGGER.info(exc.getMessage(), exc);
      }

      return entry;
    }


    /**
     * Tell if the sop class uid is the one given in parameter
     * @param pObject the object to inspect
     * @param pClassUID the expected SOP class
     * @return true if the SOPClassUID of the object matches
     */
    public static boolean isOfClassUID(final DicomObject pObject, final SOPClassUID pClassUID) {
        if (pObject == null) {
            return false;
        }
        
      try {
          // dictionary code of the SOP Class UID
          String uid    = pObject.getS(DDict.dSOPClassUID);
          // A missing UID or a null pClassUID throws inside the try and ends up as false.
          if (uid.equals(pClassUID.getValue())){
              return true;
          }
          else {
              return false;
          }
       } catch(Exception exc) {
           return false;
       }
      
    }

    public static String getUIDEntryTypeDescription(final int pType) {
      switch(pType) {
         case 1:
             return "SOPClass";
         case 2:
             return "WellknownSOPInstance";
         case 3:
            return "TransferSyntax";
         case 4:
            return "MetaSOPClass";
         case 5:
            return "ApplicationContextName";
         default:
            return "UNKNOWN UID TYPE";
      }
    }

    /**
     * @deprecated Use the non deprecated method declared in
     *             DicomRepresentation class
     */
    @Deprecated
    public static String toHexString(final int pI, final int pHex) {
    	return DicomRepresentation.toHexString(pI, pHex);
    }

    /**
     * @deprecated Use openFile(pFilename, pParsePixelData) instead
     */
    @Deprecated
    public static DicomObject parseFile(final String pFileName, final boolean pParsePixelData) {
    	return openFile(pFileName, pParsePixelData);
    }

    /**
     * @deprecated Use openFile(pIn, pParsePixelData) instead
     */
    @Deprecated
    public static DicomObject parseFile(final InputStream pIn, final boolean pParsePixelData) {
    	return openFile(pIn, pParsePixelData);
    }

    /**
     * @deprecated Use openFile(pFilename, true) instead
     */
    @Deprecated
    public static DicomObject parseFile(final String pFileName) {
        return openFile(pFileName, true);
    }

    /**
     * Open a DicomObject on the given file.  Most of the time, the file should be a DICOM file.
     * 
     * @param pFileName    The file to parse.
     * @param pParsePixelData    If false, ignore pixel data during the parse operation.  This
     *                           makes the parse operation (much) faster.
     * @return	The resulting DicomObject, or null if there was an error
     */
    public static DicomObject openFile(final String pFileName, final boolean pParsePixelData) {
		TransferSyntaxUID[] transferSyntaxes = {
				TransferSyntax.ImplicitVRLittleEndianUID,
				TransferSyntax.DeflatedExplicitVRLittleEndianUID,
				TransferSyntax.ExplicitVRLittleEndianUID,
				TransferSyntax.ExplicitVRBigEndianUID };

		// Checked up front so a missing file is logged once, instead of failing silently in each
		// of the five read attempts.
		if (!new File(pFileName).exists()) {
			LOGGER.error("File " + pFileName + " does not exist - unable to open it");
			return null;
		}

		// First, try a generic reader .... most of the time, it will work.
        DicomObject dicomObject = openFile(pFileName, null, pParsePixelData);
        if (dicomObject != null) {
            return dicomObject;
        }

        // That failed? ==> Try special Transfer Syntax
        DicomObject bestCandidate = null;
        TransferSyntaxUID bestTransferSyntaxUID = null;

        // Every syntax is tried, not just the first that works. A wrong syntax can still "succeed"
        // with fewer groups decoded, so the largest result wins. On a tie, the earlier syntax in
        // the list is kept because the comparison is strict.
        for(TransferSyntaxUID transferSyntaxUID : transferSyntaxes) {
           dicomObject = openFile(pFileName, transferSyntaxUID, pParsePixelData);
           if (dicomObject == null) {
              continue;
           } else if (bestCandidate == null) {
              bestCandidate = dicomObject;
              bestTransferSyntaxUID = transferSyntaxUID;
           } else if (dicomObject.numberOfGroups() > bestCandidate.numberOfGroups()) {
              // If the current candidate contains more data than the selected bestCandidate, then it is better
              bestCandidate = dicomObject;
              bestTransferSyntaxUID = transferSyntaxUID;
           }
        }

        if (bestCandidate != null) {
           LOGGER.debug("openFile: bestCandidate selected with TransferSyntax "+bestTransferSyntaxUID);
        }
        return bestCandidate;
    }


    /**
     * Open a DicomObject on the given InputStream.  Most of the time, the stream should be
     * a DICOM file.
     * 
     * @param pIn	    InputStream to read from
     * @param pParsePixelData    If false, ignore pixel data during the parse operation.  This
     *                           makes the parse operation (much) faster.
     * @return	The resulting DicomObject, or null if there was an error
     */
    public static DicomObject openFile(InputStream pIn, final boolean pParsePixelData) {
		TransferSyntaxUID[] transferSyntaxes = {
				TransferSyntax.ImplicitVRLittleEndianUID,
				TransferSyntax.DeflatedExplicitVRLittleEndianUID,
				TransferSyntax.ExplicitVRLittleEndianUID,
				TransferSyntax.ExplicitVRBigEndianUID };

		// First, try a generic reader .... most of the time, it will work.
        byte[] content;
        try {
            // Loads the entire content into memory, so very large inputs cost their full size in
            // heap.
            content = IOUtils.toByteArray(pIn);
        } catch (IOException e) {
            LOGGER.warn("Unable to read input stream", e);
            return null;
        }
        // The whole stream was buffered above because each read attempt consumes its input. Every
        // attempt gets a fresh ByteArrayInputStream over the same bytes. The caller's stream is
        // read to the end here but is not closed.
        DicomObject dicomObject = openFile(new ByteArrayInputStream(content), null, pParsePixelData);
        if (dicomObject != null) {
            return dicomObject;
        }

        // That failed? ==> Try special Transfer Syntax

        DicomObject bestCandidate = null;
        TransferSyntaxUID bestTransferSyntaxUID = null;

        for(TransferSyntaxUID transferSyntaxUID : transferSyntaxes) {
           // Same selection rule as the file variant: most groups wins, and ties keep the earlier
           // syntax.
           dicomObject = openFile(new ByteArrayInputStream(content), transferSyntaxUID, pParsePixelData);

           if (dicomObject == null) {
              continue;
           } else if (bestCandidate == null) {
              bestCandidate = dicomObject;
              bestTransferSyntaxUID = transferSyntaxUID;
           } else if (dicomObject.numberOfGroups() > bestCandidate.numberOfGroups()) {
              // If the current candidate contains more data than the selected bestCandidate, then it is better
              bestCandidate = dicomObject;
              bestTransferSyntaxUID = transferSyntaxUID;
           }
        }

        if (bestCandidate != null) {
           LOGGER.debug("openFile: bestCandidate selected with TransferSyntax "+bestTransferSyntaxUID
        		   	+ " " + bestTransferSyntaxUID.getName());
        }

        return bestCandidate;
    }

    public static DicomObject openFile(final String pFileName,
    								   final TransferSyntaxUID pTransferSyntax,
    								   final boolean pParsePixelData) {
    	FileInputStream in = null;
        		 
    	 // The stream is closed in the finally block whatever the read does. A failure on close is
    	 // ignored because the result is already decided.
    	 try {
        	in = new FileInputStream(pFileName);
        	return openFile(in, pTransferSyntax, pParsePixelData);
        } catch (Throwable e) {
            LOGGER.warn("Unable to open file " + pFileName, e);
            return null;
        } finally{
        	if (in != null){
        		try {
					in.close();
				} catch (IOException e) {
					; 	// Ignore
				}
        	}
        }
    }

    public static DicomObject openFile(final InputStream pIn,
    								   final TransferSyntaxUID pTransferSyntax,
    								   final boolean pParsePixelData) {

    	try {
    			DicomReader reader = new DicomReader();
    			
    	    	DicomObject object = null;
    	
    	    	if (pTransferSyntax == null) {
    	    		object = reader.read(pIn, pParsePixelData);
    	    		// A generic read with no file meta information is treated as a failure. The
    	    		// callers then fall back to trying each explicit transfer syntax.
    	    		if( (object != null) && (object.getFileMetaInformation()==null) ) {
    	    			LOGGER.warn("File successfully read but seems empty --> probably because no meta-header.");
    	    			object = null;
    	    		}
    	    	} else {
    	    		// With an explicit syntax the meta-information check is skipped. A headerless
    	    		// stream can still be decoded this way.
    	    		object = reader.read(pIn, pTransferSyntax.getConstant(), pParsePixelData);

    	    		if (object != null){
    	    			LOGGER.info("File successfully read with TransferSyntax=%s %s", pTransferSyntax, pTransferSyntax.getName());
    	    		}
    	    	}
    	
    	    	return object;
    	
            } catch (Throwable e) {
              // Any failure, including errors, becomes null. The callers rely on null to move on
              // to the next transfer syntax.
              return null;
            }
    }

    /**
     * Reads a Dicom object from an objectstream, this object must be packed
     * within a DicomObjectWrapper. If the incoming object is not in this
     * wrapper it will return null or throw an exception.
     *
     * @param pObjectInputStream (ObjectInputStream) the stream in which to
     * read the object
     * @return a DicomObject extracted from the stream
     * @throws IOException (IOException) thrown if stream read fails
     * @throws ClassNotFoundException (ClassNotFoundException) thrown if class is not dicomObjectWrapper
     */
    public static DicomObject readDicomObjectFromStream(final ObjectInputStream
        pObjectInputStream) throws IOException, ClassNotFoundException {
        Object object = pObjectInputStream.readObject();
        // Anything other than a DicomObjectWrapper gives null rather than a ClassCastException.
        if (! (object instanceof DicomObjectWrapper)) {
            return null;
        }

        return ( (DicomObjectWrapper) object).getDicomObject();
    }

    /**
     * This function is to encapsulate the error management part of the dicom
     * writing
     *
     * @param pObject the object to write
     * @param pFileName the outpout file name
     *
     * @return null if okay
     *         a String describing the error otherwise
     */
    public static String save(final DicomObject pObject,
                              final String pFileName) {
    	return save(pObject, pFileName, true);
    }

    public static String save(final DicomObject pObject,
                              final String pFileName, final boolean pAsFile) {
        FileOutputStream out = null;
        // Every failure is returned as text, not thrown. null means the file was written.
        try {

            out = new FileOutputStream(pFileName);

            pObject.write(out, pAsFile);
            return null;
        } catch (FileNotFoundException exc) {
           LOGGER.warn("Cannot save to %s", exc, pFileName);
           return exc.toString();
        } catch (IOException exc) {
           LOGGER.warn("Cannot save to %s", exc, pFileName);
           return exc.toString();
        } catch (DicomException exc) {
           LOGGER.warn("Cannot save to %s", exc, pFileName);
           return exc.toString();
        } finally {
            try {
               if (out != null) {
                  out.close();
               }
            } catch (IOException exc) {
               LOGGER.warn("Cannot close %s", exc, pFileName);
            }
        }
    }

    /**
     * To interpret a AT Tag, tou need to specify if the transferSyntax is
     * little-endian or big-endian. This function will take care of this
     * porblem.
     *
     * @param pAT (Integer) the dicom attribute (AT tag semantic)
     * @param pLittleEndianSyntax (boolean) the syntax to get the group tag. It
     * true, little-endian will be used
     * @return the group tag from it
     */
    public static int getGroupFromAT(final Integer pAT, final boolean
                                     pLittleEndianSyntax) {
        int value = pAT.intValue(); //Have it in a primitive type

        if (pLittleEndianSyntax) {
            // Little-endian AT values keep each 16-bit half byte-swapped. Group 0x1234 with
            // element 0x5678 is stored as 0x34127856. Here (0x00120000 >> 8) + (0x34000000 >>> 24)
            // = 0x1200 + 0x34 = 0x1234. The unsigned shift keeps a top byte of 0x80 or more from
            // sign-extending into the result.
            return ( (value & 0x00ff0000) >> 8) + ( (value & 0xff000000) >>> 24);
        } else {
            // The unsigned shift keeps groups of 0x8000 or more positive. For example, 0x80001234
            // gives 0x8000.
            return (value & 0xffff0000) >>> 16;
        }
    }

    /**
     * To interpret a AT Tag, tou need to specify if the transferSyntax is
     * little-endian or big-endian. This function will take care of this
     * porblem.
     *
     * @param pAT (Integer) the dicom attribute (AT tag semantic)
     * @param pLittleEndianSyntax (boolean) the syntax to get the group tag. It
     * true, little-endian will be used
     * @return the eltement tag from it
     */
    public static int getElementFromAT(final Integer pAT,
                                       final boolean pLittleEndianSyntax) {
        int value = pAT.intValue(); //Have it in a primitive type

        if (pLittleEndianSyntax) {
            // Inverse of the element half in getAT. For 0x34127856 this gives (0x56 << 8) +
            // (0x7800 >> 8) = 0x5600 + 0x78 = 0x5678.
            return ( (value & 0x000000ff) << 8) + ( (value & 0x0000ff00) >> 8);
        } else {
            return value & 0x0000ffff;
        }
    }

    /**
     * The naive solution to get a AT tag is the inverse of getElement(pAT)
     *
     * @param pTag the tag for which I need the AT value
     * @param pLittleEndianSyntax true if (0600,1234) should be displayed as
     * 0x 00 00 12 34, false for displaying 0x 00 00 06 00
     * @return AT tag of (0006, 0000)
     */
    public static Integer getAT(final int pTag,
                                final boolean pLittleEndianSyntax) {
        int group = DDictBase.getGroup(pTag);
        int element = DDictBase.getElement(pTag);

        return getAT(group, element, pLittleEndianSyntax);
    }

    /**
     * The naive solution to get a AT tag is the inverse of getElement(pAT)
     * @param pGroup the group of the tag
     * @param pElement the element of the tag
     * @param pLittleEndianSyntax true if (0600,1234) should be displayed as
     * 0x 00 00 12 34, false for displaying 0x 00 00 06 00
     * @return AT tag of (0006, 0000)
     */
    public static Integer getAT(final int pGroup, final int pElement,
                                final boolean pLittleEndianSyntax) {
        int at = 0;
        if (pLittleEndianSyntax) {
            // Worked example for group 0x1234 and element 0x5678: 0x120000 + 0x34000000 + 0x56 +
            // 0x7800 = 0x34127856. A low group byte of 0x80 or more makes the int negative.
            // getGroupFromAT and getElementFromAT still round-trip it because they mask and use
            // unsigned shifts.
            at = ( (pGroup & 0xff00) << 8) + ( (pGroup & 0x00ff) << 24) +
                ( (pElement & 0xff00) >> 8) + ( (pElement & 0x00ff) << 8);
        } else {
            // Big-endian layout is plain group-then-element, so (0x1234, 0x5678) gives 0x12345678.
            // A group of 0x8000 or more yields a negative int, which getGroupFromAT undoes with
            // >>> 16.
            at = ( (pGroup & 0xffff) << 16) + (pElement & 0xffff);
        }
        return at;
    }
    /**
     * Private Creator Tag Rules:
     * Set tag values XXXX,00VV where VV is the high byte of the private
     * tag element.
     *
     * @param pItem DicomObject to set private creators tags
     * @param pPrivateTag the private tag
     * @param pCreator the private creator identifier
     * @throws DicomException if the tag cannot be set
     */
    public static void setPrivateCreatorCodes(final DicomObject pItem,
        final int pPrivateTag, final String pCreator)
        throws DicomException {
        int group            = DDictBase.getGroup(pPrivateTag);
        int element          = DDictBase.getElement(pPrivateTag);
        // The creator slot is the high byte of the private element. For tag (0029,1010): offset =
        // 0x10, creatorOffsetHex = (0x1010 - 0x10) / 256 = 0x10, so the creator string goes to
        // (0029,0010).
        int offset           = 0x00FF & element;
        int creatorOffsetHex = (element - offset) / 256;

        pItem.set_ge(group, creatorOffsetHex, pCreator);
    }

    /**
     * To dump a fragment into a file.
     *
     * @param pFragment the fragment to dump.
     * @param pFilename the filename where to dump the fragment.
     * @throws IOException in case of error.
     */
    public static void saveAsDicomFragment(final DicomObject pFragment, final String pFilename) throws IOException {
        DicomObjectWrapper serializable = new DicomObjectWrapper(pFragment);
        FileOutputStream out           = new FileOutputStream(pFilename);

        ObjectOutputStream objectOut = new ObjectOutputStream(out);
        objectOut.writeObject(serializable);

        objectOut.close();
    }

    public static DicomObject parseDicomFileOrFragment(final File pFile) {
        return parseDicomFileOrFragment(pFile, true);
    }


    /**
     * To read a DICOM or a DICOM Fragment from a file.
     * @param pFile the file to parse
     * @param pParsePixelData true if pixel data must be parsed.
     *
     * @return a DicomObject containing the parsed data.
     */
    public static DicomObject parseDicomFileOrFragment(final File pFile,
			final boolean pParsePixelData) {
        // ".dcm" is matched in any case, but the fragment extension is matched case-sensitively.
        // Any other name gives null without reading the file.
        if(pFile.getName().toUpperCase().endsWith(".DCM")) {
            return openFile(pFile.getAbsolutePath(), pParsePixelData);
        } else if (pFile.getName().endsWith(DICOM_FRAGMENT_EXTENSION)) {
            // It is maybe a fragment
            try {
               FileInputStream in = new FileInputStream(pFile);
               ObjectInputStream ois   = new ObjectInputStream(in);
               DicomObject dicomObject = DicomUtilities.readDicomObjectFromStream(ois);
               ois.close();
               return dicomObject;
            }
            catch(Exception e) {
            	LOGGER.warn("Unable to read DICOM Fragment %s.",
            			e, pFile.getName());

               return null;
            }
        }
        else {
           return null;
        }
    }

    /**
     * To add an item at the end of a DicomObject sequence. The sequence does
     * not need to exist already.
     *
     * @param pContainer DicomObject to insert an item in.
     * @param pItem the item to insert
     * @param pSequenceTag the sequence to add the item into
     * @throws DicomException in cas of failure.
     */
    public static void appendItemToSequence(final DicomObject pContainer,
        final DicomObject pItem,
        final int pSequenceTag) throws
        DicomException {
        int index = pContainer.getSize(pSequenceTag);
        // A size of -1 means the sequence does not exist yet, so the item becomes its first entry.
        if (index == -1) {
            index = 0;
        }
        // Writing at index == current size appends after the last item.
        pContainer.set(pSequenceTag, pItem, index);
    }

    /**
     * To get a dicom object from the classpath directly.
     * @param pClassPathFilename the file to read from the classpath.
     * @return the DicomObject read. When not found, you will have an excpetion.
     * @throws IOException in case of error.
     */
    public static DicomObject getDicomPlanByClassPath(final String pClassPathFilename) throws IOException {
        InputStream in   = (new ClassPathResource(pClassPathFilename)).getInputStream();
        if (in != null) {
            // Pixel data is skipped for class-path reads.
            return DicomUtilities.openFile(in, false);
        } else {
            throw new FileNotFoundException("dicom file: " + pClassPathFilename + " not found in class path");
        }
    }

    /**
     * Returns a description of the given object, which is typically used for
     * debugging.
     *
     * @param pObject the object to describe
     * @return a description of the given object.
     */
    public static String getDicomDesc(final DicomObject pObject) {
        Enumeration vrs = pObject.enumerateVRs(false);
        if (vrs.hasMoreElements()) {
            TagValue tagValue = (TagValue) vrs.nextElement();

            int dictEntryCode = DDictBase.lookupDDict(
                tagValue.getGroup(),
                tagValue.getElement());

            // Only the first tag in enumeration order is described, with spaces turned into
            // underscores.
            return DDictBase.getDescription(dictEntryCode).replace(' ', '_');
        } else {
            return null;
        }
    }

    /**
     * Does the DicomObject already exist? <br>
     * If yes, then add the pTag into it <br>
     * If no, create the Object and add pTag into it.
     *
     * @param pObject DicomObject to check
     * @param pTag (int) the Tag is in Single Value representation (ie (0010,0003)--> 0x00100003).
     * @param pValue (pObject) the value to add into the Dicom (the cloning is output's responsibility)
     * @param pIndex (int) the index of the tag to add the value in.
     * @return a DicomObject containing the tag
     * @throws DicomException when the value cannot be set
     */
    public static DicomObject initAndSet(final DicomObject pObject,
        final int pTag, final Object pValue, final int pIndex) throws
        DicomException {
        DicomObject newObject = getDO(pObject);

        // A null value is written as a null tag, and pIndex is ignored in that case.
        if (pValue == null) {
            newObject.set(pTag, null);
        } else {
            switch (DDictBase.getTypeCode(pTag)) {
                case 16:
                    try {
                        // The number passes through double. A Float 0.1f therefore becomes
                        // BigDecimal 0.10000000149011612, not 0.1.
                        newObject.setBigDecimal(pTag,  BigDecimal.valueOf(((Number) pValue).doubleValue()), pIndex);

                    } catch (ClassCastException exc) {
                    	// On a non-Number value nothing is written, but the object is still
                    	// returned.
                    	logFailedDowncast(pValue, pTag, "Double", exc);
                    }
                    break;
                case 26:
                	try {
                        newObject.setFloat(pTag,  ((Number) pValue).floatValue(), pIndex);

                    } catch (ClassCastException exc) {
                    	logFailedDowncast(pValue, pTag, "Float", exc);
                    }
                    break;
                default:
                    // Other types are stored as given; converting the value is the caller's job.
                    newObject.set(pTag, pValue, pIndex);
            }
        }

        return newObject;
    }

    /**
     * Does the DicomObject already exist? <br>
     * If yes, then add the pTag into it <br>
     * If no, create the Object and add pTag into it.
     *
     * @param pObject DicomObject to check
     * @param pTag (int) the Tag is in Single Value representation (ie (0010,0003)--> 0x00100003).
     * @param pValue (pObject) the value to add into the Dicom (the cloning is output's responsibility)
     * @return a DicomObject containing the tag
     * @throws DicomException when the value cannot be set
     */
    public static DicomObject initAndSet(final DicomObject pObject,
        final int pTag,
        final Object pValue) throws
        DicomException {
        return initAndSet(pObject, pTag, pValue, 0);
    }

    /**
     * Does the DicomObject already exist?
     *
     * @param pObject the DicomObject to check
     * @return the object if it exists
     *         a new object otherwise
     */
    private static DicomObject getDO(final DicomObject pObject) {
        if (pObject != null) {
            return pObject;
        } else {
            return new DicomObject();
        }
    }

    /**
     * Resolves a tag name such as "DDict.dPatientName" (or a bare tag name,
     * looked up in DDict) to the value of the matching public static field.
     */
    public static int tagNameToValue(final String pFullTagName)
    		throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        String className = getClassName(pFullTagName);
        Class cls;
        // No dot means a bare name looked up in DDict. "PatientName" resolves to field
        // dPatientName.
        if (className == null || className.equals("DDict")) {
            cls = DDict.class;
        } else {
        	try{
                cls = Class.forName(className);
        	}
        	catch(ClassNotFoundException e)
        	{
        		// A class name that is not found and does not start with "com" is retried in this
        		// package. "Foo.dX" therefore tries Foo, then
        		// com.syvetia.icompx.dicom.utilities.jdt.Foo.
        		if( className.startsWith("com") )
        		{
        			throw e;
        		}
        		else
        		{
                    cls = Class.forName("com.syvetia.icompx.dicom.utilities.jdt."+className);
        		}
        	}
        }
        String tagName = getTagName(pFullTagName);

        Field field = cls.getField(tagName);
        // The field must be public, static and of a type readable as int.
        int value = field.getInt(null);
        return value;
    }

    private static String getClassName(final String pFullTagName) {
        // Everything before the last dot is the class: "a.b.C.dX" gives "a.b.C".
        int lastIndex = pFullTagName.lastIndexOf('.');
        if (lastIndex < 0) {
            return null;
        } else {
            return pFullTagName.substring(0, lastIndex);
        }
    }

    private static String getTagName(final String pFullTagName)  {
       int lastIndex = pFullTagName.lastIndexOf('.');
       if (lastIndex < 0) {
          // The "d" prefix is only added to bare names. Qualified names are used exactly as given.
          if (pFullTagName.startsWith("d")) {
             return pFullTagName;
          } else {
             return "d" + pFullTagName;
          }
       } else {
          return pFullTagName.substring(lastIndex + 1);
       }
    }
    
    /**
     * Hex digits per group and element in tag descriptions.
     */
    private static final int DDICT_HEX_CHARS = 4;

  /**
   * Shared parser for the integer part of date-time values in validateValue.
   */
  private static final DateFormat DT_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

}
