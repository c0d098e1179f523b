/*
 * Shows the log4j events of one named logger in a table, with a clear button below it. A new
 * Log4JListAppender filters events by level and fills an observable list, which a
 * Log4JTableAdapter exposes as two or three columns: time, an optional level, and message. The
 * appender is attached to the logger last, after the table is built.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4JPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary("bms/common/ui/Log4JPanel");

    private final Log4JListAppender mListAppender;

    public Log4JPanel(String pLoggerName, Level pLevel, boolean pDisplayLevel) {
        super(new BorderLayout());
        this.mListAppender = new Log4JListAppender(pLevel);

        String timeTitle = RES.getString("bms.log4j.panel.time");
        String levelTitle = RES.getString("bms.log4j.panel.level");
        String messageTitle = RES.getString("bms.log4j.panel.message");
        JTable table;
        if (pDisplayLevel) {
            table = new JTable(new Log4JTableAdapter(mListAppender.getList(), timeTitle, levelTitle, messageTitle));
            setPreferredWidth(table.getColumnModel(), true);
        } else {
            table = new JTable(new Log4JTableAdapter(mListAppender.getList(), timeTitle, messageTitle));
            setPreferredWidth(table.getColumnModel(), false);
        }

        // Auto resize is off, so the preferred widths below are kept and wide messages scroll
        // horizontally instead of squeezing the columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JButton clearBtn = new JButton(RES.getString("bms.log4j.panel.clear"));
        // Clearing empties the appender's list, which removes the rows from the bound table; new
        // events keep arriving afterwards.
        clearBtn.addActionListener(pEvent -> clear());
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(clearBtn, BorderLayout.SOUTH);
        Logger logger = Logger.getLogger(pLoggerName);
        logger.addAppender(mListAppender);
    }

    protected void clear() {
        this.mListAppender.clear();
    }

    protected void setPreferredWidth(TableColumnModel pColumnModel, boolean pHasLevelColumn) {
        // Widths go by column index: 80 for time, 60 for the level when it is shown, and 550 for
        // the message; the array must not be longer than the column count.
        int[] widths = pHasLevelColumn ? new int[]{80, 60, 550} : new int[]{80, 550};
        for (int i = 0; i < widths.length; i++) {
            pColumnModel.getColumn(i).setPreferredWidth(widths[i]);
        }
    }
}
