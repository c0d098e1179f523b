/*
 * Shows the properties of a component proxy in a fixed grid of sixty hidden rows, laid out three
 * per line, and lets the user send new values back. Each row is a name label, an input field and a
 * value label. Every property change from the proxy refills the rows and records which property id
 * and index each row shows. Sending reads those records, turns the non-empty fields of writable
 * properties into typed values, and passes them to the proxy in one call.
 */
package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.component.ComponentWithPropertiesProxy;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.context.Lifecycle;

public class ComponentProxyPanel extends JPanel implements PropertyChangeListener, Lifecycle {

	private static final long serialVersionUID = 1L;

	/** The number of columns of properties. */
	private static final int NUMBER_OF_COLUMNS = 3;

	private static final int MAX_NUMBER_OF_PROPERTIES = 60;

	public ComponentProxyPanel(ComponentWithPropertiesProxy pProxy) {
		super(new BorderLayout());
		mValueTextFields = new ArrayList<JTextField>();
		mResultLabels = new ArrayList<JLabel>();

		// Each property takes five columns (label, gap, field, gap, value), and the three groups
		// are joined by 40dlu gaps, giving seventeen columns in all.
		StringBuilder columnSpecif = new StringBuilder();
		for (int i = 0; i < NUMBER_OF_COLUMNS; i++) {
			columnSpecif.append("pref, 3dlu, pref, 3dlu, pref");
			if (i < NUMBER_OF_COLUMNS - 1) {
				columnSpecif.append(", 40dlu, ");
			}
		}
		FormLayout layout = new FormLayout(columnSpecif.toString());

		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		createCheckBoxesAndLabels(builder);

		JPanel bottom = new JPanel();

		mSendButton = new JButton("Send");
		mSendButton.setName("[ICOMPX_SEND_PROPERTIES]");

		mSendButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent pE) {
				sendProperties();
			}
		});
		bottom.add(mSendButton);

		add(builder.getPanel());
		add(bottom, BorderLayout.SOUTH);

		// Runs last, after mSendButton exists, because setProxy enables or disables the button.
		setProxy(pProxy);
	}

	public ComponentWithPropertiesProxy getProxy() {
		return mProxy;
	}

	public void setProxy(ComponentWithPropertiesProxy pProxy) {
		// Unregisters from the old proxy so that only the current one refreshes the rows, then
		// asks the new proxy to sync. Without a proxy the send button is disabled.
		if (mProxy != null) {
			mProxy.removePropertyChangeListener(this);
		}
		mProxy = pProxy;
		if (mProxy != null) {
			mProxy.addPropertyChangeListener(this);
			mProxy.sync();
		}
		mSendButton.setEnabled(mProxy != null);
	}

	public void displayProperties() {
		Iterator<Property<?>> it = mProxy.getProperties().iterator();

		int i = 0;

		mPropNames.clear();
		mPropIndexes.clear();
		while (it.hasNext() && i < MAX_NUMBER_OF_PROPERTIES) {
			Property<?> prop = it.next();
			// Show the name (with its index, if any) and the value of the property
			StringBuilder name = new StringBuilder();
			name.append(prop.getName());
			// An index of -1 means the property has none; for example, property "gain" with index
			// 2 is labelled "gain [2]".
			if (prop.getIndex() != -1) {
				name.append(" [");
				name.append(prop.getIndex());
				name.append("]");
			}
			// Stores getId, which sendProperties uses to look the definition up again in the
			// proxy's dictionary.
			mPropNames.add(prop.getId());
			mPropIndexes.add(prop.getIndex());
			mNameLabels.get(i).setText(name.toString());
			mResultLabels.get(i).setText(prop.getValue().toString());

			if (!prop.isWritable()) {
				mValueTextFields.get(i).setEditable(false);
			}

			// Name the text field after the property
			mValueTextFields.get(i).setName("[ICOMPX_" + prop.getPropertyDefinition().getName().toUpperCase() + "]");

			mNameLabels.get(i).setVisible(true);
			mResultLabels.get(i).setVisible(true);
			mValueTextFields.get(i).setVisible(true);

			i++;
		}
		// Bounds the rows that sendProperties reads. Rows past it are hidden only when at least
		// one property was shown.
		mNumberOfProperties = i;
		if (i > 0) {
			while (i < MAX_NUMBER_OF_PROPERTIES) {
				mNameLabels.get(i).setVisible(false);
				mResultLabels.get(i).setVisible(false);
				mValueTextFields.get(i).setVisible(false);
				i++;
			}
		}
	}

	public void sendProperties() {
		Set<Property<?>> props = new HashSet<Property<?>>();
		// Rows are matched to properties by position: row i uses the id and index stored for it by
		// the last displayProperties.
		for (int i = 0; i < mNumberOfProperties; i++) {
			PropertyDefinition def = mProxy.getPropertyDefinitionDictionary().getPropertyDefinition(mPropNames.get(i));
			// Fields left empty are skipped so untouched properties keep their current values.
			if (def.isWritable() && !mValueTextFields.get(i).getText().isEmpty()) {
				Object value = null;
				String strVal = mValueTextFields.get(i).getText();
				// Text is converted according to the definition's type. A number that fails to
				// parse becomes zero of that type, so "abc" for an INTEGER sends 0, and any
				// unlisted type sends the raw string.
				if (def.getType() == PropertyDefinition.Type.BOOLEAN) {
					value = Boolean.valueOf(strVal);
				} else if (def.getType() == PropertyDefinition.Type.DOUBLE) {
					try {
						value = Double.valueOf(strVal);
					} catch (NumberFormatException e) {
						value = new Double(0);
					}
				} else if (def.getType() == PropertyDefinition.Type.INTEGER) {
					try {
						value = Integer.valueOf(strVal);
					} catch (NumberFormatException e) {
						value = new Integer(0);
					}
				} else if (def.getType() == PropertyDefinition.Type.LONG) {
					try {
						value = Long.valueOf(strVal);
					} catch (NumberFormatException e) {
						value = new Long(0);
					}
				} else if (def.getType() == PropertyDefinition.Type.BOOLEAN) {
					try {
						value = Boolean.valueOf(strVal);
					} catch (NumberFormatException e) {
						value = Boolean.FALSE;
					}
				} else if (def.getType() == PropertyDefinition.Type.DATE) {
					try {
						value = DateFormat.getDateInstance().parse(strVal);
					} catch (ParseException e) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(1986, 3, 28);
						value = calendar.getTime();
					}
				} else {
					value = strVal;
				}
				// The stored index makes the new property target the same indexed slot that was
				// displayed.
				props.add(def.createProperty(value, mPropIndexes.get(i)));
			}
		}
		// All converted values go to the proxy in one call; the set is empty when every field is
		// blank.
		mProxy.setPropertiesValues(props);
	}

	// / Private Methods ////////////////////////////////////////

	private void createCheckBoxesAndLabels(DefaultFormBuilder pBuilder) {

		pBuilder.appendSeparator("Properties");

		// All sixty rows are created once, hidden, so later refreshes only change text and
		// visibility.
		for (int i = 0; i < MAX_NUMBER_OF_PROPERTIES; i++) {
			JLabel name = new JLabel("Name");
			name.setVisible(false);
			JLabel res = new JLabel("Value");
			res.setVisible(false);
			JTextField tf = new JTextField(4);
			tf.setVisible(false);
			pBuilder.append(name);
			pBuilder.append(tf);
			pBuilder.append(res);

			// A line ends after every third property, for example after i = 2, 5 and 8.
			if (i % NUMBER_OF_COLUMNS == NUMBER_OF_COLUMNS - 1) {
				pBuilder.nextLine();
			}

			mValueTextFields.add(tf);
			mNameLabels.add(name);
			mResultLabels.add(res);
		}
	}

	// / Listener Methods /////////////////////////////////////

	@Override
	public void propertyChange(PropertyChangeEvent pEvt) {
		// Any change, whatever its property name, refills every row.
		displayProperties();
	}

	// / Lifecycle Methods ///////////////////////////////

	@Override
	public void start() {
		// Starting only asks the proxy to sync; stop does nothing and isRunning returns false.
		if (mProxy != null) {
			mProxy.sync();
		}
	}

	@Override
	public void stop() {
		// Nothing to do
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	// / Instance Variables //////////////////////////////////////////
	private final List<String> mPropNames = new ArrayList<String>();
	/**
	 * Property index for each shown row, -1 for none, kept parallel to mPropNames.
	 */
	private final List<Integer> mPropIndexes = new ArrayList<Integer>();
	private final List<JTextField> mValueTextFields;
	private final List<JLabel> mResultLabels;
	private final List<JLabel> mNameLabels = new ArrayList<JLabel>();
	private int mNumberOfProperties;
	private ComponentWithPropertiesProxy mProxy;
	private final JButton mSendButton;

}
