/*
 * Pairs a DICOM plan with a beam number so MLC data can be found inside that plan. Both fields are
 * final, so an instance is fixed once built, either from an already parsed DicomObject or by
 * parsing a Spring Resource.
 */
package com.syvetia.pts.bms.common.settings;

import com.garberex.dicom.DicomObject;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;

import java.io.IOException;

import org.springframework.core.io.Resource;

public class MlcSettings 
{
    
    /**
     * Reads and parses the plan from the resource stream; any IOException from opening or parsing
     * propagates to the caller.
     */
    public MlcSettings(Resource pDicomPlan, int pBeamNumber) throws IOException 
    {
        this.mDicomPlan = DicomUtilities.openFile(pDicomPlan.getInputStream(), false);
        this.mBeamNumber = pBeamNumber;
    }
    
    /**
     * Keeps the given DicomObject as is, with no parsing step.
     */
    public MlcSettings(DicomObject pDicomPlan, int pBeamNumber) 
    {
        this.mDicomPlan = pDicomPlan;
        this.mBeamNumber = pBeamNumber;
    }
    
    public DicomObject getDicomPlan() 
    {
        return mDicomPlan;
    }
    
    /**
     * @return the mBeamNumber
     */
    public int getBeamNumber() {
        return mBeamNumber;
    }
    
    private final DicomObject mDicomPlan;
    private final int mBeamNumber;

}
