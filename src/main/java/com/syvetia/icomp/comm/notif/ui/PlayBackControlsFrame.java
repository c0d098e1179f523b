package com.syvetia.icomp.comm.notif.ui;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Play-back controls with 4 buttons: Play, Pause, Rewind and Faster.
 */
public class PlayBackControlsFrame extends JFrame implements ActionListener, EventReceiver {

	/** Default version ID. */
	private static final long serialVersionUID = 1L;
	
	/** The width of the external border. */
	private static final int BORDER_WIDTH = 10;

	/** The event-bus. */
	private EventBus mEventBus;
	
	/** The event factory. */
	private EventFactory mEventFactory;

	/** The name of the origin. */
	private String mName;

	/** The name of the controller. */
	private String mController;

	/** The definition of the frame property. */
	private PropertyDefinition mDefFrame;

	/** The play button. */
	private final JButton mBtnPlay;

	/** The pause button. */
	private final JButton mBtnPause;

	/** The rewind button. */
	private final JButton mBtnRewind;

	/** The faster button. */
	private final JButton mBtnFaster;

	/** The label for the frame. */
	private final JLabel mLblFrame;

	/**
	 * Create the frame.
	 */
	public PlayBackControlsFrame() {
		// The frame only holds a window and buttons; the bus, factory, origin, controller and
		// frame definition are set later through setters, so the frame is built before any of them
		// exist.
		setTitle("Play-back controls.");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		JPanel pnlControls = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlControls, BorderLayout.CENTER);
		pnlControls.setBorder(BorderFactory.createEmptyBorder(BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH));
		// One row of five cells: four buttons, then the frame label as the last cell.
		pnlControls.setLayout(new GridLayout(1, 5));
		
		mBtnPlay = new JButton("Play");
		mBtnPlay.addActionListener(this);
		pnlControls.add(mBtnPlay);
		
		mBtnPause = new JButton("Pause");
		mBtnPause.addActionListener(this);
		pnlControls.add(mBtnPause);
		
		mBtnRewind = new JButton("Rewind");
		mBtnRewind.addActionListener(this);
		pnlControls.add(mBtnRewind);
		
		mBtnFaster = new JButton("Faster");
		mBtnFaster.addActionListener(this);
		pnlControls.add(mBtnFaster);
		
		// The label shows 0 until an event carrying the frame property is received.
		mLblFrame = new JLabel("0");
		pnlControls.add(mLblFrame);
		
		pack();
	}
	
	/**
	 * Action handler.
	 */
	@Override
	public void actionPerformed(ActionEvent pE) {
		// Buttons are matched by identity on the event source; a click publishes a request named
		// after the button, sent from the origin to the controller.
		if (pE.getSource() == mBtnPlay) {
			// mEventBus and mEventFactory must be set before the first click, or this line throws
			// a NullPointerException.
			mEventBus.publish(mEventFactory.createRequestEvent(mName, mController, "play"));
		}
		else if (pE.getSource() == mBtnPause) {
			mEventBus.publish(mEventFactory.createRequestEvent(mName, mController, "pause"));
		}
		else if (pE.getSource() == mBtnRewind) {
			mEventBus.publish(mEventFactory.createRequestEvent(mName, mController, "rewind"));
		}
		else if (pE.getSource() == mBtnFaster) {
			mEventBus.publish(mEventFactory.createRequestEvent(mName, mController, "faster"));
		}
	}

	/**
	 * Update the frame label from the frame property.
	 */
	@Override
	public void receive(Event pEvent) {
		// Only these two event kinds are cast to PropertySetHolder; any other event is ignored.
		if (pEvent instanceof PropertiesChangedEvent || pEvent instanceof PropertiesValueEvent) {
			PropertySetHolder psh = (PropertySetHolder) pEvent;
			
			for (Property<?> p : psh.getProperties()) {
				// The definition is compared by reference, so only the exact instance passed to
				// setDefFrame matches. Until it is set, mDefFrame is null and no property matches.
				if (p.getPropertyDefinition() == mDefFrame) {
					// getLong is safe here because setDefFrame accepts only a non-indexed LONG
					// definition.
					mLblFrame.setText(Long.toString(p.getLong()));
				}
			}
		}
	}

	/**
	 * Set the event bus. Late binding.
	 *
	 * @param pEventBus the event bus.
	 */
	public void setEventBus(EventBus pEventBus) {
		mEventBus = pEventBus;
	}

	/**
	 * Set the event factory. Late binding.
	 *
	 * @param pEventFactory the event factory.
	 */
	public void setEventFactory(EventFactory pEventFactory) {
		mEventFactory = pEventFactory;
	}

	/**
	 * Set the name of the origin of the events.
	 *
	 * @param pName the name of the origin of the events.
	 */
	public void setOrigin(String pName) {
		mName = pName;
	}

	/**
	 * Set the name of the controller.
	 *
	 * @param pController the name of the controller.
	 */
	public void setController(String pController) {
		mController = pController;
	}

	/**
	 * Set the frame property definition.
	 *
	 * @param pDefinition the frame property definition.
	 */
	public void setDefFrame(PropertyDefinition pDefinition) {
		// A null, indexed or non-LONG definition is rejected here, which keeps the getLong call in
		// receive valid.
		Assert.isTrue(pDefinition != null && pDefinition.getType() == PropertyDefinition.Type.LONG && !pDefinition.isIndexed(),
				"The property definition is not valid.");

		mDefFrame = pDefinition;
	}
}
