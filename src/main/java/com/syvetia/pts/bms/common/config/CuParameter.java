/*
 * Holds one configuration parameter row: the identifying CU, equipment, device and name, a type
 * code, one or more string values, a unit, limits and a description. Instances are plain mutable
 * beans. clone gives a copy with its own values array, which the IDT DAO uses to hand out copies.
 */
package com.syvetia.pts.bms.common.config;

public class CuParameter implements Cloneable {

    public void setCuID(String pCuID) {
        mCuID = pCuID;
    }

    public String getCuID() {
        return mCuID;
    }

    public void setEquipID(String pEquipID) {
        mEquipID = pEquipID;
    }

    public String getEquipID() {
        return mEquipID;
    }

    public void setDeviceID(String pDeviceID) {
        mDeviceID = pDeviceID;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void setParameterName(String pParameterName) {
        mParameterName = pParameterName;
    }

    public String getParameterName() {
        return mParameterName;
    }

    public void setValues(String[] pValues) {
        mValues = pValues;
    }

    public String[] getValues() {
        return mValues;
    }

    public void setType(int pType) {
        mType = pType;
    }

    public int getType() {
        return mType;
    }

    public void setDescription(String pDesc) {
        mDesc = pDesc;
    }

    public String getDescription() {
        return mDesc;
    }

    public void setUnit(String pUnit) {
        mUnit = pUnit;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setMin(String pMin) {
        mMin = pMin;
    }

    public String getMin() {
        return mMin;
    }

    public void setMax(String pMax) {
        mMax = pMax;
    }

    public String getMax() {
        return mMax;
    }

    @Override
    public CuParameter clone() {
        try {
            // super.clone copies every field shallowly, sharing the immutable strings. The values
            // array is then copied, so changing an element of the clone leaves the original
            // intact. A null values array throws a NullPointerException here.
            CuParameter parameter = (CuParameter) super.clone();
            parameter.mValues = new String[mValues.length];
            System.arraycopy(mValues, 0, parameter.mValues, 0, mValues.length);
            return parameter;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    private String mCuID;
    private String mEquipID;
    private String mDeviceID;
    private String mParameterName;
    private String[] mValues;
    private int mType;
    private String mDesc;
    private String mUnit;
    private String mMin;
    private String mMax;

}
