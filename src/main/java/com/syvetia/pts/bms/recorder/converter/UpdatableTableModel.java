/*
 * Table model listing the archives to convert, with directory, name and status columns, plus a
 * fourth column that only getValueAt serves and that returns the File itself. Rows are kept in a
 * list for order and in a map keyed by File for lookup, and addFile and clear update both so they
 * stay in step. Workers report progress through updateStatus, which turns percent into a fraction
 * and notifies the view.
 */
package com.syvetia.pts.bms.recorder.converter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The table model containing files and conversion statuses.
 */
public class UpdatableTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = -4932953128604327628L;

    /**
     * Holds the same RowData objects as mRows, keyed by File. File equality compares paths, so the
     * same path cannot be listed twice.
     */
    private Map<File, RowData> mMapLookup;

    private List<RowData> mRows = new ArrayList<RowData>();

    /**
     * Default constructor
     */
    public UpdatableTableModel() {
        mMapLookup = new HashMap<File, RowData>();
    }

    /**
     * Add a file to the table model.
     * 
     * @param pFile the file
     * @throws Exception error adding file
     * 
     */
    public void addFile(File pFile) throws Exception {
        // A duplicate throws instead of being ignored; MainPresentationModel catches the exception
        // and logs its message.
        if (!mMapLookup.containsKey(pFile)) {
            RowData rowData = new RowData(pFile);
            mMapLookup.put(pFile, rowData);
            mRows.add(rowData);
            fireTableRowsInserted(mRows.size() - 1, mRows.size() - 1);
        }
        else {
            throw new Exception(String.format("File %s already in the list.", pFile.getAbsolutePath()));
        }
    }

    /**
     * Clear model
     */
    public void clear() {
        mRows.clear();
        mMapLookup.clear();
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        // Only three columns are displayed. Index 3 in getValueAt is read by
        // MainPresentationModel.convert to fetch the File.
        return 3;
    }

    @Override
    public String getColumnName(int pColumn) {
        // Any index outside 0 to 2 gets the placeholder header "??".
        String name = "??";
        switch (pColumn) {
        case 0:
            name = "Directory";
            break;
        case 1:
            name = "FileName";
            break;
        case 2:
            name = "Status";
            break;
        }
        return name;
    }

    @Override
    public int getRowCount() {
        return mRows.size();
    }

    @Override
    public Object getValueAt(int pRowIndex, int pColumnIndex) {
        RowData rowData = mRows.get(pRowIndex);
        Object value = null;
        switch (pColumnIndex) {
        case 0:
            value = rowData.getFilePath();
            break;
        case 1:
            value = rowData.getFileName();
            break;
        case 2:
            value = rowData.getStatus();
            break;
        case 3:
            value = rowData.getFile();
            break;
        }

        return value;
    }

    @Override
    public void setValueAt(Object pValue, int pRowIndex, int pColumnIndex)
    {
        RowData rowData = mRows.get(pRowIndex);
        // Only Float values in the Status column are stored; anything else is dropped. No event
        // fires here, so updateStatus notifies the view itself.
        switch (pColumnIndex) {
        case 2:
            if (pValue instanceof Float) {
                rowData.setStatus(((Float) pValue).floatValue());
            }
            break;
        }
    }

    /**
     * @param pFile File
     * @param pProgress Progress bar percentage.
     */
    protected void updateStatus(File pFile, int pProgress)
    {
        // A file no longer in the table, for example after the table is cleared while its worker
        // still runs, is ignored. A progress of 50 becomes 0.5f, which ProgressCellRender shows as
        // 50.
        RowData rowData = mMapLookup.get(pFile);
        if (rowData != null) {
            int row = mRows.indexOf(rowData);
            float progress = pProgress / 100f;
            setValueAt(progress, row, 2);
            fireTableCellUpdated(row, 2);
        }
    }
}
