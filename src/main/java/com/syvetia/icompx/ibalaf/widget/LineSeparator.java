/*
 * A separator whose component name is passed through a filter with the LINE prefix, at
 * construction and on each setName call.
 */
package com.syvetia.icompx.ibalaf.widget;

import javax.swing.JSeparator;

public class LineSeparator extends JSeparator {
    private static final long serialVersionUID = 1L;

    public LineSeparator() {
        super();
        setName("");
    }

    public LineSeparator(int pOrientation) {
        super(pOrientation);
        setName("");
    }

    @Override
    public void setName(String pName) {
        super.setName(mNameFilter.getStyleName(pName));
    }
    
    private final StyledNameFilter mNameFilter = new StyledNameFilter("LINE");
}
