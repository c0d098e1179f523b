package com.syvetia.pts.bms.common.settings.impl.ds.tcu;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Arrays;

/**
 * XStream converter class to convert bcmod file from byte array format to ASCII format.
 */
public class BcmModFileConverter implements Converter
{
   /**
    * Provide XStream object with the converter.
    * 
    * @return XStream object 
    */
   public static XStream getXStream()
   {
      // XStream.setupDefaultSecurity blocks all types, so it must come before the wildcard
      // allowance, which re-opens everything under com.syvetia.pts.bms. Swapping the two lines would
      // undo the allowance.
      XStream xstream = new XStream(); 
      XStream.setupDefaultSecurity(xstream);
      xstream.allowTypesByWildcard(new String[] {"com.syvetia.pts.bms.**"});
      // This reads the @XStreamConverter annotation on BCModFile, so that field is written through
      // this converter.
      xstream.processAnnotations(TcuNozzleDsTreatmentSettings.class); 
      
      return xstream;
   }
   
   
   /**
    * Helper to encode from ICOMP int[] format to ASCII.
    * 
    * @param pValues ICOMP byte code array, provided as int[]
    * @return corresponding ASCII string.
    */
   public static String encodeAsIcompString(int[] pValues)
   {
      StringBuilder bcmAsString = new StringBuilder(); 
      // Each int is cast to a 16-bit char. Values outside 0..65535 keep only their low 16 bits, so
      // they do not round-trip.
      for (int value : pValues)
      {
         bcmAsString.append((char)value); 
      }
      
      return bcmAsString.toString(); 
   }
   
   
   /**
    * Helper to decode from ASCII to ICOMP int[] format.
    * 
    * @param pString ASCII string
    * @return corresponding ICOMP byte code array, provided as int[]
    */
   public static int[] decodeFromIcompString(String pString)
   {
      int[] ret = new int[pString.length()]; 
      
      for (int i = 0; i < pString.length(); i++)
      {
         // Each char widens to an int in 0..65535. An empty string gives an empty array.
         ret[i] = pString.charAt(i); 
      }
      
      return ret; 
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public boolean canConvert(Class pType)
   {
      return pType.equals(String.class);
   }

   
   /**
    * {@inheritDoc}
    */
   @Override
   public void marshal(Object pSource, HierarchicalStreamWriter pWriter, MarshallingContext pContext)
   {
      // Writes the form produced by Arrays.toString, for example "AB" becomes "[65, 66]" and ""
      // becomes "[]". unmarshal parses exactly this form.
      pWriter.setValue(Arrays.toString(decodeFromIcompString(((String) pSource))));
   }

   
   /**
    * {@inheritDoc}
    */
   @Override
   public Object unmarshal(HierarchicalStreamReader pReader, UnmarshallingContext pContext)
   {
      String initialString = pReader.getValue();

      // This drops the first and last characters, assumed to be the brackets. A value shorter than
      // two characters throws StringIndexOutOfBoundsException.
      String innerString = initialString.substring(1, initialString.length() - 1);
      // "[]" stands for an empty file
      if (innerString.isEmpty())
      {
         return "";
      }
      // The separator must be exactly ", " as written by Arrays.toString. Any other spacing leaves
      // text that Integer.parseInt rejects with NumberFormatException.
      String[] intValuesAsString = innerString.split(", ");

      int[] intValues = new int[intValuesAsString.length];
      for (int i = 0; i < intValues.length; ++i)
      {
        intValues[i] = Integer.parseInt(intValuesAsString[i]);
      }
      
      return encodeAsIcompString(intValues);
   }

}
