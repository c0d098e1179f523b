/*
 * Adds a prefix to component names and strips it off again.
 */
package com.syvetia.icompx.ibalaf.widget;

public class NameFilter {

    public NameFilter(String pNamePre) {
        mNamePre = pNamePre;
    }

    /**
     * A null or empty name gives the bare prefix. Otherwise the prefix and name are joined with a
     * dot, so LINE and x give LINE.x.
     */
    public String getStyleName(String pName) {
        if ((pName == null) || ("".equals(pName))) {
            return mNamePre;
        }
        return mNamePre + "." + pName;
    }

    /**
     * Only the prefix length is used, not its text. LINE.x loses four characters and then the dot,
     * giving x. A name shorter than the prefix makes substring throw.
     */
    public String getRealName(String pName) {
        String result = pName;
        if ((result == null) || ("".equals(result))) {
            result = "";
        } else {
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
