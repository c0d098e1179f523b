package com.syvetia.icompx.dicom.utilities.jdt;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.SOPClass;
import com.garberex.dicom.UIDEntry;
import com.syvetia.icomp.core.util.Logger;

/** Utility class giving static functions for JDT DICOM dictionary */
public final class DDictUtilities
{
    /** Logger for this class */
    protected static final Logger LOGGER = Logger.getLogger();

    /** Private constructor, this is a utility class. */
    private DDictUtilities()
    {
        // Do nothing
    }

    /**
     * Create a <code>UIDEntry</code> for the given definition, add it in the DICOM SOP Class dictionary and return its newly created association.
     * 
     * @param pUid
     *            the definition UID
     * @param pLongName
     *            the definition's long name
     * @param pShortName
     *            the definition's short name
     * @return the newly generated association
     */
    public static int createSopClassUid(String pUid, String pLongName, String pShortName)
    {
        try
        {
            // The UIDEntry is registered in the global SOPClass dictionary, so the call has a side
            // effect on the whole process. The int that is returned is the handle used by later
            // lookups.
            return SOPClass.addEntry(new UIDEntry(0, pUid, pLongName, pShortName, 1));
        }
        catch (DicomException e)
        {
            // The checked DicomException is converted into an unchecked exception. This lets the
            // method be used in static field initializers, as ImpacDict does.
            throw new IllegalArgumentException("A DICOM exception occurred.", e);
        }
    }

    /**
     * Create a <code>UIDEntry</code> for the given definition, add it in the DICOM SOP Class dictionary and return its newly created association.
     * 
     * @param pUid
     *            the definition UID
     * @param pName
     *            the definition's name
     * @return the newly generated association
     */
    public static int createSopClassUid(String pUid, String pName)
    {
        // When a single name is given, it is used as both the long name and the short name.
        return createSopClassUid(pUid, pName, pName);
    }
}
