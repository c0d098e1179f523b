package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Provides convenience methods to bind to non-conventional targets.
 * The too-many methods might be a hint to write a dedicated builder or to
 * extend JGoodies ValueModel with an observable target.
 *
 */
public class Bindings2 {
    private Bindings2() {
        // NOP
    }

    /**
     * Binds the title of the border to the specified ValueModel containing a String.
     * The value of the ValueModel is immediately used, and any change is monitored.
     * @param pTitledBorder the border which title needs to be bound
     * @param pValueModel a ValueModel that contains a String
     * @throws IllegalArgumentException if the value contained in the ValueModel is not a String
     */
    public static void bindTitle(final TitledBorder pTitledBorder, final ValueModel pValueModel) {
        // Only the current value's type is checked, and it is applied to the border immediately.
        if (!(pValueModel.getValue() instanceof String)) {
            throw new IllegalArgumentException("The value model must provide Strings!");
        }
        pTitledBorder.setTitle((String)pValueModel.getValue());
        // The listener is never removed, so the model holds the border for as long as the model
        // lives.
        pValueModel.addValueChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pEvt) {
                pTitledBorder.setTitle((String)pValueModel.getValue());
            }
        });
    }

    /**
     * Binds column headers to Strings from the specified ValueModels.
     * The indices of the provided ValueModels and the table columns match.
     * @param pTableModel the table model which columns need to be updated (and
     * renamed as well)
     * @param pValueModels the ValueModels from which to extract column names.
     * These model must contain Strings.
     */
    public static void bindColumnHeaders(final DefaultTableModel pTableModel, final ValueModel... pValueModels) {
        // Initialize columns
        final String[] values = new String[pValueModels.length];
        // Every model must hold a String (or null), or the cast throws ClassCastException.
        for (int i = 0; i < pValueModels.length; i++) {
            values[i] = (String)pValueModels[i].getValue();
        }
        // Resets the column identifiers, which changes the column count to match the number of
        // models.
        pTableModel.setColumnIdentifiers(values);

        // Update every time
        for(ValueModel valueModel : pValueModels) {
            // Each change to any model rereads all models and resets every identifier. The shared
            // values array is reused, not copied.
            valueModel.addValueChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent pEvt) {
                    for (int i = 0; i < pValueModels.length; i++) {
                        values[i] = (String)pValueModels[i].getValue();
                    }
                    pTableModel.setColumnIdentifiers(values);
                }
            });
        }
    }

    /**
     * Binds a column header to the specified ValueModel. The specified ValueModel
     * must contain Strings.
     * @param pTableColumn the table column which header needs to be updated
     * @param pValueModel the ValueModel from which to obtain (and to update on value change)
     * the column header value
     */
    public static void bindColumnHeader(final TableColumn pTableColumn, ValueModel pValueModel) {
        // Unlike bindTitle, the value type is not checked; any object becomes the header value.
        pTableColumn.setHeaderValue(pValueModel.getValue());
        pValueModel.addValueChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pEvt) {
                // Uses the event's new value rather than rereading the model.
                pTableColumn.setHeaderValue(pEvt.getNewValue());
            }
        });
    }

}
