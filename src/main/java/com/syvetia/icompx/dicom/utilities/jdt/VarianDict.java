package com.syvetia.icompx.dicom.utilities.jdt;

/**
 * Helper class to add tags to dicomjdt dictionary.
 * 
 */
public final class VarianDict 
{
	/**
	 * The class only holds static fields. Initialization registers the creator entry (3249,0010)
	 * before the private element (3249,1000).
	 */
	private VarianDict()
	{
		// no op constructor
	}
	
	/**
	 * Varian Private Creator code that has to
	 * be used for all private tags in the 3249 group.
	 * 
	 * Relates to <code>MaximumTreatmentTime</code>: (3249,1000), Maximum Treatment Time.
	 */
	public static final int VarianPrivateCreatorCodeForGroup3249AndElement1000 = DicomUtilities.addDDictEntry(0x3249, 0x0010, 6, "VarianPrivateCreatorCodeForGroup3249AndElement1000");

	/**
	 * Varian private tag for (3249,1000), Maximum Treatment Time. 
	 * Relates to <code>VarianPrivateCreatorCodeForGroup3249AndElement1000</code>.
	 */
	public static final int MaximumTreatmentTime = DicomUtilities.addDDictEntry(0x3249, 0x1000, 15, "MaximumTreatmentTime");
}
