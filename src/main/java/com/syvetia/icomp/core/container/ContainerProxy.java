/*
 * Mirrors a container that is seen only through bus events. receive accepts properties-changed and
 * properties-value events whose origin equals the configured container name. It copies each
 * recognised property into a field and fires a local property change for it. Until a matching
 * event arrives, state is IDLE, alive time is the epoch, place, process and host are null, and
 * both flags read as false.
 */
package com.syvetia.icomp.core.container;

import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentInterfaceMap;
import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

@ComponentDictionary(classpaths="classpath:com/syvetia/icomp/core/container/container-dictionary.xml")
public class ContainerProxy implements Container, EventReceiver, Proxy {
    private final PropertyChangeSupport  mSupport;
    private State                        mState;
    private String                       mContainerName;
    private Date                         mAliveTime;
    private String						 mPlace;
    private String                       mProcessName;
    private String						 mHostName;
    /**
     * Null until a matching event carries the flag; the getters report null as false.
     */
    private Boolean                      mFormalClasspath;
    private Boolean                      mClinicalProcess;

    private final PropertyDefinition mDefState;
    private final PropertyDefinition mDefAliveTime;
    private final PropertyDefinition mDefPlace;
    private final PropertyDefinition mDefProcessName;
    private final PropertyDefinition mDefHostName;
    private final PropertyDefinition mDefFormalClasspath;
    private final PropertyDefinition mDefClinicalProcess;

    public ContainerProxy() {
        final PropertyDefinitionDictionary dico = ComponentInterfaceMap.dictionaryOf(getClass(), getClass());
        
        mDefAliveTime   = dico.getPropertyDefinition("Container.AliveTime");
        mDefState       = dico.getPropertyDefinition("Container.State");
		mDefPlace		= dico.getPropertyDefinition("Container.Place");
		mDefProcessName	= dico.getPropertyDefinition("Container.ProcessName");
		mDefHostName	= dico.getPropertyDefinition("Container.HostName");
        mDefFormalClasspath   = dico.getPropertyDefinition("Container.FormalClasspath");
        mDefClinicalProcess   = dico.getPropertyDefinition("Container.ClinicalProcess");
        
		mSupport		= new PropertyChangeSupport(this);

		mContainerName	= "";
		mState			= State.IDLE;
        // The epoch stands in until an alive-time property arrives.
        mAliveTime      = new Date(0);
	} 

	@Override
	public String getInstanceName() {
		return mContainerName;
	}

	@Override
	public String getComponentName() {
		return mContainerName;
	}

	@Override
	public String getName() {
		// For example "box" gives "boxProxy", while getComponentName returns "box".
		return mContainerName + "Proxy";
	}

	@Override
	public State getState() {
		return mState;
	}

    @Override
    public Date getAliveTime() {
        return mAliveTime;
    }

	@Override
	public String getPlace() {
		return mPlace;
	}

	@Override
	public String getProcessName() {
		return mProcessName;
	}

	@Override
	public String getHostName() {
		return mHostName;
	}

    @Override
    public boolean isFormalClasspath() {
        return (mFormalClasspath == null)? false: mFormalClasspath;
    }

    @Override
    public boolean isClinicalProcess() {
        return (mClinicalProcess == null)? false: mClinicalProcess;
    }

    @Override
	public void receive(Event pEvent) {
		// Events of other types or from other origins are dropped without effect; accepted events
		// are cast to PropertySetHolder to read their properties.
		if (((pEvent instanceof PropertiesChangedEvent) || (pEvent instanceof PropertiesValueEvent)) &&
			(mContainerName != null) && mContainerName.equals(pEvent.getOrigin())) {
    		State newState = null;
            Date newAliveTime = null;

    		// Place, process name, host name and flags fire as they are met. State and alive time
    		// are held and applied after the loop, so a state change fires after the event's other
    		// properties.
    		for (Property<?> p : ((PropertySetHolder) pEvent).getProperties()) {
    			if (p.getPropertyDefinition().equals(mDefState)) {
    				// State.valueOf throws IllegalArgumentException for a name that isn't a State
    				// constant.
    				newState = State.valueOf(p.getString());
    			} else if (p.getPropertyDefinition().equals(mDefAliveTime)) {
                    newAliveTime = p.getDate();
                } else if (p.getPropertyDefinition().equals(mDefPlace)) {
					mSupport.firePropertyChange(PLACE_PROPERTY, mPlace, mPlace = p.getString());
				} else if (p.getPropertyDefinition().equals(mDefProcessName)) {
					mSupport.firePropertyChange(PROCESSNAME_PROPERTY, mProcessName, mProcessName = p.getString());
				} else if (p.getPropertyDefinition().equals(mDefHostName)) {
					mSupport.firePropertyChange(HOSTNAME_PROPERTY, mHostName, mHostName = p.getString());
				} else if (p.getPropertyDefinition().equals(mDefFormalClasspath)) {
                    // Boolean.valueOf yields true only for "true" in any case, and false for any
                    // other string.
                    mSupport.firePropertyChange(FORMALCLASSPATH_PROPERTY, mFormalClasspath, mFormalClasspath = Boolean.valueOf(p.getString()));
                } else if (p.getPropertyDefinition().equals(mDefClinicalProcess)) {
                    mSupport.firePropertyChange(CLINICALPROCESS_PROPERTY, mClinicalProcess, mClinicalProcess = Boolean.valueOf(p.getString()));
                }
    		}
        		
			if (newState != null) {
				// PropertyChangeSupport fires nothing when old and new state are equal, so a
				// repeated state isn't announced again.
				mSupport.firePropertyChange(STATE_PROPERTY, mState, mState = newState);
			}

            // The alive time is updated without firing a property change.
            if (newAliveTime != null) { mAliveTime = newAliveTime; }
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.addPropertyChangeListener(pListener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.removePropertyChangeListener(pListener);
	}

	public void setContainerName(String pName) {
		// Must be the container's instance name, since receive compares it with each event's
		// origin.
		Assert.notNull(pName, "The name may not be null.");
		
		mContainerName = pName;
	}
}
