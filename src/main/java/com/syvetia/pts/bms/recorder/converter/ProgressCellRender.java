/*
 * Draws the Status cell as a progress bar. A Float fraction is scaled to percent (0.5f shows 50),
 * an Integer is used as it is, and any other value shows 0. The same bar instance is reused for
 * every cell.
 */
package com.syvetia.pts.bms.recorder.converter;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ProgressCellRender extends JProgressBar implements TableCellRenderer
{
    private static final long serialVersionUID = 3240891903694870627L;

    @Override
    public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pIsSelected, boolean pHasFocus, int pRow,
            int pColumn)
    {
        int progress = 0;
        if (pValue instanceof Float) {
            progress = Math.round(((Float) pValue) * 100f);
        }
        else if (pValue instanceof Integer) {
            progress = ((Integer) pValue).intValue();
        }
        setValue(progress);
        return this;
    }
}
