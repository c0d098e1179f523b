/*
 * Base panel for one piece of equipment, laid out in a single JGoodies column. From top to bottom
 * it holds a header with a title from the description's name and a status indicator, a separator,
 * a content panel from buildContentPanel, and an empty footer. Status and header text are
 * delegated to the indicator and the title label. onSelected shows the tooltip text as the status
 * message.
 */
package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.panel.EquipmentDescription;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class EquipmentPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * mDesc is assigned first because the header title reads its name. Both the header and the
     * footer must exist before init adds them.
     */
    public EquipmentPanel(EquipmentDescription pDesc) {
        super();
        this.setLayout(new GridBagLayout());
        mDesc = pDesc;
        createHeaderElements();
        createFooterElements();
        init();
    }

    /**
     * This runs from the constructor, so an override of init or buildContentPanel sees subclass
     * fields before their initializers have run. The rows are pref, 5dlu, pref, pref, and the
     * separator fills the 5dlu row between the header and the content.
     */
    protected void init() {
        mContentPanel = buildContentPanel();
        FormLayout layout = new FormLayout("pref:grow", "pref,5dlu,pref,pref");
        PanelBuilder builder = new PanelBuilder(layout, this);
        builder.add(mHeaderPanel);
        builder.nextLine();
        builder.addSeparator("");
        builder.nextLine();
        builder.add(mContentPanel);
        builder.nextLine();
        builder.add(mFooterPanel);
    }

    protected JPanel buildContentPanel() {
        return new JPanel();
    }

    public abstract String getPanelName();

    public abstract String getPanelTooltip();

    public EquipmentDescription getDesc() {
        return mDesc;
    }

    public JPanel getContentPanel() {
        return mContentPanel;
    }

    /**
     * EquipmentElementPane calls this when the overview is set and when this panel's tab becomes
     * selected.
     */
    public void onSelected() {
        setStatusMessage(getPanelTooltip());
    }

    public String getStatusMessage() {
        return mStatusBar.getText();
    }

    public boolean getStatus() {
        return mStatusBar.getStatus();
    }

    public void setStatusMessage(String pMsg) {
        mStatusBar.setText(pMsg);
    }

    public Icon getPanelIcon() {
        return null;
    }

    public ResourceDictionary getDictionary() {
        return mDesc.getDictionary();
    }

    public String getHeaderMessage() {
        return mHeaderLabel.getText();
    }

    public void setHeaderMessage(String pMsg) {
        mHeaderLabel.setText(pMsg);
    }

    public void setStatus(boolean pStatus, String pMessage) {
        mStatusBar.setStatus(pStatus, pMessage);
    }

    public void setStatus(boolean pStatus) {
        mStatusBar.setStatus(pStatus);
    }

    private void createHeaderElements() {
        mHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        mHeaderLabel = createTitlsLabel();
        addHeaderElements(mHeaderLabel);
        mStatusBar = new StatusIndicator("Not Ready");
        addHeaderElements(mStatusBar);
    }

    /**
     * Appends to the header's leading-aligned flow, after the title and the status indicator.
     */
    public void addHeaderElements(JComponent pCom) {
        mHeaderPanel.add(pCom);
    }

    private void createFooterElements() {
        mFooterPanel = new JPanel(new BorderLayout());
    }

    private JLabel createTitlsLabel() {
        final JLabel title = new JLabel(mDesc.getName());
        title.setName("titleLabel");
        return title;
    }

    private JPanel mHeaderPanel;
    private JPanel mContentPanel;
    private JPanel mFooterPanel;
    private StatusIndicator mStatusBar;
    private JLabel mHeaderLabel;
    protected final EquipmentDescription mDesc;
    

}
