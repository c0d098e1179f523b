/*
 * A separator whose component name is passed through a filter with the DOT prefix, at construction
 * and on every later setName call.
 */
package com.syvetia.icompx.ibalaf.widget;

import javax.swing.JSeparator;

public class DottedSeparator extends JSeparator {
    private static final long serialVersionUID = 1L;

    public DottedSeparator() {
        super();
        setName("");
    }

    public DottedSeparator(int pOrientation) {
        super(pOrientation);
        setName("");
    }
    
    @Override
    public void setName(String pName) {
        super.setName(mNameFilter.getStyleName(pName));
    }
    
    private StyledNameFilter mNameFilter = new StyledNameFilter("DOT");
}
