/*
 * Builds the operator screen for an AutoNozzleSwitcher. The left column has status, two sequence
 * buttons and a recovery-action list with a Run button, and the right column holds the monitoring
 * panel. Widgets follow the switcher's bean properties through JGoodies PresentationModel,
 * ValueModel and PropertyConnector bindings, or through plain property-change listeners. User
 * actions go back as calls to switchToDS, switchToPBS, runRecoveryAction and userConfirm. All
 * captions are looked up in the resource dictionary held in RES.
 */
package com.syvetia.pts.bms.ans.ui;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.ui.binding.BooleanToIconConverter;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.pts.bms.ans.api.AutoNozzleSwitcher;
import com.syvetia.pts.bms.ans.api.MonitoringData;
import com.syvetia.pts.bms.ans.api.NozzleState;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ConverterFactory;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel displays a controller, the procedure selection and a monitoring panel. These are the basic parts, which
 * should not denpends on the type of sequence. When extending from the BasePanel, the ANSContextPanel, too, can
 * separted in independet and dependent parts.<br/>
 * There is a binding between the current operation and the buttons of the panel. The controller also bind operations to
 * the buttons.
 */
public class ANSMainPanel extends JPanel {
	private static final int SPACING_UNIT = 10;
	private static final Logger LOGGER = Logger.getLogger();
	private static final long serialVersionUID = 1L;
	private final AutoNozzleSwitcher mAutoNozzleSwitcher;
	private final static String WARN_ICON = "icompx/main/badsmall";
	/**
	 * Set just before the modal confirmation dialog opens and cleared once it returns, so a second
	 * request that arrives in the meantime can be detected.
	 */
	private boolean mUserConfirmDialogOpened = false;


	/**
	 * Constructor. The controller enable and disable buttons when the current operation bound its changed.
	 *
	 * @param pAutoNozzleSwitcher
	 */
	public ANSMainPanel(AutoNozzleSwitcher pAutoNozzleSwitcher, MonitoringData pMonitoringData) {
		// One row with two equal columns. mAutoNozzleSwitcher must be assigned before leftPanel()
		// is called, because the panel builders read it.
		super(new GridLayout(1, 2));
		mAutoNozzleSwitcher = pAutoNozzleSwitcher;
		add(leftPanel());
		// The monitoring panel is put in a scroll pane, titled, then wrapped again, so the empty
		// border set on the wrapper adds spacing outside the titled border.
		final JPanel withSpacing = surround(title(new JScrollPane(new ANSMonitoringPanel(pMonitoringData)), RES.getString(RESOURCE_MONITORING_PANEL)));
		withSpacing.setBorder(new EmptyBorder(SPACING_UNIT, SPACING_UNIT, SPACING_UNIT, SPACING_UNIT));
		add(withSpacing);
		userConfirmationSetup();
	}

	/**
	 * Three rows share one constraints object. Rows 0 and 1 stretch only horizontally, while the
	 * recovery row at gridy 2 gets weighty 1 and BOTH fill, so it takes all the leftover height.
	 */
	private JPanel leftPanel() {
		JPanel result = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(SPACING_UNIT, SPACING_UNIT, SPACING_UNIT, SPACING_UNIT);
		JPanel statusPanel = title(statusPanel(), RES.getString(RESOURCE_STATUS_PANEL));
		result.add(statusPanel, c);
		JPanel seqPanel = title(sequencePanel(), RES.getString(RESOURCE_SEQUENCE_PANEL));
		c.gridy = 1;
		result.add(seqPanel, c);
		JPanel recoveryPanel = title(recoveryPanel(), RES.getString(RESOURCE_RECOVERY_PANEL));
		c.gridy = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		result.add(recoveryPanel, c);
		return result;
	}

	private JPanel statusPanel() {
		JPanel result = new JPanel(new GridBagLayout());
		// The PresentationModel adapts the switcher's "state" and "operationName" properties, so
		// the two value widgets update when the switcher reports changes to them.
		PresentationModel<AutoNozzleSwitcher> presentationModel = new PresentationModel<>(mAutoNozzleSwitcher);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.ipadx = SPACING_UNIT;
		c.ipady = SPACING_UNIT;
		JLabel configLabel = new JLabel(RES.getString(RESOURCE_CONFIGURATION_LABEL));
		c.anchor = GridBagConstraints.BASELINE_TRAILING;
		result.add(configLabel, c);
		c.gridy = 1;
		result.add(new JLabel(RES.getString(RESOURCE_OPERATION_LABEL)), c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.BASELINE_LEADING;
		JLabel stateLabel = new JLabel();
		ValueModel stateModel = presentationModel.getModel("state");
		// The label shows NozzleState.getName() through the string converter in
		// createNozzleStateValueModel.
		Bindings.bind(stateLabel, createNozzleStateValueModel(stateModel));
		result.add(stateLabel, c);
		c.gridy = 1;
		// A read-only, non-focusable, transparent JTextArea is used so that long operation names
		// wrap by word. The fixed preferred size of 100 x 20 keeps its width independent of the
		// text length.
		JTextArea opLabel = new JTextArea();
		opLabel.setLineWrap(true);
		opLabel.setWrapStyleWord(true);
		opLabel.setOpaque(false);
		opLabel.setFocusable(false);
		opLabel.setEditable(false);
		opLabel.setRows(2);
		opLabel.invalidate();
		opLabel.setPreferredSize(new Dimension(100, 20));
		Bindings.bind(opLabel, presentationModel.getModel("operationName"));
		result.add(opLabel, c);
		return result;
	}

	private JPanel sequencePanel() {
		JPanel result = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, SPACING_UNIT, SPACING_UNIT, SPACING_UNIT);
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The DS button goes in row 0 and the PBS button in row 1. Each gets a 50 x 60 preferred
		// and minimum size (SPACING_UNIT times 5 and 6), but HORIZONTAL fill still stretches them
		// to the panel width.
		final JButton toDSButton = buildSequenceButton(mAutoNozzleSwitcher, true);

		Dimension dimension = new Dimension(SPACING_UNIT * 5, SPACING_UNIT * 6);
		toDSButton.setPreferredSize(new Dimension(SPACING_UNIT * 5, SPACING_UNIT * 6));
		toDSButton.setMinimumSize(dimension);
		result.add(toDSButton, c);

		c.gridx = 0;
		c.gridy = 1;
		final JButton toPBSButton = buildSequenceButton(mAutoNozzleSwitcher, false);
		toPBSButton.setMinimumSize(dimension);
		toPBSButton.setPreferredSize(dimension);
		result.add(toPBSButton, c);
		return result;
	}

	private JPanel recoveryPanel() {
		JPanel result = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_START;
		c.gridwidth = 2;
		c.insets = new Insets(0, 0, SPACING_UNIT / 2, 0);
		JLabel warningLabel = new JLabel(RES.getString(RESOURCE_SELECT_RECOVERY_ACTION));
		bindIconRecoveryActionLabel(warningLabel, mAutoNozzleSwitcher);

		// The converter yields true when enabledRecoveryActionNames is empty. After negation, the
		// label is enabled only while at least one enabled action name exists, and
		// connectAndUpdate also applies the initial value.
		ValueModel emptyListConverter = getIsNonEmptyRecoveryActionsModel(mAutoNozzleSwitcher);
		PropertyConnector.connectAndUpdate(ConverterFactory.createBooleanNegator(emptyListConverter), warningLabel, "enabled");

		result.add(warningLabel, c);

		DefaultListModel<String> actionsModel = new DefaultListModel<>();

		JList<String> actionsList = new JList<>(actionsModel);
		actionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The renderer's selectionEnabled property drives the Run button's enabled state.
		// updateProperty2 copies its current value once, so the button starts in the matching
		// state.
		DisablingCellRenderer actionsCellRenderer = new DisablingCellRenderer(mAutoNozzleSwitcher, actionsList);
		actionsList.setCellRenderer(actionsCellRenderer);

		final JButton runButton = new JButton("Run");
		PropertyConnector.connect(actionsCellRenderer, "selectionEnabled", runButton, "enabled").updateProperty2();

		// Each allRecoveryActionNames change rebuilds the list model from the full String[].
		// Events for other properties are ignored.
		PropertyChangeListener actionsListener = evt -> {
			if ("allRecoveryActionNames".equals(evt.getPropertyName())) {
				actionsModel.removeAllElements();
				for (String name : (String[]) evt.getNewValue()) {
					actionsModel.addElement(name);
				}
				// We need validate because the size of the actions list changes:
				result.validate();
			}
		};

		// The listener is called once by hand with the current names, so the list is filled before
		// any change event arrives. It is then registered for later updates.
		actionsListener.propertyChange(new PropertyChangeEvent(mAutoNozzleSwitcher, "allRecoveryActionNames", null, mAutoNozzleSwitcher.getAllRecoveryActionNames()));

		mAutoNozzleSwitcher.addPropertyChangeListener(actionsListener);

		JScrollPane actionsPane = new JScrollPane(actionsList);
		actionsPane.setMinimumSize(new Dimension(150, 50));

		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		c.gridy = 1;
		result.add(actionsPane, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		c.gridx = 1;
		c.weightx = 0;
		c.insets = new Insets(0, SPACING_UNIT, 0, 0);

		// getSelectedValue() is null when nothing is selected, and that null is passed on to
		// runRecoveryAction.
		runButton.addActionListener(pE -> mAutoNozzleSwitcher.runRecoveryAction(actionsList.getSelectedValue()));

		result.add(runButton, c);
		return result;
	}


	private void userConfirmationSetup() {

		// A non-null userConfirmation value opens a modal dialog whose answer is returned through
		// userConfirm(msg, ok). Null values are ignored.
		mAutoNozzleSwitcher.addPropertyChangeListener(evt -> {
			if (evt.getPropertyName().equals("userConfirmation")) {
				String msg = (String) evt.getNewValue();
				if (msg != null) {
					if (mUserConfirmDialogOpened) {
						// A message that arrives while a dialog is open is only logged. No
						// userConfirm call is made for it.
						LOGGER.error("A user confirmation dialog is already opened (received message '%s')", msg);
						return;
					}
					mUserConfirmDialogOpened = true;
					// OK_OPTION has the same value as YES_NO_OPTION, so the dialog shows Yes and
					// No. Yes returns YES_OPTION, which equals OK_OPTION, so only Yes confirms,
					// while No or closing the dialog rejects.
					int choice = JOptionPane.showConfirmDialog(ANSMainPanel.this,
							msg, RES.getString(RESOURCE_USER_CONFIRMATION), JOptionPane.OK_OPTION);
					mUserConfirmDialogOpened = false;
					mAutoNozzleSwitcher.userConfirm(msg, choice == JOptionPane.OK_OPTION);
				}
			}
		});

	}

	/**
	 * The component gets an inner empty border of 10 pixels and is wrapped by surround, and the
	 * titled border goes on the wrapper, so the title frame sits outside the padding.
	 */
	private static JPanel title(JComponent pComponent, String pTitle) {
		pComponent.setBorder(new EmptyBorder(SPACING_UNIT, SPACING_UNIT, SPACING_UNIT, SPACING_UNIT));
		JPanel result = surround(pComponent);
		result.setBorder(new TitledBorder(pTitle));
		return result;
	}

	/**
	 * A vertical BoxLayout wrapper lets an outer border be set without replacing the inner
	 * component's own border.
	 */
	private static JPanel surround(Component pInnerComponent) {
		final JPanel jPanel = new JPanel();
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
		jPanel.add(pInnerComponent);
		return jPanel;
	}

	/**
	 * This method build and a SequenceButton. The implementation of the operation will be bind to the button
	 *
	 * @param pController     Controller of the involved sequence
	 * @param pIsToDS         flag, which indicates the transition to DS (true => to DS, false => to PBS)
	 * @return opButton,the prepared button
	 */
	public static JButton buildSequenceButton(AutoNozzleSwitcher pController, final boolean pIsToDS) {
		// The flag chooses the caption, the call made on click, and whether switchToDSEnabled or
		// switchToPBSEnabled drives "enabled". updateProperty2 copies the controller's current
		// value into the button once at build time.
		final JButton button = new JButton(pIsToDS ? RES.getString(RESOURCE_SWITCH_DS_US) : RES.getString(RESOURCE_SWITCH_PBS));
		button.addActionListener(pE -> {
			if (pIsToDS) {
				pController.switchToDS();
			} else {
				pController.switchToPBS();
			}
		});
		PropertyConnector.connect(pController, pIsToDS ? "switchToDSEnabled" :
				"switchToPBSEnabled", button, "enabled").updateProperty2();
		return button;
	}

	/**
	 * @param pAutoNozzleSwitch
	 * @return ValueModel
	 */
	private static ValueModel getIsNonEmptyRecoveryActionsModel(AutoNozzleSwitcher pAutoNozzleSwitch) {
		// Each call creates its own PresentationModel, so the warning label's enabled binding and
		// its icon binding each observe the switcher separately.
		PresentationModel<AutoNozzleSwitcher> ansControllerBean = new PresentationModel<>(pAutoNozzleSwitch);

		return new AbstractConverter(ansControllerBean.getModel("enabledRecoveryActionNames")) {

			@Override
			public final void setValue(final Object pValue) {
				throw new UnsupportedOperationException();
			}

			@Override
			public Object convertFromSubject(Object pSubjectValue) {
				// Returns true for an empty array: {} gives true and {"A"} gives false. The model
				// is read-only, and setValue throws.
				String[] arrayValue = (String[]) pSubjectValue;

				return arrayValue.length == 0;
			}
		};
	}

	public static void bindIconRecoveryActionLabel(JLabel pLabel, AutoNozzleSwitcher pAutoNozzleSwitch) {
		ValueModel emptyListConverter = getIsNonEmptyRecoveryActionsModel(pAutoNozzleSwitch);
		// The icon follows the same empty-list boolean, with null and the WARN_ICON key as the two
		// choices passed to BooleanToIconConverter.
		Bindings.bind(pLabel, "icon", new BooleanToIconConverter(emptyListConverter, null, WARN_ICON));
	}


	/**
	 * Presents a NozzleState ValueModel as a String model so that it can be bound to a JLabel's
	 * text.
	 */
	public static ValueModel createNozzleStateValueModel(ValueModel pValueModel) {
		return ConverterFactory.createStringConverter(pValueModel, new Format() {
			private static final long serialVersionUID = 1L;

			@Override
			public StringBuffer format(Object pObj, StringBuffer pToAppendTo, FieldPosition pPos) {
				return pToAppendTo.append(((NozzleState) pObj).getName());
			}

			@Override
			public Object parseObject(String pSource, ParsePosition pPos) {
				// Parsing passes the text from the parse position onward to NozzleState.valueOf.
				return NozzleState.valueOf(pSource.substring(pPos.getIndex()));
			}
		});

	}

	private static final String DICTIONARY_LOCATION = "bms/ans/ANSMainPanel";
	/**
	 * The dictionary is loaded when the class initializes, and every RESOURCE_ key below is looked
	 * up in it.
	 */
	private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary(DICTIONARY_LOCATION);
	private static final String RESOURCE_MONITORING_PANEL = "bms.ANSMainPanel.Monitoring";
	private static final String RESOURCE_STATUS_PANEL = "bms.ANSMainPanel.Status";
	private static final String RESOURCE_SEQUENCE_PANEL = "bms.ANSMainPanel.SequenceSelection";
	private static final String RESOURCE_RECOVERY_PANEL = "bms.ANSMainPanel.FailureRecovery";
	private static final String RESOURCE_CONFIGURATION_LABEL = "bms.ANSMainPanel.Configuration";
	private static final String RESOURCE_OPERATION_LABEL = "bms.ANSMainPanel.Operation";
	private static final String RESOURCE_SELECT_RECOVERY_ACTION = "bms.ANSMainPanel.SelectRecoveryAction";
	private static final String RESOURCE_SWITCH_DS_US = "bms.ANSMainPanel.SwitchDSUS";
	private static final String RESOURCE_SWITCH_PBS = "bms.ANSMainPanel.SwitchPBS";
	private static final String RESOURCE_USER_CONFIRMATION = "bms.ANSMainPanel.PleaseConfirm";

}
