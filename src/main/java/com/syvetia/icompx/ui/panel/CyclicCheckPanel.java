package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * UI Component that gives the user the ability to see the results of multiple 
 * checks and to activate multiple checks repetetively.
 */
public class CyclicCheckPanel extends JPanel implements EventReceiver {

	private static final long serialVersionUID = 1L;
	/**
	 * At most 30 check slots exist; any property index above 30 makes the list lookups throw.
	 */
	private static final int MAX_NUMBER_OF_CHECKS = 30;
	/**
	 * Checks are laid out three per row, so the 30 slots fill 10 rows.
	 */
	private static final int NUMBER_OF_COLUMNS = 3;
	
	/** EventBus used by this panel to send events to the proxy */
	private EventBus mEventBus;
	/** EventFactory used by the panel to create request events */
	private EventFactory mEventFactory;
	/** the target queue name for outgoing events */
	private String mTarget;
	private PropertyDefinition mCheckName;
	private PropertyDefinition mCheckResult;
	private PropertyDefinition mGlobalResultDef;
	private JLabel mGlobalResult;
	private final List<JCheckBox> mCheckBoxes = new ArrayList<JCheckBox>();
	private final List<JLabel> mResultLabels = new ArrayList<JLabel>();
	
	// TODO map result to resource
	private final Map<String, Icon> mIcons = new HashMap<String, Icon>();
	
	public CyclicCheckPanel() {
		super(new BorderLayout());
		
		// prepare icons
		mIcons.put("OK", ResourceManager.getInstance().getImageIcon("icompx/check/OK"));
		mIcons.put("WARNING", ResourceManager.getInstance().getImageIcon("icompx/check/WARNING"));
		mIcons.put("ERROR", ResourceManager.getInstance().getImageIcon("icompx/check/ERROR"));
		
		// Builds "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref": three
		// name/result pairs separated by 3dlu gaps, with no trailing separator.
		StringBuilder columnSpecif = new StringBuilder();
		for (int i = 0; i < NUMBER_OF_COLUMNS; i++) {
			// check name, spacer, result
			columnSpecif.append("pref, 3dlu, pref");
			if(i < NUMBER_OF_COLUMNS - 1) {
				// inter-columns space
				columnSpecif.append(", 3dlu, ");
			}
		}
		FormLayout layout = new FormLayout(columnSpecif.toString());
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		
		createCheckBoxesAndLabels(builder);
		
		JPanel bottom = new JPanel();
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent pEvent) {
				obtainCheckInfo();
			}
		});
		JButton activate = new JButton("Activate");
		activate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent pEvent) {
				activateChecks();
			}
		});
		bottom.add(refresh);
		bottom.add(activate);
 		
		mGlobalResult = new JLabel("...");
		JPanel top = new JPanel();
		top.add(mGlobalResult);
		
		add(top, BorderLayout.NORTH);
		add(builder.getPanel());
		add(bottom, BorderLayout.SOUTH);
	}

	/**
	 * Create suitable UI elements to display check value and result.
	 * <p>Initialy all checks are considered as inactive (OK).
	 * @param pBuilder The FormBuilder used to build a FormLayout
	 */
	private void createCheckBoxesAndLabels(DefaultFormBuilder pBuilder) {
		pBuilder.appendSeparator("Cyclic checks");
		// Every slot is created up front and hidden later in receive, so the list indexes always
		// match the property indexes minus one.
		for (int i = 0; i < MAX_NUMBER_OF_CHECKS; i++) {
			// The padded placeholder text gives each checkbox a usable preferred width before real
			// names arrive.
			JCheckBox cb = new JCheckBox("   ...         ");
			JLabel lbl = new JLabel("");
			lbl.setIcon(mIcons.get("OK"));
		 	
			pBuilder.append(cb);
			pBuilder.append(lbl);
						
			// Ends the row after every third pair; for example i = 2, 5 and 8 each close a row.
			if (i % NUMBER_OF_COLUMNS == NUMBER_OF_COLUMNS - 1) {
				pBuilder.nextLine();
			}
			
			// Both lists are filled in the same order, so one index addresses a check's box and
			// its result label.
			mCheckBoxes.add(cb);
			mResultLabels.add(lbl);
		}
	}
	
	private void displayCheck(int pIndex, String pName) {
		mCheckBoxes.get(pIndex).setText(pName);
		mCheckBoxes.get(pIndex).setVisible(true);
		mResultLabels.get(pIndex).setVisible(true);
	}
	
	private void disableCheck(int pIndex) {
		mCheckBoxes.get(pIndex).setVisible(false);
		mResultLabels.get(pIndex).setVisible(false);
	}
	
	private void displayGlobalResult(String pResult) {
		mGlobalResult.setText(pResult);
		// A result other than OK, WARNING or ERROR has no icon, so the label shows text only.
		mGlobalResult.setIcon(mIcons.get(pResult));
	}
	
	private void displayResult(int pIndex, String pResult) {
		JLabel lbl = mResultLabels.get(pIndex);
		// An unknown result string clears the icon, because the map lookup gives null.
		lbl.setIcon(mIcons.get(pResult));
	}
	
	@Override
	public void receive(Event pEvent) {
		// Only property snapshots and property changes carry check data; other events are ignored.
		if(pEvent instanceof PropertiesValueEvent || pEvent instanceof PropertiesChangedEvent) {
			// Both events implement PropertySetHolder
			Set<Property<?>> set = ((PropertySetHolder)pEvent).getProperties();
			
			// Stays at -1 when the event has no check names, so a pure result or change event
			// never hides slots.
			int maxIndex = -1;
			for (Property<?> prop : set) {
				// Definitions are compared by identity, so the setters must receive the same
				// instances the events carry.
				if(prop.getPropertyDefinition() == mCheckName) {
					// index from 1 to n
					if(prop.getIndex() - 1 > maxIndex) {
						maxIndex = prop.getIndex() - 1;
					}
					displayCheck(prop.getIndex() - 1, prop.getString());
				} else if(prop.getPropertyDefinition() == mGlobalResultDef) {
					displayGlobalResult(prop.getString());
				} else if(prop.getPropertyDefinition() == mCheckResult) {
					displayResult(prop.getIndex() - 1, prop.getString());
				}
			}
			
			// hide unavailable checkboxes
			if(maxIndex != -1 && pEvent instanceof PropertiesValueEvent) {
				// Slots after the highest named check are hidden; for example, names up to index
				// 12 hide slots 12 to 29. A slot is shown again once it receives a name.
				for(int i = maxIndex + 1; i < mResultLabels.size(); i++) {
					disableCheck(i);
				}
			}
		}
	}

	/**
	 * Request the proxy to activate all checked checks.
	 */
	protected void activateChecks() {
		// The checkbox text is sent as the check identifier, so selected slots still holding the
		// placeholder text are sent too.
		List<String> enabled = new ArrayList<String>();
		for(JCheckBox cb : mCheckBoxes) {
			if(cb.isSelected()) {
				enabled.add(cb.getText());
			}
		}
		
		// Needs the event bus, factory and target to be set before the first click.
		mEventBus.publish(mEventFactory.createRequestEvent("CyclicCheckPanel", mTarget,
			"activateChecks", enabled.toArray()));
	}  
	
	/**
	 * Request the target to publish all its check properties.
	 */
	protected void obtainCheckInfo() {
		// The reply arrives later through receive, which refreshes names and results.
		mEventBus.publish(mEventFactory.createPublishPropertiesEvent("CyclicCheckPanel", mTarget));
	}

	public void setEventBus(EventBus pEventBus) {
		mEventBus = pEventBus;
	}

	public void setTarget(String pTarget) {
		mTarget = pTarget;
	}

	public void setEventFactory(EventFactory pEventFactory) {
		mEventFactory = pEventFactory;
	}

	public void setCheckNamePropertyDefinition(
			PropertyDefinition pDef) {
		mCheckName = pDef;		
	}

	public void setCheckResultPropertyDefinition(
			PropertyDefinition pDef) {
		mCheckResult = pDef;		
	}

	public void setGlobalResultPropertyDefinition(
			PropertyDefinition pDef) {
		mGlobalResultDef = pDef;		
	}
}
