/*
 * Parses a list of pipe-separated entry strings into parallel per-entry lists: origin, data group,
 * renovated index, renovated and legacy definitions, and an opposite flag. Every parse appends to
 * all six lists together, so one index addresses one entry in each. Spring calls
 * afterPropertiesSet once name, type, dictionary and input data are set. setType must come first,
 * because every legacy definition is built from the data type. Index accessors throw past the end
 * and return null or false for "dummy" placeholder entries.
 */
package com.syvetia.icomp.comm.daq;

import com.syvetia.icomp.core.property.DefaultPropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/**
 * MessageDefinition class holds c++ message definition
 * 
 */
public class MessageDefinition implements InitializingBean {
    
    /** The origins of the entries */
    private final List<String> mOrigins = new ArrayList<>();
    /**
     * Data group per entry, joined with the legacy id in getLegacyDestinationNamePair.
     */
    private final List<String> mDataGroups = new ArrayList<>();
    
    /** Array contains indexes for renovated properties */
    private final List<Byte> mRenovatedIndices = new ArrayList<>();
    
    /** Array contains renovated property definitions */
    private final List<PropertyDefinition> mRenovatedPropertyDefinitions = new ArrayList<>();
    
    /** Array contains legacy property definitions */
    private final List<PropertyDefinition> mLegacyPropertyDefinitions = new ArrayList<>();
    
    /** The dictionary for the renovated properties */
    private PropertyDefinitionDictionary mDictionaryForRenovatedProperties;
    
    /** The message opposite */
    private final List<Boolean> mOpposites = new ArrayList<>();
    
    /** The types that can have opposites */
    private static final List<PropertyDefinition.Type> ALLOWED_TYPES_FOR_OPPOSITE = Arrays.asList(PropertyDefinition.Type.DOUBLE, PropertyDefinition.Type.INTEGER);
    
    /** the message name */
    private String mName;

    /** the message type */
    private PropertyDefinition.Type mDataType;

    /** the input data received */
    private List<Object> mInputData;

    
    /**
     * Sets the message name.
     *
     * @param pName The new name.
     */
    public void setName(String pName) {
        mName = pName;
    }

    /**
     * Sets the dictionary for the renovated properties.
     * 
     * @param pDictionary The dictionary for the renovated properties
     */
    public void setRenovatedPropertyDefinitionDictionary(PropertyDefinitionDictionary pDictionary) {
        mDictionaryForRenovatedProperties = pDictionary;
    }

    /**
     * Sets the message type.
     *
     * @param pDataType The data type.
     */
    public void setType(String pDataType) {
        // Any other string, e.g. "double", throws. If setType is never called, mDataType stays
        // null, because afterPropertiesSet does not assert it.
        switch(pDataType) {
            case "boolean":
                mDataType = PropertyDefinition.Type.BOOLEAN;
                break;
            case "integer":
                mDataType = PropertyDefinition.Type.INTEGER;
                break;
            case "float":
                mDataType = PropertyDefinition.Type.DOUBLE;
                break;
            default:
                throw new IllegalArgumentException("Unrecognized data type " + pDataType);
        }
    }

    /**
     * Sets the input data.
     *
     * @param pInputData The data.
     */
    public void setInputData(List<Object> pInputData) {
        mInputData = pInputData;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mName, "The name has not been set");
        Assert.notNull(mDictionaryForRenovatedProperties, "The renovated property definition dictionary has not been set");
        Assert.notNull(mInputData, "The input data has not been set");

        // Null elements are skipped, strings give one entry each, and lists give one entry per
        // string. For example, ["a|b|c|d", null, ["e|f|g|h"]] yields two entries. A non-string
        // inside a list is reported with the outer index i.
        for (int i = 0; i < mInputData.size(); i++) {
            Object obj = mInputData.get(i);
            if (obj != null) {
                if (obj instanceof String) {
                    parseString((String) obj);
                } else if (obj instanceof List) {
                    List<?> lst = (List) obj;
                    for (Object s : lst) {
                        if (s instanceof String) {
                            parseString((String) s);
                        } else {
                            throw new IllegalArgumentException("Unrecognized list element type at index " + i);
                        }
                    }
                } else {
                    throw new IllegalArgumentException("Unrecognized list element type at index " + i);
                }
            }
        }
    }

    public String getName() {
        return mName;
    }

    /**
     * Counts all entries including dummies, so it is the bound used by checkIndex.
     */
    public int getSize() {
        return mLegacyPropertyDefinitions.size();
    }

    public PropertyDefinition.Type getDataType() {
        return mDataType;
    }

    public String getLegacyDestinationNamePair(int pIndex) {
        if (checkIndex(pIndex)) {
            // For example, data group "G" and legacy id "x" give "G#x".
            return mDataGroups.get(pIndex) + '#' + mLegacyPropertyDefinitions.get(pIndex).getId();
        }
        return null;
    }

    public String getOrigin(int pIndex) {
        if (checkIndex(pIndex)) {
            return mOrigins.get(pIndex);
        }
        return null;
    }

    /**
     * Unlike the other accessors this skips checkIndex. A dummy entry yields -1, and an index past
     * the end throws IndexOutOfBoundsException from the list.
     */
    public int getRenovatedIndex(int pEntryIndex) {
        return mRenovatedIndices.get(pEntryIndex);
    }

    public PropertyDefinition getRenovatedPropertyDefinition(int pIndex) {
        if (checkIndex(pIndex)) {
            return mRenovatedPropertyDefinitions.get(pIndex);
        }
        return null;
    }

    public  PropertyDefinition getLegacyPropertyDefinition(int pIndex) {
        if (checkIndex(pIndex)) {
            return mLegacyPropertyDefinitions.get(pIndex);
        }
        return null;
    }
    
    public boolean isOppositeNeeded(int pIndex){
        if (checkIndex(pIndex)) {
            return mOpposites.get(pIndex);
        }
        return false;
    }

    protected void parseString(String pStr) {
        // Adds a null or default value to every list so the lists stay aligned and later entries
        // keep their positions.
        if (pStr.equals("dummy")) {
            // placeholder entry that only occupies an index
            mOrigins.add(null);
            mDataGroups.add(null);
            mRenovatedPropertyDefinitions.add(null);
            mLegacyPropertyDefinitions.add(null);
            mRenovatedIndices.add((byte) -1);
            mOpposites.add(false);
        } else {
            // Token layout is origin|renovated|dataGroup|legacy, with an optional fifth token.
            // Indices 0 to 3 are always read, so fewer than four tokens makes the array access
            // fail.
            String[] token = Strings.split('|', pStr);
            mOrigins.add(token[0]);

            mDataGroups.add(token[2]);

            String legacyTokenName = token[3];

            String renovatedVarToken = token[1];
            String renovatedVarName;
            byte renovatedIndex;
            // For example, "speed[3]" gives name "speed" and index 3. The index must fit a byte
            // (-128 to 127), or parseByte throws NumberFormatException. Without brackets the index
            // is -1.
            if (renovatedVarToken.contains("[") && renovatedVarToken.contains("]")) {
                int idxStart = renovatedVarToken.indexOf('[') + 1;
                int idxEnd = renovatedVarToken.indexOf(']');
                renovatedVarName = renovatedVarToken.substring(0, idxStart - 1);
                renovatedIndex = Byte.parseByte(renovatedVarToken.substring(idxStart, idxEnd));
            } else {
                renovatedIndex = -1;
                renovatedVarName = renovatedVarToken;
            }

            mRenovatedIndices.add(renovatedIndex);

            PropertyDefinition legacyPropertyDefinition = new DefaultPropertyDefinition(legacyTokenName, getDataType(), false, false);
            
            // get the renovated property definition
            PropertyDefinition renovatedPropertyDefinition = mDictionaryForRenovatedProperties.getPropertyDefinition(renovatedVarName);
            // A missing renovated definition is tolerated only when the renovated name equals the
            // legacy name. The entry is then stored with a null renovated definition, which
            // MessageDictionary skips when filling its renovated maps.
            if (renovatedPropertyDefinition == null) {
                if (!renovatedVarName.equals(legacyTokenName)) {
                    throw new IllegalArgumentException("Property definition not found: " + renovatedVarName);
                } else {
                    // no renovated property for this variable; the entry keeps its index
                    renovatedPropertyDefinition = null;
                }
            }
            
            // add the created renovated and legacy property definition
            mRenovatedPropertyDefinitions.add(renovatedPropertyDefinition);
            mLegacyPropertyDefinitions.add(legacyPropertyDefinition);
            
            // the opposite flag only applies to double and integer types
            if(ALLOWED_TYPES_FOR_OPPOSITE.contains(getDataType()) && token.length == 5 && token[4].equalsIgnoreCase("opposite")){
                mOpposites.add(true);
            } else {
                mOpposites.add(false);
            }
        }
    }

    /**
     * Throws for pIndex >= size. Negative indices pass this test and fail in the list access. It
     * returns false for dummy entries, which makes the accessors return null or false.
     */
    protected boolean checkIndex(int pIndex) {
        if (pIndex >= getSize()) {
            String str = "Index out of range: " + pIndex + " >= " + getSize() + " for message " + mLegacyPropertyDefinitions;
            throw new IllegalArgumentException(str);
        }
        return mLegacyPropertyDefinitions.get(pIndex) != null;
    }
}
