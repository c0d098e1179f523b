package com.garberex.dicom.scu.services;

import com.garberex.dicom.network.Acknowledge;
import com.garberex.dicom.scu.AssociationItem;
import com.garberex.dicom.scu.AssociationRequest;
import com.garberex.dicom.scu.AssociationResult;
import com.garberex.dicom.scu.SCUPresentationContext;

import java.util.Iterator;

/**
 * Implementation of AssociationResult interface<br>
 * Both AssociationRequest and Acknowledge must be known to construct the
 * information contained in this object
 */
public class BasicAssociationResult extends BasicAssociationRequest implements AssociationResult {

	public BasicAssociationResult( AssociationRequest request, Acknowledge ack ) {
		super(request);
		// Must run after super has copied the request's contexts, since it updates those context
		// objects in place.
		applyAcknowledge(ack);
	}

	/**
	 * Sets the PresentationContext results according to the given
	 * Acknowledge object.
	 */
	private void applyAcknowledge( Acknowledge ack ) {
		for (Iterator iter = contextMap.values().iterator(); iter.hasNext();) {
			BasicPresentationContext originalContext = (BasicPresentationContext) iter.next();
			// Every offered context id must be present in the acknowledge, and every context must
			// be a BasicPresentationContext.
			originalContext.setResult(ack.findPresentationContext(originalContext.getPresentationContextId()).getResult());
		}
	}

	/**
	 * True when at least one context was accepted.
	 */
	public boolean isAccepted() {
		SCUPresentationContext[] contextt = getPresentationContexts();
		for (int i = 0; i < contextt.length; i++) {
			if (contextt[i].isAccepted()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeAssociationItem( AssociationItem associationItem )
	{
		// Only drops the item; contexts and their ids stay as acknowledged.
		associationItems.remove(associationItem);
	}
}
