/*
 * Picks an editor bound to a value model from the runtime type of its current value. Double and
 * Integer get a formatted text field, String a text field, Boolean a toggle button and an enum a
 * combo box. Any other type yields null, and the read-only flag only disables the created
 * component.
 */
package com.syvetia.icompx.ui.device;

import com.syvetia.icomp.core.util.Assert;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ToggleButtonAdapter;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.text.NumberFormatter;

public final class StubUiFactory {

	private StubUiFactory() {
	}



	@SuppressWarnings({ "unchecked", "rawtypes", "serial" })
	
	public static JComponent getComponent(ValueModel pModel, boolean pReadOnly) {
		
		Object value = pModel.getValue();
		// The editor is chosen from the current value, so a null value fails this assertion.
		Assert.notNull(value, "The value may not be null.");
		
		JComponent comp;
		if (value instanceof Double) {
			
			NumberFormatter format = new NumberFormatter();
			// The value class makes the formatter hand back Double objects, keeping the model's
			// type on commit.
			format.setValueClass(Double.class);
						
			comp = BasicComponentFactory.createFormattedTextField(pModel, format);
			
		} else if (value instanceof Integer) {
			
			NumberFormatter format = new NumberFormatter();
			format.setValueClass(Integer.class);
						
			comp = BasicComponentFactory.createFormattedTextField(pModel,
					format);
			
		} else if (value instanceof String) {
			
			// The true flag commits text when the field loses focus rather than on each keystroke.
			comp = BasicComponentFactory.createTextField(pModel, true);
			
		} else if (value instanceof Boolean) {

			final JToggleButton tg = new JToggleButton();
			tg.setModel(new ToggleButtonAdapter(pModel));
			// The text is set once from the initial selection, and the item listener keeps it
			// current after that.
			tg.setText(tg.isSelected() ? "enabled" : "disabled");
			tg.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent pE) {
					tg.setText(tg.isSelected() ? "enabled" : "disabled");
				}
			});
			comp = tg;

		} else if (value instanceof Enum) {
			
			comp = BasicComponentFactory.createComboBox(new SelectionInList(
					                      		value.getClass().getEnumConstants(), pModel));
			
		} else {
			
			return null;
			
		}
		
		if (pReadOnly)
			comp.setEnabled(false);
		
		return comp;
	}


}
