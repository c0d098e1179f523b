/*
 * Turns one table column into clickable buttons by installing the same object as that column's
 * renderer and editor. Rendering reuses one button that is repainted for each cell, while a click
 * on the separate editing button ends editing and then runs the supplied Runnable. The text of the
 * cell value becomes the button label and is also the value returned when editing stops.
 */
package com.syvetia.pts.bms.common.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class JTableColumnButton extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

    private static final long serialVersionUID = 2253898784992754935L;
    JTable mTable;
    JButton mRenderButton;
    JButton mEditButton;
    String mText;
    Runnable mRunnable;
    boolean mLightWhenUnselected = false;

    /**
     * pColumn indexes the table's column model, which follows view order rather than the data
     * model.
     */
    public JTableColumnButton(JTable pTable, Runnable pRunnable, int pColumn) {
        this.mTable = pTable;
        this.mRunnable = pRunnable;
        mRenderButton = new JButton();
        mEditButton = new JButton();
        mEditButton.setFocusPainted(false);
        mEditButton.addActionListener(this);
        TableColumn column = this.mTable.getColumnModel().getColumn(pColumn);
        column.setCellRenderer(this);
        column.setCellEditor(this);
    }

    public void setLightWhenUnselected(boolean pLightWhenUnselected) {
        this.mLightWhenUnselected = pLightWhenUnselected;
    }

    /**
     * Installs this same object on a column of any table; mTable and the runnable keep their
     * constructor values.
     */
    public void updateModel(JTable pTable, int pColumn) {
        TableColumn column = pTable.getColumnModel().getColumn(pColumn);
        column.setCellRenderer(this);
        column.setCellEditor(this);
    }

    @Override
    public JButton getTableCellRendererComponent(JTable pTable, Object pValue, boolean pIsSelected, boolean pHasFocus,
                                                 int pRow,
                                                 int pColumn) {
        // Selected cells take the table's selection colors, a focused unselected cell takes the
        // look-and-feel button background, and any other cell is white with an empty border.
        if (pIsSelected) {
            mRenderButton.setForeground(pTable.getSelectionForeground());
            mRenderButton.setBackground(pTable.getSelectionBackground());
        } else if (pHasFocus) {
            mRenderButton.setForeground(pTable.getForeground());
            mRenderButton.setBackground(UIManager.getColor("Button.background"));
        } else {
            mRenderButton.setForeground(pTable.getForeground());
            mRenderButton.setBackground(Color.WHITE);
            mRenderButton.setBorder(BorderFactory.createEmptyBorder());
        }
        // A null value shows as an empty label, as it does in the editor.
        mRenderButton.setText((pValue == null) ? "" : pValue.toString());
        return mRenderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The text is kept in mText, so getCellEditorValue returns the same string that was shown;
        // a null value becomes an empty string.
        mText = (value == null) ? "" : value.toString();
        mEditButton.setText(mText);
        return mEditButton;
    }

    @Override
    public Object getCellEditorValue() {
        return mText;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Editing is stopped before the Runnable runs, so by the time the action executes the
        // table has taken getCellEditorValue and left editing mode.
        fireEditingStopped();
        mRunnable.run();
    }
}
