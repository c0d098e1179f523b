/*
 * Registers extra DICOM data dictionary entries and SOP class UIDs as a side effect of loading
 * this class, since every public field is set by a static initializer. Each int constant holds
 * whatever DicomUtilities.addDDictEntry or DDictUtilities.createSopClassUid returns for the group,
 * element, type code and name given. Each UIDEntry constant is then resolved through getUIDEntry
 * from the int declared just above it. Java runs static initializers in textual order, so an int
 * must stay above the UIDEntry that reads it. If the UIDEntry were moved up, getUIDEntry would
 * receive the default value 0 instead of the registered SOP class.
 */
package com.syvetia.icompx.dicom.utilities.jdt;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;

/**
 * Defines DICOM elements needed for UPS defined by iCom specs.
 */
public final class UPSDDict
{
	/**
	 * Making the constructor private keeps the class a pure holder of static constants. Because
	 * nothing can create an instance, each registration call runs exactly once, when the JVM first
	 * initializes the class. Referencing any field here triggers every registration in the class,
	 * not just the one being used.
	 */
	private UPSDDict() 
	{
		// blocked constructor
	}

    /**
    *   (0x0074,0x1000) 
    */
    public static final int UnifiedProcedureStepState = DicomUtilities.addDDictEntry(0x0074, 0x1000, 9, "UnifiedProcedureStepState");

    /**
    *   (0x0074,0x1002) 
    */
    public static final int UPSProgressInformationSequence = DicomUtilities.addDDictEntry(0x0074, 0x1002, 10, "UPSProgressInformationSequence");

    /**
    *   (0x0074,0x1004) 
    */
    public static final int UnifiedProcedureStepProgress = DicomUtilities.addDDictEntry(0x0074, 0x1004, 16, "Unified Procedure Step Progress");

    /**
     * UPS Pull SOP Class 1.2.840.10008.5.1.4.34.4.3
     */
    public static final int UPSPullSopClass = DDictUtilities.createSopClassUid("1.2.840.10008.5.1.4.34.4.3", "Unified Procedure Step - Pull");    
    /**
     * The corresponding <code>UIDEntry</code> for the UPS Pull SOP Class.
     */
    public static final UIDEntry UPSPullSopClassUID = getUIDEntry(UPSPullSopClass);
    
    
    /**
     * UPS Push SOP Class 1.2.840.10008.5.1.4.34.4.1
     */
    public static final int UPSPushSopClass = DDictUtilities.createSopClassUid("1.2.840.10008.5.1.4.34.4.1", "Unified Procedure Step - Push");    
    /**
     * The corresponding <code>UIDEntry</code> for the UPS Push SOP Class.
     */
    public static final UIDEntry UPSPushSopClassUID = getUIDEntry(UPSPushSopClass);
    
  
    /**
     * This SOP class is registered through the same createSopClassUid path as the Push and Pull
     * classes above. The name passed here differs from theirs by carrying a trial suffix. Its int
     * result feeds RTBeamsDeliveryInstructionStorageUID on the next declaration, so the two must
     * keep this order.
     */
    public static final int RTBeamsDeliveryInstructionStorage = DDictUtilities.createSopClassUid("1.2.840.10008.5.1.4.34.1", "RT Beams Delivery Instruction Storage - Trial");

    /**
     * The UID entry is looked up eagerly during class initialization rather than on first use. As
     * a result, a failed lookup here stops the whole class from loading, and every other constant
     * in the class becomes unreachable along with it.
     */
    public static final UIDEntry RTBeamsDeliveryInstructionStorageUID = getUIDEntry(RTBeamsDeliveryInstructionStorage);
    
    /**
    *   (0x0074,0x1200) 
    */
    public static final int ScheduledProcedureStepPriority = DicomUtilities.addDDictEntry(0x0074, 0x1200, 9, "Scheduled Procedure Step Priority");

    
    /**
    *   (0x0074,0x1202)
    */
    public static final int WorklistLabel = DicomUtilities.addDDictEntry(0x0074,0x1202, 6,"Worklist Label");
    
    /** 
    *   (0x0074,0x1204) 
    */
    public static final int ProcedureStepLabel = DicomUtilities.addDDictEntry(0x0074,0x1204, 6,"Procedure Step Label");
 
    /**
     * (0x0074, 0x1020)
     */
    public static final int BeamTaskSequence = DicomUtilities.addDDictEntry(0x0074, 0x1020, 10, "Beam Task Sequence");
    
    /**
     * (0x0074, 0x1022)
     */
    public static final int BeamTaskType = DicomUtilities.addDDictEntry(0x0074, 0x1022, 9, "Beam Task Type");
    
    /**
     * (0x0074, 0x1024)
     */
    public static final int BeamOrderIndex = DicomUtilities.addDDictEntry(0x0074, 0x1024, 1, "Beam Order Index");
    
    /**
     * (0x0074, 0x1026)
     */
    public static final int TableTopVerticalAdjustedPosition = DicomUtilities.addDDictEntry(0x0074, 0x1026, 20, "Table Top Vertical Adjusted Position");
    
    /**
     * (0x0074, 0x1027)
     */
    public static final int TableTopLongitudinalAdjustedPosition = DicomUtilities.addDDictEntry(0x0074, 0x1027, 20, "Table Top Longitudinal Adjusted Position");
    
    /**
     * (0x0074, 0x1028)
     */
    public static final int TableTopLateralAdjustedPosition = DicomUtilities.addDDictEntry(0x0074, 0x1028, 20, "Table Top Lateral Adjusted Position");
    
    /**
     * (0x0074, 0x102A)
     */
    public static final int PatientSupportAdjustedAngle = DicomUtilities.addDDictEntry(0x0074, 0x102A, 20, "Patient Support Adjusted Angle");
    
    /**
     * (0x0074, 0x102B)
     */
    public static final int TableTopEccentricAdjustedAngle = DicomUtilities.addDDictEntry(0x0074, 0x102B, 20, "Table Top Eccentric Adjusted Angle");
    
    /**
     * (0x0074, 0x102C)
     */
    public static final int TableTopPitchAdjustedAngle = DicomUtilities.addDDictEntry(0x0074, 0x102C, 20, "Table Top Pitch Adjusted Angle");
    
    /**
     * (0x0074, 0x102D)
     */
    public static final int TableTopRollAdjustedAngle = DicomUtilities.addDDictEntry(0x0074, 0x102D, 20, "Table Top Roll Adjusted Angle");
    
    /**
     * (0x0074, 0x1030)
     */
    public static final int DeliveryVerificationImageSequence = DicomUtilities.addDDictEntry(0x0074, 0x1030, 10, "Delivery Verification Image Sequence");
    
    /**
     * (0x0074, 0x1032)
     */
    public static final int VerificationImageTiming = DicomUtilities.addDDictEntry(0x0074, 0x1032, 9, "Verification Image Timing");
    
    /**
     * (0x0074, 0x1034)
     */
    public static final int DoubleExposureFlag = DicomUtilities.addDDictEntry(0x0074, 0x1034, 9, "Double Exposure Flag");
    
    /**
     * (0x0074, 0x1036)
     */
    public static final int DoubleExposureOrdering = DicomUtilities.addDDictEntry(0x0074, 0x1036, 9, "Double Exposure Ordering");
    
    /**
     * (0x0074, 0x1038)
     */
    public static final int DoubleExposureMeterset = DicomUtilities.addDDictEntry(0x0074, 0x1038, 20, "Double Exposure Meterset");
    
    /**
     * (0x0074, 0x103A)
     */
    public static final int DoubleExposureFieldDelta = DicomUtilities.addDDictEntry(0x0074, 0x103A, 20, "Double Exposure Field Delta");
    
    /**
     * (0x0074, 0x1040)
     */
    public static final int RelatedReferenceRTImageSequence = DicomUtilities.addDDictEntry(0x0074, 0x1040, 10, "Related Reference RT Image Sequence");
    
    /**
     * (0x0074, 0x1042)
     */
    public static final int GeneralMachineVerificationSequence = DicomUtilities.addDDictEntry(0x0074, 0x1042, 10, "General Machine Verification Sequence");
    
    /**
     * (0x0074, 0x1044)
     */
    public static final int ConventionalMachineVerificationSequence = DicomUtilities.addDDictEntry(0x0074, 0x1044, 10, "Conventional Machine Verification Sequence");
    
    /**
     * (0x0074, 0x1046)
     */
    public static final int IonMachineVerificationSequence = DicomUtilities.addDDictEntry(0x0074, 0x1046, 10, "Ion Machine Verification Sequence");
    
    /**
     * (0x0074, 0x1048)
     */
    public static final int FailedAttributesSequence = DicomUtilities.addDDictEntry(0x0074, 0x1048, 10, "Failed Attributes Sequence");
    
    /**
     * (0x0074, 0x104A)
     */
    public static final int OverriddenAttributesSequence = DicomUtilities.addDDictEntry(0x0074, 0x104A, 10, "Overridden Attributes Sequence");
    
    /**
     * (0x0074, 0x104C)
     */
    public static final int ConventionalControlPointVerificationSequence = DicomUtilities.addDDictEntry(0x0074, 0x104C, 10, "Conventional Control Point Verification Sequence");
    
    /**
     * (0x0074, 0x104E)
     */
    public static final int IonControlPointVerificationSequence = DicomUtilities.addDDictEntry(0x0074, 0x104E, 10, "Ion Control Point Verification Sequence");
    
    /**
     * (0x0074, 0x1057)
     */
    public static final int SelectorSequencePointerItems = DicomUtilities.addDDictEntry(0x0074, 0x1057, 15, "Selector Sequence Pointer Items");

    /**
     * (0x0074, 0x0120)
     */
    public static final int ContinuationStartMeterset= DicomUtilities.addDDictEntry(0x0074, 0x0120, 20, "Continuation Start Meterset");
    
    /**
     * (0x0074, 0x0121)
     */
    public static final int ContinuationEndMeterset= DicomUtilities.addDDictEntry(0x0074, 0x0121, 20, "Continuation End Meterset");
    
	/**
	 * Get the <code>UIDEntry</code> for a given <code>tag</code>.
	 * 
	 * @param pSopClassUID to be asked for.
	 * @return the <code>UIDEntry</code>.
	 */
	private static UIDEntry getUIDEntry(final int pSopClassUID) 
	{
		// The try block is required because Java forbids static field initializers from throwing
		// checked exceptions. Without it, the UIDEntry field initializers that call this method
		// would not compile, since UID.getUIDEntry declares the checked IllegalValueException.
		try
		{
			// The argument is the int that DDictUtilities.createSopClassUid produced for the SOP
			// class. The lookup therefore only succeeds when that registration has already run,
			// which the declaration order of the fields guarantees.
			return UID.getUIDEntry(pSopClassUID);
		} 
		catch (IllegalValueException e)
		{
			// The checked exception is rethrown as an unchecked one, keeping the original as its
			// cause. When this happens during static initialization, the JVM wraps it in
			// ExceptionInInitializerError. Any later access to the class then fails with
			// NoClassDefFoundError, so the root cause only appears in the first failure.
			throw new IllegalArgumentException("A DICOM exception occurred.", e);
		}
	}

}
