/*
 * Routes queued events to notification channel senders: one for the MCR and one for each beam
 * delivery point of the therapy centre. The senders and their auto-restart wrapper services are
 * built lazily by buildNotifChannels on the first call to any of the three getters, which requires
 * the therapy centre to be set. The wrappers are exposed as services, while events go directly to
 * the senders. doProcess broadcasts property events to every sender and sends a ResponseEvent to a
 * single sender, chosen from the id after the first hyphen in its request's origin.
 */
package com.syvetia.pts.bms.recorder.server.util;

import com.syvetia.icomp.comm.notif.NotifChannelSender;
import com.syvetia.icomp.core.event.AbstractActiveEventQueueService;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventConverter;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.io.ChannelStream;
import com.syvetia.icomp.core.io.SocketChannelStream;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.common.utilities.AutoRestartServiceWrapper2;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Active Event Queue Service implementation which creates, on first access to its channels,
 * one notification channel sender for each beam delivery point attached to the therapy centre and one additional
 * channel sender for the MCR (Main Control Room) dedicated to non beam delivery point related information propagation.
 * This service processes property events (value, changed, publish) and ResponseEvents and redirects them to the
 * corresponding notification channel sender.
 */
public class NotifSenderDispatcher extends AbstractActiveEventQueueService
{
    /**
     * Used both as the suffix of the MCR channel name and as the routing key that doProcess
     * compares against an origin's id.
     */
    public static final String MCR_ID = "MCR";
    
    /**
     * The converter, filter, container, address, port and prefix below are copied into every
     * sender at build time, so they must be set before the first getter call.
     */
    private EventConverter<String> mEventConverter;
    private String mFilter;
    private String mContainer;
    private String mChannelStreamAddress;
    private int mChannelStreamPort;
    private String mChannelPrefix;
    private TimerFactory mAutoRestartServiceTimerFactory;
    private TherapyCentre mTherapyCentre;
    
    /**
     * Filled by buildNotifChannels from getBeamDeliveryPoints, so doProcess finds a sender only
     * for a point object equal to one stored here.
     */
    private Map<BeamDeliveryPoint, EventReceiver> mBeamDeliveryPointNotifChannels = new HashMap<>();
    private EventReceiver mMcrNotifChannel;
    
    /**
     * Holds the MCR wrapper first, then one wrapper per beam delivery point in the therapy
     * centre's iteration order.
     */
    private List<Service> mNotifChannelSenderWrapperServices = new ArrayList<>();
    
    /**
     * Set only after every sender and wrapper has been built, so later getter calls return the
     * same instances.
     */
    private boolean mInitialized;
    
    public void setEventConverter(EventConverter<String> pEventConverter)
    {
        mEventConverter = pEventConverter;
    }
    
    public void setFilter(String pFilter)
    {
        mFilter = pFilter;
    }
    
    public void setContainer(String pContainer)
    {
        mContainer = pContainer;
    }
    
    public void setChannelPrefix(String pChannelPrefix)
    {
        mChannelPrefix = pChannelPrefix;
    }
    
    public void setChannelStreamAddress(String pChannelStreamAddress)
    {
        mChannelStreamAddress = pChannelStreamAddress;
    }
    
    public void setChannelStreamPort(int pChannelStreamPort)
    {
        mChannelStreamPort = pChannelStreamPort;
    }
    
    public void setAutoRestartServiceTimerFactory(TimerFactory pTimerFactory)
    {
        mAutoRestartServiceTimerFactory = pTimerFactory;
    }
    
    public void setTherapyCentre(TherapyCentre pTherapyCentre)
    {
        mTherapyCentre = pTherapyCentre;
    }
    
    /**
     * Triggers the lazy build and returns the live map rather than a copy.
     */
    public Map<BeamDeliveryPoint, EventReceiver> getBeamDeliveryPointNotificationChannels()
    {
        buildNotifChannels();
        return mBeamDeliveryPointNotifChannels;
    }
    
    public EventReceiver getMcrNotificationChannels()
    {
        buildNotifChannels();
        return mMcrNotifChannel;
    }
    
    public List<Service> getNotifChannelSenderWrapperServices()
    {
        buildNotifChannels();
        return mNotifChannelSenderWrapperServices;
    }
    
    /**
     * Auxiliary method to extract the id from an event origin: the id is the part of the origin after the
     * first hyphen.
     * Note: the origin needs to be like {blabla-id}, where id can be the MCR_ID or a BeamDeliveryPoint id.
     * @param origin the origin from which information the id is to be extracted
     * @return the extracted id from the input origin as String, or an empty String if the origin contains no
     * hyphen or nothing follows the first hyphen
     */
    private String getIdFromOrigin(String origin)
    {
        // For "rec-BDP1" this returns "BDP1", and for "a-b-c" it returns "b-c" because only the
        // first hyphen splits. For "abc-" the index check fails and it returns "".
        int firstHyphenIndex = origin.indexOf("-");
        if (firstHyphenIndex != -1 && firstHyphenIndex+1 < origin.length())
        {
            return origin.substring(firstHyphenIndex+1);
        }
        return "";
    }

    @Override
    public void doProcess(Event pEvent)
    {
        // doProcess reads the channel fields without building them, so a getter must have run
        // first or mMcrNotifChannel is still null.
        if (pEvent instanceof PropertiesValueEvent || pEvent instanceof PropertiesChangedEvent
                || pEvent instanceof PublishPropertiesEvent)
        {
            mMcrNotifChannel.receive(pEvent);
            for (EventReceiver receiver : mBeamDeliveryPointNotifChannels.values())
            {
                receiver.receive(pEvent);
            }
            
        }
        else if (pEvent instanceof ResponseEvent)
        {
            ResponseEvent evt = (ResponseEvent) pEvent;
            String origin = evt.getRequestEvent().getOrigin();
            // Only origins with no hyphen at all are rejected here. An origin like "abc-" passes,
            // yields "", and is then looked up as a beam delivery point id.
            if (!origin.contains("-"))
            {
                throw new IllegalArgumentException("Unrecognized format for RequestEvent origin: " + origin);
            }
            String id = getIdFromOrigin(origin);
            if (MCR_ID.equals(id))
            {
                mMcrNotifChannel.receive(pEvent);
            }
            else
            {
                // The sender is found by map key, so this relies on getBeamDeliveryPoint returning
                // a point equal to one from getBeamDeliveryPoints.
                BeamDeliveryPoint originBdp = mTherapyCentre.getBeamDeliveryPoint(id);
                mBeamDeliveryPointNotifChannels.get(originBdp).receive(pEvent);
            }
        }
        else
        {
            // Any event type not handled above ends processing with an exception instead of being
            // dropped silently.
            throw new UnsupportedOperationException("Unrecognized event " +  pEvent);
        }
    }
    
    private NotifChannelSender buildNotifChannelSender(String pId)
    {
        Assert.notNull(pId, "No valid id provided as input");
        
        // With prefix "notif" and id "MCR" this gives "notif-MCR", which is used as both the
        // sender name and its channel.
        String channelName = mChannelPrefix + "-" + pId;
        
        // Each sender gets its own SocketChannelStream, even though all of them point at the same
        // address and port.
        ChannelStream channelStream = new SocketChannelStream(mChannelStreamAddress, mChannelStreamPort);
        NotifChannelSender notifChannelSender = new NotifChannelSender();
        
        notifChannelSender.setChannelStream(channelStream);
        notifChannelSender.setEventConverter(mEventConverter);
        notifChannelSender.setFilter(mFilter);
        notifChannelSender.setContainer(mContainer);
        notifChannelSender.setName(channelName);
        notifChannelSender.setChannel(channelName);
        
        return notifChannelSender;
    }
    
    private Service buildNotifChannelSenderWrapper(NotifChannelSender pNotifChannelSender)
    {
        Assert.notNull(pNotifChannelSender, "No valid Notif Channel Sender provided as input");
        AutoRestartServiceWrapper2 wrapper = new AutoRestartServiceWrapper2();
        wrapper.setTimerFactory(mAutoRestartServiceTimerFactory);
        wrapper.setWrappedService(pNotifChannelSender);
        // Deriving the name from the sender's name, e.g. "notif-MCR-wrapper", ties each wrapper to
        // its channel.
        wrapper.setName(pNotifChannelSender.getName() + "-wrapper");
        return wrapper;
    }
    
    private void buildNotifChannels()
    {
        // This check runs on every getter call, including calls after initialization.
        Assert.notNull(mTherapyCentre, "The Therapy Centre hasn't been set");
        
        if (!mInitialized)
        {
            NotifChannelSender notifChannelSender = buildNotifChannelSender(MCR_ID);
            Service notifChannelSenderWrapper = buildNotifChannelSenderWrapper(notifChannelSender);
            // The field holds the bare sender, not its wrapper, so doProcess delivers to the
            // sender directly.
            mMcrNotifChannel = notifChannelSender;
            mNotifChannelSenderWrapperServices.add(notifChannelSenderWrapper);
            
            for (BeamDeliveryPoint bdp : mTherapyCentre.getBeamDeliveryPoints())
            {
                notifChannelSender = buildNotifChannelSender(bdp.getId());
                notifChannelSenderWrapper = buildNotifChannelSenderWrapper(notifChannelSender);
                // A point that appears twice in getBeamDeliveryPoints replaces the earlier map
                // entry, but both wrappers remain in the service list.
                mBeamDeliveryPointNotifChannels.put(bdp, notifChannelSender);
                mNotifChannelSenderWrapperServices.add(notifChannelSenderWrapper);
            }
            
            mInitialized = true;
        }
    }
}
