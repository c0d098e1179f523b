/*
 * Receives the merged safety check result through component requests and reacts to it as the local
 * checker does. With any violation it either ends the JVM or shows a non-modal warning, chosen by
 * the blocking flag, which defaults to true. processRequest resolves the operation name to an
 * annotated method such as display and invokes it.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentInterfaceHelper;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.MethodInterface;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.NonModalOptionPane;
import com.syvetia.icompx.ui.util.ResourceManager;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class SafetyParameterCheckerProxy extends AbstractProxy {

  public void setBlockingSafetyParametersChecking(boolean pBlocking) {
    mBlocking = pBlocking;
  }
  
  @Override
  protected void processRequest(String pName, String pOperation, Object... pParameters) {
    MethodInterface mi = mInterface.getMethod(pOperation, pParameters);
    // A request whose operation and parameters match no method is dropped without logging.
    if (mi != null) {      
      
      try {
        ComponentInterfaceHelper.callComponentMethod(this, mi, pParameters);
        
      }
      catch (InvocationTargetException e) {
        // The handler gets the exception's cause, the failure thrown inside the invoked method,
        // rather than the reflective wrapper.
        getExceptionHandler().handle(this, "Call '%s' of component %s failed.", e.getCause(), pOperation, getName());
      }
      
    }
  }
  
  @ComponentMethod
  protected void display(SafetyParameterCheckerResult pResult) {
    // An empty result, such as one published before any check has run, shows nothing.
    if (!pResult.isEmpty()) {
      String text = pResult.translate(RES);
      
      if (mBlocking) {
        getLogger().error(text + RES.getString("bms.dialog.outro2") + "\n");
        
        new Thread(() -> System.exit(-1)).start();
      }
      else {
        getLogger().warn(text);
        String title = RES.getString("bms.dialog.title.warning2");
        SwingUtilities.invokeLater(() -> new NonModalOptionPane().message(text).type(JOptionPane.WARNING_MESSAGE).title(title).show());
      }
      
    }
  }
  
  private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary("bms/common/SafetyParameterChecker");
  
  private boolean mBlocking = true;
}
