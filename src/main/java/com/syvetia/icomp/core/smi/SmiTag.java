/*
 * Holds a five-part name (system, place, container, object type and instance name) that is
 * compared by value and rendered as one underscore-joined string. equals and hashCode both use all
 * five fields, and any of them may be null. Only place can change after construction, and changing
 * it also changes equality and hashCode.
 */
package com.syvetia.icomp.core.smi;

import java.util.Objects;

public class SmiTag {

    @Override
    public boolean equals(Object pObj) {

        // instanceof is false for null, so equals(null) returns false; subclass instances are
        // compared by the same five fields.
        if (!(pObj instanceof SmiTag)) {
            return  false;
        }

        SmiTag o = (SmiTag) pObj;

        return Objects.equals(mInstanceName, o.mInstanceName) &&
               Objects.equals(mContainer, o.mContainer) &&
               Objects.equals(mObjectType, o.mObjectType) &&
               Objects.equals(mPlace, o.mPlace) &&
               Objects.equals(mSystem, o.mSystem);
    }

    @Override
    public int hashCode() {

        // Hashes exactly the fields equals compares, so equal tags hash alike; the differing field
        // order does not matter.
        return Objects.hash(mSystem, mPlace, mContainer, mObjectType, mInstanceName);
    }

    public SmiTag(String pSystem, String pPlace, String pContainer, String pObjectType, String pInstanceName) {
        super();
        mSystem = pSystem;
        mPlace = pPlace;
        mContainer = pContainer;
        mObjectType = pObjectType;
        mInstanceName = pInstanceName;
    }

    @Override
    public String toString() {
        // join skips null parts, so a missing container is left out as well
        String container = mContainer == null ? null : mContainer.replace(" ", "-");
        // Example: system "A", place null, container "B C", type "T", instance "1" yields
        // "A_B-C_T_1".
        return join(new String[] { mSystem, mPlace, container, mObjectType, mInstanceName }, "_");
    }

    /**
     * Adds the delimiter only between non-null parts, so nulls leave no empty slot; all nulls give
     * "", while empty strings are kept and yield adjacent delimiters.
     */
    private static String join(String[] pParts, String pDelimiter) {
        StringBuilder sb = new StringBuilder();
        for(String part : pParts) {
            if (part != null) {
                if (sb.length() > 0) {
                    sb.append(pDelimiter);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * @return the system
     */
    public String getSystem() {
        return mSystem;
    }

    /**
     * @return the place
     */
    public String getPlace() {
        return mPlace;
    }

    /**
     * @return the container
     */
    public String getContainer() {
        return mContainer;
    }

    /**
     * @return the objectType
     */
    public String getObjectType() {
        return mObjectType;
    }

    /**
     * @return the instanceName
     */
    public String getInstanceName() {
        return mInstanceName;
    }

    /**
     * The only mutator; it alters the tag's equality and hash.
     */
    public void setPlace(String pPlace) {
        this.mPlace = pPlace;
    }

    private String mSystem, mPlace, mContainer, mObjectType, mInstanceName;

}
