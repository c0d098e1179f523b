package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.veto.Veto;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Display a screen with a sorted list of veto origins.<br>
 */
public class VetoPanel extends OverviewPanel implements Veto
{

	private static final long serialVersionUID = 1L;

	private boolean mAuthorized;
	
	/**
	 * A TreeSet keeps origins sorted and unique; the list model mirrors its order.
	 */
	private Set<String> mVeto = new TreeSet<String>();
	
	private DefaultListModel mModel;
	
	
	
	/* ================================================================
	 * Constructors
	 * ================================================================= */
	/**
	 * Constructor for equipment level.
	 * 
	 * @param pDescription
	 */
	public VetoPanel( final EquipmentDescription pDescription )
	{
		super( pDescription );
	}
	

    
    /* ================================================================
     * Overriding Panel.
     * ================================================================= */
	
	@Override
	protected JPanel buildContentPanel()
	{
		// Created here, so authorize and unauthorize need buildContentPanel to have run first.
		mModel = new DefaultListModel();
		
		final JPanel pnl = new JPanel();
		pnl.setLayout( new BorderLayout() );
		pnl.setBorder( Borders.EMPTY_BORDER );
		
		final JList list = new JList( mModel );
		pnl.add( new JScrollPane( list ), BorderLayout.CENTER );
		
		return pnl;
	}

	
	
    /* ================================================================
     * Overriding Interfaces Methods.
     * ================================================================= */
	/**
	 * Authorize an origin from a veto.
	 */
	@Override
	public void authorize( final String pOriginId )
	{
		// update the list
		if ( mVeto.remove( pOriginId ) )
		{
			// Only touched when the set really held the origin, so set and model stay in step.
			mModel.removeElement( pOriginId );
			
			updateAuthorized();
		}
		
		// Reported as succeeded even when the origin was not vetoed.
		Callbacks.get().callSucceeded();
	}
	
	
	/**
	 * Tells if globally authorized.
	 */
	@Override
	public boolean isAuthorized()
	{
		return mAuthorized;
	}


	/**
	 * Update the status and fire PropertyChange
	 */
	private void updateAuthorized()
	{
		// The assignment inside the call passes the old state first, then stores and passes the
		// new one; no event is fired when they are equal.
		firePropertyChange( "authorized", mAuthorized, mAuthorized = mVeto.isEmpty() );
	}


	/**
	 * Unauthorize an origin from a veto.
	 */
	@Override
	public void unauthorize( final String pOriginId )
	{
		// update the list, keeping the model in the sorted order of the set
		if ( mVeto.add( pOriginId ) )
		{
			// Position of the new origin in the sorted set, e.g. adding "B" to {"A","C"} gives 1,
			// so the model stays sorted.
			int idx = new ArrayList<String>( mVeto ).indexOf( pOriginId );
			mModel.add( idx, pOriginId );
			
			updateAuthorized();
		}

		// Reported as succeeded even when the origin was already vetoed.
		Callbacks.get().callSucceeded();
	}

}
