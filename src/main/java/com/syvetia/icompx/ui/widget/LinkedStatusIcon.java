package com.syvetia.icompx.ui.widget;

import com.syvetia.icomp.core.util.Assert;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

public class LinkedStatusIcon extends StatusIcon implements LinkedComponent {
	private static final long serialVersionUID = 1L;
	
	private JComponent mLinkedComponent;
	/**
	 * Listeners run in the order added; the same listener may be added twice and is then called
	 * twice.
	 */
	private final List<LinkedComponentListener> mLinkedComponentListeners = new ArrayList<LinkedComponentListener>();
	
	public LinkedStatusIcon(Icon pIcon) {
		super(pIcon);
		
		// Any click, single or multiple, fires selection even when no linked component is set.
		addMouseListener(new MouseAdapter() {			
			@Override
			public void mouseClicked(MouseEvent pE) {
				fireSelectLinkedComponent();				
			}
		});
	}
	
	public LinkedStatusIcon(Icon pIcon, JComponent pLinkedComponent) {
		this(pIcon);
		setLinkedComponent(pLinkedComponent);
	}
	
	/**
	 * Creates the linked status icon having the given icon.
	 * @param pIcon the icon identifier
	 */
	public LinkedStatusIcon(String pIcon) {
		this(toIcon(pIcon));
	}
	
	/**
	 * Creates the linked status icon having the given icon, 
	 * that is also linked to the given component.
	 * @param pIcon the icon identifier
	 */
	public LinkedStatusIcon(String pIcon, JComponent pLinkedComponent) {
		this(toIcon(pIcon), pLinkedComponent);
	}
	
	@Override
	public JComponent getLinkedComponent() {
		return mLinkedComponent;
	}

	public void setLinkedComponent(JComponent pLinkedComponent) {
		mLinkedComponent = pLinkedComponent;
	}
	
	@Override
	public void addLinkedComponentListener(LinkedComponentListener pListener) {
		// Null listeners are rejected on both add and remove so the firing loop never meets one.
		Assert.notNull(pListener, "The listener may not be null.");
		
		mLinkedComponentListeners.add(pListener);
	}
	
	@Override
	public void removeLinkedComponentListener(LinkedComponentListener pListener) {
		Assert.notNull(pListener, "The listener may not be null.");
		
		mLinkedComponentListeners.remove(pListener);		
	}
	
	/**
	 * Fires to the subscribed listeners to select the component that is linked to this.
	 */
	public void fireSelectLinkedComponent()  {
		int size = mLinkedComponentListeners.size();
		// Iterates over a snapshot so a listener can add or remove listeners while being notified
		// without breaking the loop.
		LinkedComponentListener[] la = mLinkedComponentListeners.toArray(new LinkedComponentListener[size]);
		for (LinkedComponentListener l : la) {
			// The icon itself is passed, and listeners fetch the target through
			// getLinkedComponent, which may be null.
			l.selectLinkedComponent(this);
		}
	}
}
