package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.component.AbstractBean;
import com.syvetia.icomp.core.component.ProxyPropertyChange;
import com.syvetia.icomp.core.util.Assert;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * This coordinator forwards the authorization status of many remote vetoes
 * to a single veto, using the name of each remote veto as origin.
 */
public class RemoteVetoCoordinator extends AbstractBean
{
	/**
	 * The remote authorizations.
	 */
	private Map<String, RemoteVeto> mRemoteVetos;
	/**
	 * Holds the original authorization name of the given remote veto. The
	 * map is used as a backward mapping to the original veto.
	 */
	private Map<RemoteVeto, String> mVetoNames;
	/**
	 * The veto to set.
	 */
	private Veto mVeto;
	
	@Override
	protected void beanInitialized()
	{
		super.beanInitialized();
		Assert.notNull(mVeto, "The veto has not been set.");
		Assert.notNull(mRemoteVetos, "The remote veto has not been set.");
		// Pushes the current status of every remote veto once, since listeners only report later
		// changes.
		for (Map.Entry<String, RemoteVeto> e : mRemoteVetos.entrySet())
			onAuthorized(e.getValue(), e.getValue().isAuthorized());
	}
	
	/**
	 * Called when the authorized status of one of the remote vetoes changes.
	 * 
	 * @param pVeto
	 * 		The remote veto.
	 * @param pAuthorized
	 * 		The authorized status.
	 */
	@ProxyPropertyChange(RemoteVeto.AUTHORIZED_PROPERTY)
	protected void onAuthorized(RemoteVeto pVeto, boolean pAuthorized)
	{
		final String name = mVetoNames.get(pVeto);
		// Events from vetoes no longer in the map are ignored.
		if (name == null) return;
		if (pAuthorized)
			mVeto.authorize(name);
		else
			mVeto.unauthorize(name);
	}
	
	/**
	 * Set the veto to set based on the remote veto.
	 * 
	 * @param pVeto
	 * 		The veto to set.
	 */
	public void setVeto(Veto pVeto)
	{
		Assert.notNull(pVeto, "The veto may not be null.");
		mVeto = pVeto;
	}
	
	/**
	 * Set the map of remote vetoes.
	 * 
	 * @param pRemoteVetos
	 * 		The map of remote vetoes.
	 */
	public void setRemoteVetos(Map<String, RemoteVeto> pRemoteVetos)
	{
		Assert.notNull(pRemoteVetos, "The remote veto may not be null.");
		// Listeners on the old vetoes are removed so they no longer reach this coordinator.
		if (mRemoteVetos != null)
			for (RemoteVeto v : mRemoteVetos.values())
				v.removePropertyChangeListener(this);
		// A sorted copy makes the initial forwarding in beanInitialized run in name order.
		final Map<String, RemoteVeto> vn = new TreeMap<String, RemoteVeto>();
		final Map<RemoteVeto, String> nv = new HashMap<RemoteVeto, String>();
		for (Map.Entry<String, RemoteVeto> e : pRemoteVetos.entrySet())
		{
			Assert.notNull(e.getKey(), "The veto name may not be null.");
			Assert.notNull(e.getValue(), "The veto may not be null.");
			vn.put(e.getKey(), e.getValue());
			// If one veto is mapped under several names, only the last name is kept in the
			// backward map and used as origin.
			nv.put(e.getValue(), e.getKey());
			// Listening starts before the maps are replaced; an event fired meanwhile is looked up
			// in the old name map.
			e.getValue().addPropertyChangeListener(this);
		}
		mRemoteVetos = vn;
		mVetoNames = nv;
	}
}
