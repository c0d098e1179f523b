package com.syvetia.pts.bms.common.ui;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.ObservableList;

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
            // Added on the logging thread; the list is not synchronized and notifies Swing
            // listeners from that thread.
            mList.add(pEvent);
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
