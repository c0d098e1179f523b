/*
 * Runs every SafetyParameterChecker bean in the Spring context at container start and merges their
 * findings. If there are any, it either ends the JVM or warns the operator locally, and it
 * publishes nothing to other components. The blocking flag picks the path and defaults to true.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractContainerElement;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.NonModalOptionPane;
import com.syvetia.icompx.ui.util.ResourceManager;

import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SafetyParameterCheckerLocal extends AbstractContainerElement implements ApplicationContextAware {
  
  @Override
  public void setApplicationContext(ApplicationContext pApplicationContext) throws BeansException {
    mContext = pApplicationContext;
  }
  
  public void setBlockingSafetyParametersChecking(boolean pBlocking) {
    mBlocking = pBlocking;
  }
  
  @Override
  protected void containerStarted() {
    // A fresh result for each call, so no findings carry over between starts.
    SafetyParameterCheckerResult result = new SafetyParameterCheckerResult();
    Collection<SafetyParameterChecker> spcs = mContext.getBeansOfType(SafetyParameterChecker.class).values();
    for (SafetyParameterChecker spc : spcs) {
      
      result.add(spc.checkViolations());
      
    }
    if (!result.isEmpty()) {
      String text = result.translate(RES);
      if (mBlocking) {
        // Blocking path: logs the text plus the outro resource, then exits with status -1 from a
        // new thread, so this method returns instead of stopping inside System.exit.
        getLogger().error(text + RES.getString("bms.dialog.outro") + '\n');
        
        new Thread(() -> System.exit(-1)).start();
        
      }
      else {
        getLogger().warn(text);
        String title = RES.getString("bms.dialog.title.warning");
        // invokeLater queues the non-modal warning pane on the Swing event thread, so this method
        // returns at once.
        SwingUtilities.invokeLater(() -> new NonModalOptionPane().message(text).type(JOptionPane.WARNING_MESSAGE).title(title).show());
        
      }
      
    }
  }
  
  @Override
  public boolean isInitialized() {
    // Reports initialized unconditionally.
    return true;
  }
  
  @Override
  protected void publishLockedProperties() {
    
  }
  
  private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary("bms/common/SafetyParameterChecker");
  private ApplicationContext mContext;
  private boolean mBlocking = true;
  
}
