/*
 * A deprecated panel whose component name is passed through a filter, with the RoundPanel prefix
 * by default.
 */
package com.syvetia.icompx.ibalaf.widget;

import java.awt.LayoutManager;

import javax.swing.JPanel;

@Deprecated
public class IPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public IPanel() {
        super();
        setName("");
    }

    public IPanel(LayoutManager pLayout) {
        super(pLayout);
        setName("");
    }
    
    @Override
    public void setName(String pName) {
        super.setName(mNameFilter.getStyleName(pName));
    }
    
    /**
     * Changes the prefix, then runs setName again with an empty name so the stored name is rebuilt
     * from the new prefix.
     */
    public void setTypeName(String pName) {
        mNameFilter.setNamePre(pName);
        setName("");
    }
    
    private final StyledNameFilter mNameFilter = new StyledNameFilter("RoundPanel");
}
