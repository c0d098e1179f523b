package com.syvetia.pts.bms.common.ui;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.ObservableList;

import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Collects log events at or above the threshold into an observable list for a table.
 */
public class Log4JListAppender extends AppenderSkeleton {

    private final Level mLevel;

    public Log4JListAppender(Level pLevel) {
        this.mLevel = pLevel;
    }

    @SuppressWarnings({"CS_NOSUCH_MEMBER"})
    @Override
    protected final void append(LoggingEvent pEvent) {
        if (pEvent.getLevel().isGreaterOrEqual(this.mLevel)) {
            // Logging may happen on any thread, so the list update is deferred to the event dispatch
            // thread, where the table reads the list and clear empties it.
            SwingUtilities.invokeLater(() -> mList.add(pEvent));
        }
    }

    @Override
    public final void close() {

    }

    @Override
    public final boolean requiresLayout() {
        return false;
    }

    public final void clear() {
        mList.clear();
    }

    public final ObservableList<LoggingEvent> getList() {
        return mList;
    }

    private final ObservableList<LoggingEvent> mList = new ArrayListModel<>();
}
