/*
 * Adds a fixed style prefix to widget names and strips it off again.
 */
package com.syvetia.icompx.ibalaf.widget;

/**
 * 
 * This Class is used to filter widget name with style.<br>
 * For example:<br>
 * <Code>
 * StyledNameFilter pStyleFilter=new StyledNameFilter("STEPINDICATOR");<br>
 * pStyleFilter.getStyleName("Step1");--> "STEPINDICATOR.Step1"<br>
 * pStyleFilter.getRealName("STEPINDICATOR.Step1") --> "Step1"<br>
 * </Code>
 * 
 */
public class StyledNameFilter {

    /**
     * @param pNamePre name prefix
     */
    public StyledNameFilter(String pNamePre) {
        mNamePre = pNamePre;
    }

    /**
     * A null or empty name gives the prefix alone. With the prefix "NAV", the name "ok" gives
     * "NAV.ok".
     */
    public String getStyleName(String pName) {
        String result = pName;
        if ((result == null) || (result.length() == 0)) {
            result = mNamePre;
        }
        else {
            result = mNamePre + StyleComponent.STYLE_SEPRATOR + result;
        }
        return result;
    }

    /**
     * Removes as many leading characters as the prefix has, without checking that they match it,
     * then drops the separator. With the prefix "NAV", the name "NAV.ok" gives "ok". A non-empty
     * name shorter than the prefix throws StringIndexOutOfBoundsException.
     */
    public String getRealName(String pName) {
        String result = pName;
        if ((result == null) || (result.length() == 0)) {
            result = "";
        }
        else {
            result = result.substring(mNamePre.length());
            if (result.length() > 1) {
                result = result.substring(1);
            }
        }
        return result;
    }

    public String getNamePre() {
        return mNamePre;
    }

    public void setNamePre(String pNamePre) {
        mNamePre = pNamePre;
    }

    private String mNamePre = "";

}
