package com.syvetia.icompx.ui.frame;

import com.syvetia.icomp.core.component.Awaiting;
import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icompx.ui.util.OptionPane;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.springframework.beans.factory.annotation.Required;

/**
 * Shows a cancel-only option pane while a remote call runs past the first timeout, and disposes it
 * once a result or an exception arrives.
 */
public class AwaitingFrame
   implements Awaiting
   {
   /**
    * ms.
    * Default timeout
    */
   private final static long FIRST_TIMEOUT = 800;
   /**
    * number of milliseconds before the awaiting panel should be displayed
    */
   private final long mFirstTimeout = FIRST_TIMEOUT; // 800 ms
   /**
    * The dictionary used to retrieve messages
    */
   private final String    mDictionary;
   /**
    * The key for retrieving the first message
    */
   private final String    mKey;
   /**
    * The parameters of the format message
    */
   private Object[]        mObjects;
   /**
    * The Icon to display in the message
    */
	private final Icon mIcon;
	/**
	 * The OptionPane built for dislaying message
	 */
	private OptionPane mPane;
	/**
	 * The queue used to be triggered before the long call condition
	 */
	private ActiveEventQueue mQueue;

	public AwaitingFrame(String pDictionary, String pKey, Object ...pObjects)
      {
	   URL url = AwaitingFrame.class.getResource("/res/icompx/icons/engrenage1.gif");
	   mIcon = new ImageIcon(url);

	   mDictionary = pDictionary;
	   mKey = pKey;
	   mObjects = pObjects;
      }


   /**
    * Called when the remote method call lasts more than supplied timeout.
    * The awaiting panel is displayed
    * @param pComponent
    * @param pTimeout
    */
   public void onLongCall(Callback pComponent, long pTimeout)
      {
      // A new pane is built on every long call, so the pane from an earlier call is only disposed
      // if it is still the one held here.
      mPane = new OptionPane()
         .dictionary(mDictionary)
         .key(mKey)
         .icon(mIcon)
         .options(new String[]{"cancel"});
      mPane.show(mObjects);
      }

   public void setResult(Object pData)
      {
		// Null when the call ended before onLongCall fired, so there is nothing to dispose.
		if (mPane != null) mPane.dispose();
      }

   public void setException(Exception pData)
      {
		if (mPane != null) mPane.dispose();
      }

   /**
    * Get the awaiting active queue
    */
	public ActiveEventQueue getQueue()
      {
		return mQueue;
      }

	/**
	 * Returns the constant, 800 ms, not the mFirstTimeout field; both hold the same value.
	 */
	public long getFirstTimeout()
      {
		return FIRST_TIMEOUT;
      }

	@Required
	public void setQueue(ActiveEventQueue pQueue)
      {
		mQueue = pQueue;
      }
	}
