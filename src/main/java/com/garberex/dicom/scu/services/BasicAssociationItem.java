package com.garberex.dicom.scu.services;

import com.garberex.dicom.DicomObject;
import com.garberex.dicom.scu.AssociationItem;
import com.garberex.dicom.scu.SCUPresentationContext;

import java.io.File;

/**
 * Implementation of AssociationItem interface
 */
public class BasicAssociationItem implements AssociationItem {

	/**
	 * Holds either a File or a DicomObject. The item must be non-null for equals and hashCode.
	 */
	private Object item;
	private String sopInstanceUID;
	private SCUPresentationContext presentationContext;
	private Status status;
	private Throwable throwable;

	/**
	 * Constructs an AssociationItem with a File as item of interest.
	 */
	public BasicAssociationItem( File item, Status status ) {
		// Constructors taking a Status leave sopInstanceUID and presentationContext null, so such
		// items are never accepted.
		this(item, status, null);
	}

	/**
	 * Constructs an AssociationItem  with a File as item of interest.
	 */
	public BasicAssociationItem( File file, Status status, Throwable throwable ) {
		this.item = file;
		this.status = status;
		this.throwable = throwable;
	}


	/**
	 * Constructs an AssociationItem  with a DicomObject as item of interest.
	 */
	public BasicAssociationItem( DicomObject object, Status status ) {
		this(object, status, null);
	}

	/**
	 * Constructs an AssociationItem  with a DicomObject as item of interest.
	 */
	public BasicAssociationItem( DicomObject item, Status status, Throwable throwable ) {
		this.item = item;
		this.status = status;
		this.throwable = throwable;
	}

	/**
	 * Constructs an AssociationItem  with a File as item of interest
	 */
	public BasicAssociationItem( File item, String sopInstanceUID, SCUPresentationContext presentationContext )
	{
		this.item = item;
		this.sopInstanceUID = sopInstanceUID;
		this.presentationContext = presentationContext;
		// Constructors taking a context always mark the item VALID with no throwable.
		this.status = AssociationItem.VALID;
	}

	/**
	 * Constructs an AssociationItem  with a DicomObject as item of interest
	 */
	public BasicAssociationItem( DicomObject item, String sopInstanceUID, SCUPresentationContext presentationContext )
	{
		this.item = item;
		this.sopInstanceUID = sopInstanceUID;
		this.presentationContext = presentationContext;
		this.status = AssociationItem.VALID;
	}

	/**
	 * The item of interest
	 */
	public Object getItem() {
		return item;
	}

	/**
	 * The SCUPresentationContext that can handle the associated Item.
	 */
	public SCUPresentationContext getPresentationContext() {
		return presentationContext;
	}

	/**
	 * Indicates if the AssociationItem is Accepted.
	 */
	public boolean isAccepted() {
		// False both when no context is set and when the context was not accepted.
		return presentationContext != null && getPresentationContext().isAccepted();
	}

	/**
	 * The Status of this AssociationItem.
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * The SOPInstanceUID of the item.
	 */
	public String getSOPInstanceUID() {
		return sopInstanceUID;
	}

	/**
	 * Implements an equality rule for an item.
	 * @param o the reference object with which to compare.
	 */
	public boolean equals( Object o ) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final BasicAssociationItem basicAssociationItem = (BasicAssociationItem) o;
		if (status != basicAssociationItem.status) {
			return false;
		}
		if (!item.equals(basicAssociationItem.item)) {
			return false;
		}
		// Context equality includes its id and result, so an item's equality and hash change when
		// its context is renumbered or an acknowledge is applied.
		if (presentationContext != null ? !presentationContext.equals(basicAssociationItem.presentationContext) : basicAssociationItem.presentationContext != null)
		{
			return false;
		}
		if (sopInstanceUID != null ? !sopInstanceUID.equals(basicAssociationItem.sopInstanceUID) : basicAssociationItem.sopInstanceUID != null)
		{
			return false;
		}
		return true;
	}

	public int hashCode() {
		int result = item.hashCode();
		result = 31 * result + (sopInstanceUID != null ? sopInstanceUID.hashCode() : 0);
		result = 31 * result + (presentationContext != null ? presentationContext.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		return result;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
