/*
 * Collects log4j events at or above a threshold into a Swing list model capped at a fixed size.
 * Appends are posted to the event dispatch thread, so list listeners are notified there. The
 * nested renderer turns each event into text through a Layout.
 */
package com.syvetia.pts.bms.ans.ui;

import com.jgoodies.binding.list.ArrayListModel;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Appender that stores a limited amount of logs in a dynamic list.
 */
public class UiFixedListAppender extends WriterAppender
{
  private final ArrayListModel<LoggingEvent> mLogs;

  private final int mMaxSize;
  
  public UiFixedListAppender(int pMaxSize, Level pLevel)
  {
    mMaxSize = pMaxSize;
    mLogs = new ArrayListModel<LoggingEvent>(mMaxSize);
    setThreshold(pLevel);
  }

  @Override
  public void append(final LoggingEvent pEvent)
  {
    // The model fires Swing list events, so it is mutated only on the event dispatch thread. The
    // size check sees every earlier queued append.
    SwingUtilities.invokeLater(() ->
    {
      // With max 3 and three entries, a fourth event removes index 0 and then adds, keeping the
      // newest three.
      if (mLogs.size() == mMaxSize)
      {
        mLogs.remove(0);
      }
      mLogs.add(pEvent);
    });
  }

  public ListModel<LoggingEvent> getLogs()
  {
    return mLogs;
  }

  public static DefaultListCellRenderer getListCellRenderer(Layout pLayout)
  {
    return new ListCellRenderer(pLayout);
  }

  private static final class ListCellRenderer extends DefaultListCellRenderer
  {
    private final Layout mLayout;

    private ListCellRenderer(Layout pLayout)
    {
      mLayout = pLayout;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> pList, Object pValue, int pIndex, 
        boolean pIsSelected, boolean pCellHasFocus)
    {
      // Values that are not logging events are rendered unchanged.
      Object value = pValue instanceof LoggingEvent ? mLayout.format((LoggingEvent) pValue) : pValue;
      return super.getListCellRendererComponent(pList, value, pIndex, pIsSelected, pCellHasFocus);
    }
  }
}
