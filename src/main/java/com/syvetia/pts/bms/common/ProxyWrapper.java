package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;

/**
 * Adapts a configured EventReceiver to the Proxy interface. The setters supply the name, the
 * component name and the receiver, and every received event is handed to that receiver unchanged.
 */
public class ProxyWrapper
   implements Proxy
{

   private String mName;
   private String mComponentName;
   private EventReceiver mEventReceiver;


   public void setName(String pName)
   {
      mName = pName;
   }

   public void setComponentName(String pComponentName)
   {
      mComponentName = pComponentName;
   }


   public void setEventReceiver(EventReceiver pEventReceiver)
   {
      mEventReceiver = pEventReceiver;
   }


   @Override
   public String getName()
   {
      return mName;
   }

   @Override
   public String getComponentName()
   {
      return mComponentName;
   }

   @Override
   public void receive(Event pEvent)
   {
      // The receiver must be set before any event arrives, since this delegates without a check.
      mEventReceiver.receive(pEvent);
   }
}
