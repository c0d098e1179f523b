package com.syvetia.icompx.ui.binding;

import com.syvetia.icompx.ui.service.UiUtils;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Frame;

import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Provides convenience methods to bind to non-conventional targets.
 * The too-many methods might be a hint to write a dedicated builder or to
 * extend JGoodies ValueModel with an observable target.
 * This class uses lambdas.
 *
 */
public class Bindings3 {


    /**
     * Binds the title of the Frame to the specified ValueModel containing a String.
     * The value of the ValueModel is immediately used, and any change is monitored.
     * @param pFrame the frame which title needs to be bound
     * @param pValueModel a ValueModel that contains a String
     * @throws IllegalArgumentException if the value contained in the ValueModel is not a String
     */
    public static void bindTitle(final Frame pFrame, final ValueModel pValueModel) {
        // Type check, then the initial value is applied to the frame title.
        if (!(pValueModel.getValue() instanceof String)) {
            throw new IllegalArgumentException("The value model must provide Strings!");
        }
        pFrame.setTitle((String)pValueModel.getValue());
        // The cast is repeated on each change, so a later non-String value throws inside the
        // listener.
        pValueModel.addValueChangeListener(pEvt -> pFrame.setTitle((String)pValueModel.getValue()));
    }

    /**
     * Binds the title of the border to the specified ValueModel containing a String.
     * The value of the ValueModel is immediately used, and any change is monitored.
     * @param pTitledBorder the border which title needs to be bound
     * @param pValueModel a ValueModel that contains a String
     * @throws IllegalArgumentException if the value contained in the ValueModel is not a String
     */
    public static void bindTitle(final TitledBorder pTitledBorder, final ValueModel pValueModel) {
        // Same rule as for the frame: the initial value is validated, then applied.
        if (!(pValueModel.getValue() instanceof String)) {
            throw new IllegalArgumentException("The value model must provide Strings!");
        }
        pTitledBorder.setTitle((String)pValueModel.getValue());
        pValueModel.addValueChangeListener(pEvt -> pTitledBorder.setTitle((String)pValueModel.getValue()));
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
        // Model i names column i; a non-String value throws ClassCastException here.
        for (int i = 0; i < pValueModels.length; i++) {
            values[i] = (String)pValueModels[i].getValue();
        }
        // setColumnIdentifiers also sets the column count to the number of models.
        pTableModel.setColumnIdentifiers(values);

        // Update every time
        for(ValueModel valueModel : pValueModels) {
            // One listener per model, and each one refreshes all headers from the shared array.
            valueModel.addValueChangeListener(pEvt -> {
                for (int i = 0; i < pValueModels.length; i++) {
                    values[i] = (String)pValueModels[i].getValue();
                }
                pTableModel.setColumnIdentifiers(values);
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
        // The initial header value is taken as-is, without a type check.
        pTableColumn.setHeaderValue(pValueModel.getValue());
        pValueModel.addValueChangeListener(pEvt -> pTableColumn.setHeaderValue(pEvt.getNewValue()));
    }

    /**
     * Binds the specified property of the button to the value model and hands
     * the model to the button as well.
     * @param component the button to bind
     * @param propertyName the name of the button property to bind
     * @param valueModel the model providing the property value
     */
    public static void bindColoredButton(UiUtils.JColoredButton component, String propertyName, DescribedValueModel valueModel) {
        // The binding is set up before the model is handed to the button, so the button's own use
        // of the model sees the bound property already in sync.
        Bindings.bind(component, propertyName, valueModel);
        component.setValueModel(valueModel);
    }

}
