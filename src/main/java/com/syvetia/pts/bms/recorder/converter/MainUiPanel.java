/*
 * Lays out the converter window on one eleven-column FormLayout: a fixed-size file table on top, a
 * row of four buttons, and a fixed-size log list below. The panel has no models until bind() is
 * called, which attaches the table model, the Status renderer, the button actions and the log list
 * model from a MainPresentationModel. The log pane scrolls to the bottom only when the number of
 * lines has changed.
 */
package com.syvetia.pts.bms.recorder.converter;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class MainUiPanel extends JPanel
{
    private static final int LOG_WINDOW_HEIGHT = 300;
    private static final long serialVersionUID = 4771531473066923436L;
    private static final int TABLE_WINDOW_HEIGHT = 250;
    /**
     * Must match the eleven column specs of the FormLayout so that the table and log panes span
     * the full width.
     */
    private static final int TOTAL_COLUMNS = 11;
    private static final int WINDOW_WIDTH = 200;

    private final JButton mAdd = new JButton("Add Zip");
    private final JButton mClearLogs = new JButton("Clear Logs");
    private final JButton mClearTable = new JButton("Clear Table");
    private final JButton mConvert = new JButton("Convert");
    private final JList mLog = new JList();
    private final JTable mTable = new JTable();
    /**
     * List size seen at the last scroll adjustment; a different size means lines were added or
     * cleared since then.
     */
    private int logSize = 0;

    /**
     * Default constructor
     */
    public MainUiPanel()
    {
        FormLayout layout = new FormLayout("pref, 80dlu, pref, 20dlu, pref, 20dlu, pref, 20dlu, pref, 80dlu, pref");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);

        JScrollPane tablePane = new JScrollPane(mTable);
        // Pinning the preferred, minimum and maximum sizes to the same 200 by 250 keeps the layout
        // from resizing the table pane.
        tablePane.setSize(WINDOW_WIDTH, TABLE_WINDOW_HEIGHT);
        tablePane.setPreferredSize(tablePane.getSize());
        tablePane.setMinimumSize(tablePane.getSize());
        tablePane.setMaximumSize(tablePane.getSize());
        builder.append(tablePane, TOTAL_COLUMNS);
        builder.nextLine();
        // Empty labels fill the ends of the button row, so the buttons sit in the inner columns.
        builder.append(new JLabel());

        // Add buttons
        mAdd.setSize(150, 40);
        builder.append(mAdd);
        mConvert.setSize(150, 40);
        builder.append(mConvert);
        mClearTable.setSize(150, 40);
        builder.append(mClearTable);
        mClearLogs.setSize(150, 40);
        builder.append(mClearLogs);
        builder.append(new JLabel());

        builder.nextLine();
        JScrollPane logPane = new JScrollPane(mLog);
        logPane.setSize(WINDOW_WIDTH, LOG_WINDOW_HEIGHT);
        logPane.setPreferredSize(logPane.getSize());
        logPane.setMinimumSize(logPane.getSize());
        logPane.setMaximumSize(logPane.getSize());
        // Scroll to the bottom whenever new log lines arrive
        logPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // Jumping to the maximum only when the size has changed lets the user scroll back
                // through older lines between updates. Without this check, every adjustment,
                // including the user's own dragging, would snap back to the bottom.
                if(logSize != mLog.getModel().getSize()) {
                    logSize = mLog.getModel().getSize();
                    e.getAdjustable().setValue(e.getAdjustable().getMaximum());
                }
            }
        });
        builder.append(logPane, TOTAL_COLUMNS);
    }

    /**
     * Bind the view to the presentation model
     *
     * @param pPresentationModel presentation model
     */
    public void bind(MainPresentationModel pPresentationModel)
    {
        mTable.setModel(pPresentationModel.getTableModel());
        // getColumn finds the column by its header value, so this name must equal the one
        // UpdatableTableModel returns for column 2, or an IllegalArgumentException is thrown.
        mTable.getColumn("Status").setCellRenderer(new ProgressCellRender());

        mAdd.addActionListener(pPresentationModel.getAddFileAction());
        mConvert.addActionListener(pPresentationModel.getConvertAction());
        mClearTable.addActionListener(pPresentationModel.getClearTableAction());
        mClearLogs.addActionListener(pPresentationModel.getClearLogsAction());
        // The JList shows MainModel's log list directly, so lines appended on the event thread
        // appear without further wiring.
        mLog.setModel(pPresentationModel.getBean().getLogs());
    }
}
