/*
 * Builds a map from semicolon-separated CSV resources read as UTF-8. In each resource, the first
 * row names the columns. Each later row becomes a table of column name to cell text, with %(name)
 * references in cells filled from mCsvVariables. An optional query condition filters rows. The key
 * and value formats are then filled from the row's table, turned into objects by the optional
 * editors and put into the map. Resources are read in list order, so a later duplicate key
 * overwrites the earlier one and logs a warning.
 */
package com.syvetia.icomp.core.config;

import au.com.bytecode.opencsv.CSVReader;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.Strings;
import com.syvetia.icomp.core.util.query.Query;
import com.syvetia.icomp.core.util.query.QueryAble;
import com.syvetia.icomp.core.util.query.QueryVisitor;

import java.beans.PropertyEditor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.core.io.Resource;

/**
 * Constructs {@link Map} from CSV files. The CSV files are UTF-8 encoded, semicolon separated and start
 * with a header line of column names.
 * <p>
 * The key is made of column names surrounded with %(). E.g. %(columnName).
 * 
 * <pre>
 * &lt;bean id="map" class="com.syvetia.icomp.core.config.CsvToMapFactoryBean"&gt;
 *   &lt;property name="csvResource" value="classpath:data.csv" /&gt;
 *   &lt;property name="keyFormat" value="%(country code)" /&gt;
 *   &lt;property name="valueFormat" value="%(country)" /&gt;
 * &lt;/bean&gt;
 * </pre>
 */
public class CsvToMapFactoryBean extends AbstractFactoryBean<Map<Object, Object>> {
   protected static final Logger LOGGER = Logger.getLogger();
   /**
    * Used only in log and error messages.
    */
   private String mMapName;
   private List<Resource> mCsvResources;
   /**
    * Values substituted into %(name) references inside CSV cells, before the key and value formats
    * are applied.
    */
   private Map<String, String> mCsvVariables = new HashMap<String, String>();
   /**
    * Parsed row filter; null keeps every row.
    */
   private QueryAble mCondition;
   private String mKeyFormat;
   private PropertyEditor mKeyEditor;
   private String mValueFormat;
   private PropertyEditor mValueEditor;

   public CsvToMapFactoryBean() {
      mCsvResources = new ArrayList<Resource>();
      mMapName = "unknown";
   }

   @Override
   protected Map<Object, Object> createInstance() throws Exception {
      Map<Object, Object> map = new HashMap<Object, Object>();
      for (Resource r : mCsvResources) {
         try {
            // The stream is closed in finally even if parsing fails.
            InputStream is = r.getInputStream();
            try {
               Reader reader = new InputStreamReader(is, "UTF-8");
               appendCsv(map, new CSVReader(reader, ';', '"'));
            } finally {
               is.close();
            }
         } catch (Exception e) {
            // Any failure is rethrown as an IOException that names the resource and the map,
            // including a bad row's IllegalArgumentException.
            throw new IOException("Exception while reading CSV '" + r.getFilename() + "' in map '" + mMapName + "'.", e);
         }
      }
      return map;
   }

   protected void appendCsv(Map<Object, Object> pMap, CSVReader pReader) throws IOException {
      // Compiled regular expressions are cached by pattern text, so each is compiled once per
      // resource.
      Map<String, Pattern> patterns = new HashMap<String, Pattern>();
      // readNext returns null at end of input, so a resource with no header row fails in the loop
      // below.
      String[] names = pReader.readNext();
      for (int i = 0; i < names.length; i++) {
         names[i] = names[i].trim();
      }
      String[] values;
      // One table is reused for every row. Each row overwrites every column, so no value carries
      // over from the previous row.
      Map<String, String> vars = new HashMap<String, String>();
      while ((values = pReader.readNext()) != null) {
         // Cells beyond the header are ignored, but fewer cells fail. For example, with header
         // "code;country", the row "FR" throws.
         if (values.length < names.length) {
            throw new IllegalArgumentException("The number of values is less than the number of columns.");
         }
         for (int i = 0; i < names.length; i++) {
            vars.put(names[i], Strings.applyNames(values[i].trim(), "%(", ")", mCsvVariables));
         }
         // Rows that fail the condition are skipped before any key or value is built.
         if (mCondition != null && !include(vars, patterns)) {
            continue;
         }
         // With header "country code;country", the row "FR;France" and keyFormat "%(country
         // code)", the key is "FR".
         String key = Strings.applyNames(mKeyFormat, "%(", ")", vars);
         String value = Strings.applyNames(mValueFormat, "%(", ")", vars);
         append(pMap, key, value);
      }
   }

   protected boolean include(final Map<String, String> pVariables, final Map<String, Pattern> pPatterns) {
      return mCondition.visit(new QueryVisitor() {
         @Override
         public boolean evaluate(Query.Element pQueryElement) {
            // A column missing from the row yields null, and then both regex and plain elements
            // evaluate to false.
            String value = pVariables.get(pQueryElement.getKey());
            if (pQueryElement.isRegExp()) {
               Pattern pat = pPatterns.get(pQueryElement.getValue());
               if (pat == null) {
                  pat = Pattern.compile(pQueryElement.getValue());
                  pPatterns.put(pQueryElement.getValue(), pat);
               }
               // matches requires the whole cell to match, not just part of it.
               return value != null && pat.matcher(value).matches();
            } else {
               // Needs an exact, case-sensitive match with the trimmed, variable-substituted cell.
               return pQueryElement.getValue().equals(value);
            }
         }
      });
   }

   protected void append(Map<Object, Object> pMap, String pKey, String pValue) {
      Object key = processObject(pKey, mKeyEditor);
      Object value = processObject(pValue, mValueEditor);
      // A non-null previous value means a duplicate key. The new value replaces it, and the
      // warning shows the key text before editor conversion.
      if (pMap.put(key, value) != null) {
         LOGGER.warn("Duplicate key '%s' in map '%s'.", pKey, mMapName);
      }
   }

   /**
    * Without an editor, the text is returned as is. With one, setAsText converts it and getValue
    * returns the result, reusing one editor instance across rows; a conversion failure surfaces
    * through createInstance as an IOException.
    */
   protected static Object processObject(String pText, PropertyEditor pEditor) {
      if (pEditor == null) {
         return pText;
      } else {
         pEditor.setAsText(pText);
         return pEditor.getValue();
      }
   }

   @Override
   public Class<?> getObjectType() {
      // Declares the Map interface rather than the HashMap that createInstance builds.
      return Map.class;
   }

   public void setMapName(String pMapName) {
      Assert.notNull(pMapName, "The name of the map may not be null.");
      mMapName = pMapName;
   }

   public void setCsvResources(List<Resource> pResources) {
      Assert.notNull(pResources, "The resources may not be null.");
      // Replaces any earlier resources with the given list.
      mCsvResources = pResources;
   }

   public void setCsvResource(Resource pResource) {
      Assert.notNull(pResource, "The resource may not be null.");
      // A single resource replaces the whole list rather than adding to it.
      mCsvResources = new ArrayList<Resource>(Arrays.asList(pResource));
   }

   public void setCsvVariables(Map<String, String> pVariables) {
      Assert.notNull(pVariables, "The variables may not be null.");
      mCsvVariables = pVariables;
   }

   /**
    * Filter what lines to use. It uses Query syntax; a null or empty condition includes all lines.
    */
   public void setCondition(String pCondition) {
      mCondition = pCondition == null || "".equals(pCondition) ? null : Query.parseQuery(pCondition);
   }

   /**
    * Sets the pattern of key using %(columnName) to specify column names
    */
   public void setKeyFormat(String pKeyFormat) {
      Assert.notNull(pKeyFormat, "The format string may not be null.");
      mKeyFormat = pKeyFormat;
   }

   /**
    * Optional; when unset, keys stay strings.
    */
   public void setKeyEditor(PropertyEditor pKeyEditor) {
      mKeyEditor = pKeyEditor;
   }

   /**
    * Sets the pattern of value using %(columnName) to specify column names
    */
   public void setValueFormat(String pValueFormat) {
      Assert.notNull(pValueFormat, "The format string may not be null.");
      mValueFormat = pValueFormat;
   }

   /**
    * Optional; when unset, values stay strings.
    */
   public void setValueEditor(PropertyEditor pValueEditor) {
      mValueEditor = pValueEditor;
   }

}
