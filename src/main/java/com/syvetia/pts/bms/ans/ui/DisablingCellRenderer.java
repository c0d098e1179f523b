/*
 * Renders recovery action names in a JList and greys out any name missing from the switcher's
 * enabled-names array. It also publishes a bound selectionEnabled property. The constructor keeps
 * that array in step with the switcher's property events. It recomputes selectionEnabled whenever
 * the list's selection or model contents change, and fires the change to listeners on this bean.
 */
package com.syvetia.pts.bms.ans.ui;

import com.syvetia.pts.bms.ans.api.AutoNozzleSwitcher;
import com.jgoodies.binding.beans.Model;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list cell renderer that paints recovery action names disabled when they
 * are not among the enabled recovery actions, and tracks whether the current
 * selection is enabled.
 */
public class DisablingCellRenderer extends Model implements ListCellRenderer<String>
{
  private static final long serialVersionUID = 1L;

  /**
   * Last computed result, returned by isSelectionEnabled and used as the old value when the next
   * check fires.
   */
  private boolean mSelectionEnabled;

  private String[] mEnabledActionNames;

  private DefaultListCellRenderer mDefaultRenderer = new DefaultListCellRenderer();

  public DisablingCellRenderer(AutoNozzleSwitcher pAutoNozzleSwitcher, JList<?> pActionList)
    {
      mEnabledActionNames = pAutoNozzleSwitcher.getEnabledRecoveryActionNames();

      pAutoNozzleSwitcher.addPropertyChangeListener(pEvt ->
      {
        if ("enabledRecoveryActionNames".equals(pEvt.getPropertyName()))
        {
          // Only the array is swapped; cells use it the next time they are painted.
          mEnabledActionNames = (String[]) pEvt.getNewValue();
        }
      });

      // Recomputes whether the selected action is enabled and notifies listeners.
      Runnable checkEnablement = () ->
      {
        boolean oldValue = mSelectionEnabled;
        // The size test short-circuits on an empty model; with nothing selected getSelectedValue
        // gives null, which is not contained unless the array holds null.
        mSelectionEnabled = pActionList.getModel().getSize() != 0 && isEnabled((String) pActionList.getSelectedValue());
        firePropertyChange("selectionEnabled", oldValue, mSelectionEnabled);
      };

      pActionList.addListSelectionListener(pE -> checkEnablement.run());
      // Model contents can change with no selection event, so every data event reruns the same
      // check.
      pActionList.getModel().addListDataListener(new ListDataListener()
      {
        @Override
        public void intervalAdded(ListDataEvent pE)
        {
          checkEnablement.run();
        }
        @Override
        public void intervalRemoved(ListDataEvent pE)
        {
          checkEnablement.run();
        }
        @Override
        public void contentsChanged(ListDataEvent pE)
        {
          checkEnablement.run();
        }
      });
    }
    
  
  @Override
  public Component getListCellRendererComponent(JList<? extends String> pList,
      String pValue, int pIndex, boolean pIsSelected,
      boolean pCellHasFocus)
  {
    JLabel renderer = (JLabel) mDefaultRenderer.getListCellRendererComponent(pList, pValue, pIndex, pIsSelected, pCellHasFocus);
    // The single default label is reused for every cell, so the flag is set on each call rather
    // than left from the previous cell.
    renderer.setEnabled(isEnabled(pValue));
    return renderer;
  }

  public boolean isSelectionEnabled()
  {
    return mSelectionEnabled;
  }

  private boolean isEnabled(String pActionName)
  {
  	// Linear equals-based scan of whatever array is current.
  	return Arrays.asList(mEnabledActionNames).contains(pActionName);
  }
}
