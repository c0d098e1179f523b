/*
 * Maps each log4j LoggingEvent in a list model to a table row, with the column count set by how
 * many titles the constructor receives. Column 0 holds the formatted time, and the message sits in
 * column 1 or 2 depending on whether a level column exists.
 */
package com.syvetia.pts.bms.common.ui;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ListModel;

import org.apache.log4j.spi.LoggingEvent;

public class Log4JTableAdapter extends AbstractTableAdapter<LoggingEvent> {
    private static final long serialVersionUID = 1L;
    /**
     * One formatter is reused for every cell; the pattern shows the time of day with milliseconds,
     * e.g. 14:03:07,125, and drops the date.
     */
    private final DateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss,SSS");

    public Log4JTableAdapter(ListModel pListModel, String pTimeTitle, String pMessageTitle) {
        super(pListModel, pTimeTitle, pMessageTitle);
    }

    public Log4JTableAdapter(ListModel pListModel, String pTimeTitle, String pLogLevel, String pMessageTitle) {
        super(pListModel, pTimeTitle, pLogLevel, pMessageTitle);
    }

    @SuppressWarnings({"CS_NOSUCH_MEMBER"})
    @Override
    public Object getValueAt(int pRowIndex, int pColumnIndex) {
        LoggingEvent event = getRow(pRowIndex);
        switch (pColumnIndex) {
            case 0:
                return mDateFormat.format(new Date(event.getTimeStamp()));
            case 1:
                // With only two columns the second one holds the message, otherwise the level
                return (this.getColumnCount() == 2) ? event.getMessage() : event.getLevel();
            case 2:
                return event.getMessage();
            // Any column index outside 0 to 2 has no value.
            default:
                return null;
        }
    }
}
