/*
 * Holds one piece of equipment's panels: an optional overview panel, plus detail panels shown as
 * tabs of a JTabbedPane. An overview set while there are no tabs is added directly to this panel.
 * setDetailedPanels later clears everything, puts the overview in tab 0, appends the details and
 * adds the tab pane as the only child. Whenever the tab selection changes, and when the overview
 * is first set, onSelected is called on the selected or overview EquipmentPanel.
 */
package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ui.panel.EquipmentDescription;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EquipmentElementPane extends JPanel {

    private static final long serialVersionUID = 1L;

    public EquipmentElementPane(EquipmentDescription pDesc) {
        super();
        mEquipmentName = pDesc.getName();
        mDesc = pDesc;
        // mTabContainer comes from a field initializer, so it already exists here.
        mTabContainer.addChangeListener(new PanelChangeListener());
    }

    public void init() {
        if (mOverview instanceof EquipmentPanel) {
            ((EquipmentPanel)mOverview).onSelected();
        }
    }

    public JPanel getOverviewPanel() {
        return mOverview;
    }

    /**
     * Once an overview is set, later calls do nothing. If there are no tabs yet, the overview
     * becomes direct content rather than a tab.
     */
    public void setOverviewPanel(JPanel pPanel) {
        if (mOverview == null) {
            mOverview = pPanel;
            if (getTabCount() < 1) {
                addContent(mOverview);
            } else {
                addPanel(pPanel, 0);
            }
            init();
        }
    }

    /**
     * Rebuilds from scratch, so repeated calls replace earlier detail panels. An empty list leaves
     * only the overview tab, and a null list throws NullPointerException in the loop after the old
     * content is already removed.
     */
    public void setDetailedPanels(final List<? extends JPanel> pPanels) {
        removeAll();
        removeAllTabs();
        
        final JPanel overview = getOverviewPanel();
        
        //Overview Panel goes first, if present
        if (overview != null) {
            addPanel(overview, 0);
        }
        
        //add the Detail panels
        for (JPanel p : pPanels) {
            addDetailedPanel(p);
        }
        
        addContent(mTabContainer);
    }

    public void addDetailedPanel(JPanel pPanel) {
        addPanel(pPanel, getTabCount());
    }

    /**
     * An EquipmentPanel supplies its own title, icon and tooltip. Any other panel uses its
     * component name and tooltip, with no icon.
     */
    private void addPanel(JPanel pPanel, int pIndex) {
        String panelName = null;
        Icon panelIcon = null;
        String panelToolTip = null;
        if (pPanel instanceof EquipmentPanel) {
            EquipmentPanel ep = (EquipmentPanel)pPanel;
            panelName = ep.getPanelName();
            panelIcon = ep.getPanelIcon();
            panelToolTip = ep.getPanelTooltip();
        } else {
            panelName = pPanel.getName();
            panelIcon = null;
            panelToolTip = pPanel.getToolTipText();
        }
        this.insertTab(panelName, panelIcon, pPanel, panelToolTip, pIndex);
    }
    
    private void insertTab(String pTitle, Icon pIcon, Component pCom, String pToolTip, int pIndex) {
        mTabContainer.insertTab(pTitle, pIcon, pCom, pToolTip, pIndex);
    }

    private void removeAllTabs() {
        mTabContainer.removeAll();
    }

    private int getTabCount() {
        return mTabContainer.getTabCount();
    }

    private void addContent(Component pContent) {
        this.add(pContent);
        this.repaint();
    }

    public String getEquipmentName() {
        return mEquipmentName;
    }
    
    public EquipmentDescription getEquipmentDescription() {
        return mDesc;
    }
 
    private final String mEquipmentName;
    private final EquipmentDescription mDesc;
    private final JTabbedPane mTabContainer = new JTabbedPane();
    private JPanel mOverview;
    private static class PanelChangeListener implements ChangeListener {

        public PanelChangeListener() {
            super();
        }


        public void stateChanged(ChangeEvent pE) {
            final JTabbedPane pane = (JTabbedPane)pE.getSource();
            // A null selection, such as after all tabs are removed, fails the instanceof test and
            // is ignored.
            final JComponent sel = (JComponent)pane.getSelectedComponent();
            if (sel instanceof EquipmentPanel) {
                ((EquipmentPanel)sel).onSelected();
            }
        }
        
    }

}
