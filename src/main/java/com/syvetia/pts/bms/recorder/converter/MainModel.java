/*
 * Bean holding the log lines shown in the UI list. Messages can come from any thread, but they are
 * appended on the event dispatch thread.
 */
package com.syvetia.pts.bms.recorder.converter;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.ObservableList;

import javax.swing.SwingUtilities;

/**
 * Main model
 */
public class MainModel extends Model
{

    private static final long serialVersionUID = 4827353068595724808L;

    private static final int MAX_LOGS = 500;

    private ObservableList<String> mLogs = new ArrayListModel<String>();

    /**
     * Clear logs
     */
    public final void clearLog() {
        mLogs.clear();
    }

    /**
     * @return the logs
     */
    public ObservableList<String> getLogs() {
        return mLogs;
    }

    /**
     * Log a message
     * 
     * @param pMsg the message.
     */
    public void logMessage(String pMsg) {
        // Posting to the event thread keeps changes to the list, which the bound JList repaints
        // from, off worker threads.
        SwingUtilities.invokeLater(() -> {
            // Once the size exceeds 500, the whole list is dropped before adding. At most 501
            // lines remain: at 501 lines, the next call leaves 1.
            if(mLogs.size() > MAX_LOGS) {
                mLogs.clear();
            }
            mLogs.add(pMsg);
        });
    }
}
