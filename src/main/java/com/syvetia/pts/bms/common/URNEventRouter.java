package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.core.event.DynamicUrnEventRouter;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;

import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

/**
 * Event router that adds URN subscription checks.
 *
 * 
 * @see URNSyntax
 * @see URN
 */
public class URNEventRouter extends DynamicUrnEventRouter
                            implements InitializingBean {

  /**
   * Current therapy centre.
   */
  protected static TherapyCentre mTherapyCentre;
  
  /**
   * A URN target that cannot be decoded throws here, before it is registered.
   */
  @Override
  public void addP2PEventReceiver(String pTarget, EventReceiver pReceiver) {
    
    // check URN 
    checkURN(pTarget);
    
    // propagate to non-URN-aware event router
    super.addP2PEventReceiver(pTarget, pReceiver);
    
  }

  @Override
  public void addNotifEventReceiver(String pSource, EventReceiver pReceiver) {
    
    // check URN 
    checkURN(pSource);
    
    // propagate to non-URN-aware event router
    super.addNotifEventReceiver(pSource, pReceiver);

  }
  
  /**
   * Set the therapy centre used to validate the URNs.
   * 
   * @param pTherapyCentre
   *          the current therapy centre
   */
  @Required
  public void setTherapyCentre(TherapyCentre pTherapyCentre) {
    Assert.notNull(pTherapyCentre, "The therapy centre may not be null");
    // The field is static, so the last centre set applies to every router instance and to decode
    // calls made through checkURN.
    mTherapyCentre = pTherapyCentre;
  }

  @Override
  public void afterPropertiesSet()  {
    // Checks the statically configured routes once the properties are set; setTherapyCentre is
    // required, so the centre is available for the checks.
    checkURNs(getNotificationRouteMap().keySet());
    checkURNs(getPointToPointRouteMap().keySet());
  }
  
  /**
   * Checks whether a given routing keys is a URN and contains a syntax
   *  that can be processed by this event router. 
   * @param pUrn the URN to check.
   */
  private void checkURN(String pUrn) {
    // Keys that are not URNs are accepted without any check. For a URN, only the exception thrown
    // by decode matters, and the decoded value is discarded.
    if (pUrn.startsWith(URN.ROOT_URN)) {
         URN.decode(pUrn, mTherapyCentre);      
    }    
  }
  
  private void checkURNs(Set<String> pList) throws IllegalArgumentException {    
    for (String urn : pList) {
      checkURN(urn);
    }
  }
}
