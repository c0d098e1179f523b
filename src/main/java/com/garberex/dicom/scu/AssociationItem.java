package com.garberex.dicom.scu;

/**
 * A thing to send over an association (a file or a DicomObject), the context it goes in and its
 * status.
 */
public interface AssociationItem {

	/** The status of an item. */
	final class Status {

		private final String name;

		/**
		 * The constructor is private, so the three constants below are the only statuses and can
		 * be compared by identity.
		 */
		private Status(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** The item can be sent. */
	Status VALID = new Status("VALID");

	/** The file is not a DICOM file. */
	Status NODICOM = new Status("NODICOM");

	/** Reading the item failed. */
	Status EXCEPTION = new Status("EXCEPTION");

	Object getItem();

	SCUPresentationContext getPresentationContext();

	boolean isAccepted();

	Status getStatus();

	String getSOPInstanceUID();
}
