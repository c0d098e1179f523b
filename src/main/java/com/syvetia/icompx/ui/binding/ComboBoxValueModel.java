/*
 * Exposes a combo box's selected index as an Integer value: item events refresh the cached index
 * and fire a change, and writes select the index on the box.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractValueModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class ComboBoxValueModel extends AbstractValueModel {

    private static final long serialVersionUID = 1152969867349526811L;

    private int mSelectedIndex;
    private final JComboBox mComboBox;

    public ComboBoxValueModel(JComboBox pComboBox) {
        mComboBox = pComboBox;
        mSelectedIndex = pComboBox.getSelectedIndex();
        pComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent pE) {
                // The old index is read before the assignment, so listeners get, for example, 0
                // then 2.
                fireValueChange(mSelectedIndex, mSelectedIndex = mComboBox.getSelectedIndex());
            }
        });
    }

    @Override
    public Object getValue() {
        return mSelectedIndex;
    }

    @Override
    public void setValue(Object pNewValue) {
        // The cache is not set here; it follows from the item events this selection triggers.
        mComboBox.setSelectedIndex((Integer)pNewValue);
    }

}
