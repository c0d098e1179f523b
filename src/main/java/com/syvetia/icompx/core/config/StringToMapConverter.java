package com.syvetia.icompx.core.config;

import com.syvetia.icomp.core.util.Assert;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.core.convert.converter.GenericConverter;
import org.springframework.core.convert.support.DefaultConversionService;

/**
 * Converter that transforms strings like x1=y1,x2=y2 into maps.
 * Keys and values are converted to the map's key and value types.
 * 
 */
public class StringToMapConverter implements GenericConverter {

    public Set<ConvertiblePair> getConvertibleTypes() {
        ConvertiblePair p = new ConvertiblePair(String.class, Map.class);
        return Collections.singleton(p);
    }

    public Object convert(Object pSource, TypeDescriptor pSourceType, TypeDescriptor pTargetType) {
        Assert.isTrue(pTargetType.isMap(), "Can only convert to map");
        Assert.isTrue(pSourceType.getType() == String.class, "Can only convert from string");

        TypeDescriptor keyType = pTargetType.getMapKeyTypeDescriptor();
        TypeDescriptor valueType = pTargetType.getMapValueTypeDescriptor();
        return parse((String) pSource, keyType.getType(), valueType.getType());
    }

    /**
     * Parse x1=y1,x2=y2 given classes of keys and values. ',' and '=' can be escaped
     * with a backslash.
     * 
     * @param pStringMap the string to parse
     * @param pKeyClass the class of the keys
     * @param pValueClass the class of the values
     * @return the parsed map
     */
    public static  <K,V> Map<K,V> parse(String pStringMap, Class<K> pKeyClass, Class<V> pValueClass) {
        ConversionService cs = new DefaultConversionService();       
        // A space is put before every unescaped ',' or '=' so splitting on " ," and " =" skips
        // escaped ones. For example "a=1,b\,c=2" becomes "a =1 ,b\,c =2", which gives the entries
        // "a =1" and "b\,c =2".
        String s= pStringMap.replaceAll("([^\\\\])([,=])","$1 $2");
        String [] entries = s.split(" ,");
        Map<K,V> map=new HashMap<K,V>();
        for (String entry: entries) {
            String [] kv = entry.split(" =");
            // Every entry needs exactly one unescaped '='. An empty input string also fails here.
            if (kv.length != 2) throw new IllegalArgumentException("Invalid map syntax: "+pStringMap);
            // Escapes are removed before trimming. Conversion failures come from the
            // ConversionService.
            K key = cs.convert(unescape(kv[0]).trim(),pKeyClass);
            V value = cs.convert(unescape(kv[1]).trim(),pValueClass);
            // With duplicate keys, the last value wins.
            map.put(key, value);
        }
        return map;
    }
    
    private static String unescape(String pValue) {
        return pValue.replaceAll("\\\\([,=])", "$1");
    }

}
