/*
 * Holds the presentation contexts and the items to propose for an association. Contexts are kept
 * in insertion order and keyed by their abstract and transfer syntax pair, so adding a second
 * context with the same pair replaces the first one in its old position. Removing an item also
 * removes its context once no remaining item uses it, and then renumbers the contexts that are
 * left.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.SOPClassUID;
import com.garberex.dicom.TransferSyntaxUID;
import com.garberex.dicom.scu.AssociationItem;
import com.garberex.dicom.scu.AssociationRequest;
import com.garberex.dicom.scu.SCUPresentationContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of AssociationRequest interface.
 */
public class BasicAssociationRequest implements AssociationRequest {

	/**
	 * Keyed by ContextKey; LinkedHashMap keeps the order that getPresentationContexts and the
	 * renumbering follow.
	 */
	protected Map contextMap = new LinkedHashMap();

	protected List associationItems = new ArrayList();


	public BasicAssociationRequest() {
	}

	/**
	 * Copies references only, so the new request shares its context and item objects with the
	 * template.
	 */
	protected BasicAssociationRequest( AssociationRequest template ) {
		SCUPresentationContext[] contextse = template.getPresentationContexts();
		for (int c = 0; c < contextse.length; c++) {
			addPresentationContext(contextse[c]);
		}
		AssociationItem[] items = template.getAssociationItems();
		for (int i = 0; i < items.length; i++) {
			addAssociationItem(items[i]);
		}
	}

	public SCUPresentationContext[] getPresentationContexts() {
		return (SCUPresentationContext[]) contextMap.values().toArray(new SCUPresentationContext[contextMap.size()]);
	}

	/**
	 * Adds a presentation context.
	 * <p>
	 *
	 * @param pc context to be added
	 */
	public void addPresentationContext( SCUPresentationContext pc ) {
		contextMap.put(new ContextKey(pc.getAbstractSyntax(), pc.getTransferSyntax()), pc);
	}

	/**
	 * Returns the next available Presentation Context Id.
	 * <p>
	 *
	 * @return free Id
	 */
	public int nextContextId() {
		// Derives an odd id from the current count: no contexts gives 1, and two contexts give 5,
		// which matches the 1, 3, 5 numbering used after a removal.
		return contextMap.size() * 2 + 1;
	}

	public SCUPresentationContext getPresentationContext( SOPClassUID abstractSyntax, TransferSyntaxUID transferSyntax )
	{
		return (SCUPresentationContext) contextMap.get(new ContextKey(abstractSyntax, transferSyntax));
	}

	public AssociationItem[] getAssociationItems() {
		return (AssociationItem[]) associationItems.toArray(new AssociationItem[associationItems.size()]);
	}

	public void addAssociationItem( AssociationItem associationItem ) {
		associationItems.add(associationItem);
	}

	public void removeAssociationItem( AssociationItem associationItem )
	{
		// Items not in the list are ignored, and List.remove drops only the first equal item.
		if (!associationItems.contains(associationItem)) {
			return;
		}
		associationItems.remove(associationItem);

		// check for associations with same presentationcontext
		SCUPresentationContext pc = associationItem.getPresentationContext();
		if (pc == null) {
			return;
		}

		boolean patch2left = false;
		Iterator iter = associationItems.iterator();
		while (iter.hasNext()) {
			AssociationItem associationItemTmp = (AssociationItem) iter.next();
			// Compared with equals, which for BasicPresentationContext also checks the id and the
			// result.
			if (pc.equals(associationItemTmp.getPresentationContext())) {
				patch2left = true;
				break;
			}
		}

		if (!patch2left) {
			contextMap.remove(new ContextKey(pc.getAbstractSyntax(), pc.getTransferSyntax()));

			// renumber the remaining presentation contexts
			int idx = 1;
			iter = contextMap.values().iterator();
			while (iter.hasNext()) {
				BasicPresentationContext context = (BasicPresentationContext) iter.next();
				context.setPresentationContextId(idx);
				idx += 2;
			}
		}
	}

	/**
	 * Key object for presentation context map.
	 */
	private class ContextKey {

		private String abstractSyntax;

		private String transferSyntax;

		/**
		 * Keys compare the UIDs' string values, so both syntaxes must be non-null.
		 */
		private ContextKey( SOPClassUID abstractSyntax, TransferSyntaxUID transferSyntax ) {
			this.transferSyntax = transferSyntax.getValue();
			this.abstractSyntax = abstractSyntax.getValue();
		}

		public boolean equals( Object o ) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			final ContextKey contextKey = (ContextKey) o;
			if (!abstractSyntax.equals(contextKey.abstractSyntax)) {
				return false;
			}
			if (!transferSyntax.equals(contextKey.transferSyntax)) {
				return false;
			}
			return true;
		}

		/**
		 * Hashes the same two strings that equals compares, so the two stay consistent.
		 */
		public int hashCode() {
			int result = transferSyntax.hashCode();
			result = 31 * result + abstractSyntax.hashCode();
			return result;
		}
	}
}
