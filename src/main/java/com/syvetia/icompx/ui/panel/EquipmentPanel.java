package com.syvetia.icompx.ui.panel;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.layout.GridBagLineAdder;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.ui.widget.StatusIcon;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Generic component used to display information about an equipment.
 * <p>
 * The layout is composed as follows:
 * <ul>
 * 	<li>an header containing an icon describing the status and a short description
 * 		message highlighted from other components. In case of proble the header is
 * 		colored.
 * 	<li>a content panel that the clients can populate to add real equipment data
 * 	<li>a footer panel that clients can populate
 * </ul>
 * 
 * It provides a list of standard elements, but allow overriding of relevant
 * parts to suit the needs. The equipment panel should be associated with an 
 * equipment description on construction.
 */
public abstract class EquipmentPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Gives 20 pixels of horizontal space on each side of the header icon and label.
	 */
	private static final Insets INSETS = new Insets(0, 20, 0, 20);

	/** Stores description for this equipment */
	protected final EquipmentDescription mDesc;
	/** Status icon for this equipement (in header) */
	protected StatusIcon mStatusIcon;
	/** Header panel containing description elements and status icon */
	protected JPanel mHeaderPanel;
	/** Content panel used internaly to build complete panel and externaly to put content */
	private final JPanel mContentPanel;
	/** Footer panel */
	private final JPanel mFooterPanel;
	/** Footer status message */
	protected JLabel mStatusBar;
	/** Header message */
	protected JLabel mHeaderLabel;

	/**
	 * Constructor that takes a description for an equipment, note that this
	 * class cannot create a description itself since the information may be
	 * shared among multiple components.
	 * 
	 * @param pDesc the description to associate with the equipment represented
	 * by this panel.
	 */
	public EquipmentPanel(EquipmentDescription pDesc) {
		// The steps run in order: the content panel is built first, then header and footer, and
		// only then is everything laid out.
		super();
		this.setLayout(new GridBagLayout());

		this.mDesc = pDesc;
		// Calls an overridable method during construction, so subclass fields are not yet set when
		// an override runs.
		mContentPanel = buildContentPanel();
		mFooterPanel = new JPanel(new BorderLayout());
		
		// create elements
		createHeaderElements();
		createFooterElements();
		
		// add panels
		GridBagLineAdder adder = new GridBagLineAdder(this);
		// Header and footer keep their preferred height; only the content row takes extra vertical
		// space.
		adder.setWeight(1.0, 0.0);
		adder.add(mHeaderPanel);
		adder.next();
		adder.setWeight(1.0, 1.0);
		adder.addWithVerticalFill(mContentPanel);
		adder.setWeight(1.0, 0.0);
		adder.next();
		adder.add(mFooterPanel);
		
		// make sure the header starts with correct color
		updateForStatus();
	}

	/**
	 * Build the content panel that will be added automatically by the framework.
	 * <p>
	 * This method returns an empty JPanel that can be filled by subclasses as
	 * deemed usefull.
	 * @return The newly built content panel with default layout
	 */
	protected JPanel buildContentPanel() {
		return new JPanel();
	}
	
	/**
	 * Retrieve the name to use for the tab containing this panel.
	 * @return The name to use when constructing tab elements.
	 */
	public abstract String getPanelName();

	/**
	 * Retrieve the message to associate to the tooltip to use for the tab
	 * containing this panel.
	 * @return The tooltip for the tab.
	 */
	public abstract String getPanelTooltip();

	/**
	 * Return the description given to this equipment.
	 * <p>The description can be used to access other icons, associated names
	 * and the associated resource bundle.
	 * @return The description for this equipement.
	 */
	public EquipmentDescription getDesc() {
		return mDesc;
	}

	/**
	 * Return the content panel for specialization and content setting by clients.
	 * <p>The given panel is considered as expandable by default. Contents can be
	 * added in any manners.
	 * @return The content panel
	 */
	public JPanel getContentPanel() {
		return mContentPanel;
	}

	/**
	 * When called typically initiate actions needed on selection of this
	 * particular panel.
	 * <p>
	 * Default implementation sets the status message to the panel tooltip.
	 */
	public void onSelected() {
		setStatusMessage(getPanelTooltip());
	}
	
	/**
	 * Retrieve the status icon for this panel.
	 * @return the status icon.
	 */
	public StatusIcon getStatusIcon() {
		return mStatusIcon;
	}

	/**
	 * Return the current state of the panel relatively to error.
	 * @return The state of the associated icon.
	 */
	public boolean getStatus() {
		// Fails if called before createHeaderElements has run.
		return mStatusIcon.getState();
	}

	/**
	 * Set the status associated with this panel and correctly update status
	 * icon and various colors as needed.
	 * @param pOK true if OK, false for something that needs attention.
	 */
	public void setStatus(boolean pOK) { 
		mStatusIcon.setState(pOK);
		updateForStatus();
	}

	/**
	 * Return the message associated with this equipement.
	 * @return The status message associated with this panel.
	 */
	public String getStatusMessage() {
		return mStatusBar.getText();
	}

	/**
	 * Set the status message for this panel.
	 * @param pMsg the newly selected message.
	 */
	public void setStatusMessage(String pMsg) {
		mStatusBar.setText(pMsg);
	}

	/**
	 * @return The icon to use for the tab
	 */
	public Icon getPanelIcon() {
		return null;
	}

	/**
	 * @return The resource bundle associated with this equipement
	 */
	public ResourceDictionary getDictionary() {
		return mDesc.getDictionary();
	}

	/**
	 * Used to retrieve the message associated with the header.
	 * @return The header message.
	 */
	public String getHeaderMessage() {
		return mHeaderLabel.getText();
	}
	
	/**
	 * Allow the user to change the message displayed in the header.
	 * @param pMsg the new message to associate.
	 */
	public void setHeaderMessage(String pMsg) {
		mHeaderLabel.setText(pMsg);
	}

	/**
	 * Build and display the header panel with the descriptive message and
	 * associated icon.
	 */
	protected void createHeaderElements() {
		// updateForStatus casts this panel to GradientPanel, so an override must keep that type.
		mHeaderPanel = new GradientPanel(ResourceManager.getInstance()
				.getLightGreen());
		mStatusIcon = new StatusIcon(mDesc.getIcon(), mDesc.getOKIcon(),
				mDesc.getErrorIcon());
		mHeaderPanel.setLayout(new GridBagLayout());
		mHeaderPanel.add(mStatusIcon, createIconLayoutConstraints());
		mHeaderLabel = new JLabel(mDesc.getDescMessage());
		mHeaderLabel.setFont(ResourceManager.getInstance()
				.getBiggestFont());
		mHeaderPanel.add(mHeaderLabel, createDescLayoutConstraints());
	}

	/**
	 * Build the status message label.
	 */
	private void createFooterElements() {
		mStatusBar = new JLabel();
		mFooterPanel.add(mStatusBar, BorderLayout.CENTER);
	}
	
	/**
	 * Update the header panel color according to the status.
	 */
	protected void updateForStatus() {
		// A true state colours the header light green; a false state uses the secondary colour.
		if (getStatusIcon().getState()) {
			((GradientPanel) mHeaderPanel)
					.setLowerRightColor(ResourceManager.getInstance()
							.getLightGreen());
		} else {
			((GradientPanel) mHeaderPanel)
					.setLowerRightColor(ResourceManager.getInstance()
							.getSecondaryColor());
		}
	}

	/**
	 * Helper method that provide a preconfigured GridBagConstraints usable
	 * for the description label.
	 * @return A preconfigured GridBagConstraints
	 */
	private static GridBagConstraints createDescLayoutConstraints() {
		GridBagConstraints res = new GridBagConstraints();
		res.gridx = 1;
		res.gridy = 0;
		res.gridwidth = 1;
		res.gridheight = 1;
		res.fill = GridBagConstraints.BOTH;
		res.insets = INSETS;
		// The label takes all extra width, so the icon stays at its preferred width on the left.
		res.weightx = 1.0;
		return res;
	}

	/**
	 * Helper method that provide a preconfigured GridBagConstraints usable
	 * for the description icon.
	 * @return A preconfigured GridBagConstraints
	 */
	private static GridBagConstraints createIconLayoutConstraints() {
		GridBagConstraints res = new GridBagConstraints();
		res.gridx = 0;
		res.gridy = 0;
		res.gridwidth = 1;
		res.gridheight = 1;
		res.fill = GridBagConstraints.VERTICAL;
		res.insets = INSETS;
		return res;
	}
}
