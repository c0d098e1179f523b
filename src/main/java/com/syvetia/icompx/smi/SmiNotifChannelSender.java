package com.syvetia.icompx.smi;

import com.syvetia.icomp.comm.notif.NotifChannelSender;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventConverter;
import com.syvetia.icomp.core.smi.SmiEvent;
import com.syvetia.icomp.core.smi.SmiKeyValueEvent;
import com.syvetia.icomp.core.smi.SmiPropertiesEvent;
import com.syvetia.icomp.core.util.Assert;

/**
 * A channel sender for SMI. Passes the tag of each processed SMI event to its SmiXmlEventConverter.
 */
public class SmiNotifChannelSender extends NotifChannelSender
{
	private SmiXmlEventConverter mEventConverter;

	@Override
	protected void doProcess(Event pEvent)
	{
		// The error message names SmiListenerEvent, but the check accepts SmiKeyValueEvent.
		Assert.isTrue(pEvent instanceof SmiPropertiesEvent || pEvent instanceof SmiKeyValueEvent,
				"SmiNotifChannelSender can only process SmiPropertiesEvent and SmiListenerEvent event types " +
						"(given %s)",pEvent.getClass());

		SmiEvent event = ((SmiEvent) pEvent);
		// The tag is stored on the shared converter before the superclass converts the event, so
		// this sender and converter must not be used by concurrent threads.
		mEventConverter.setTag(event.getTag());

		super.doProcess(pEvent);
	}

	/**
	 * Sets the event converter, which must be a SmiXmlEventConverter.
	 *
	 * @param pEventConverter a SmiXmlEventConverter
	 *
	 * @throws java.lang.IllegalArgumentException if pEventConverter is not an instance of SmiXmlEventConverter
	 */
	@Override
	public void setEventConverter(EventConverter<String> pEventConverter)
	{
		Assert.isInstanceOf(pEventConverter,SmiXmlEventConverter.class,
				"The use of SmiNotifChannelSender requires EventConverter of type SmiXmlEventConverter (given %s," +
						" pArgs)",
				pEventConverter.getClass());
		// The typed reference is kept so that doProcess can set the tag; the superclass still
		// receives the same converter for conversion.
		mEventConverter = (SmiXmlEventConverter)pEventConverter;
		super.setEventConverter(pEventConverter);
	}
}
