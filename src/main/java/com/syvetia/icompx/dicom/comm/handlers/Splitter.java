package com.syvetia.icompx.dicom.comm.handlers;

import com.garberex.dicom.DicomObject;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.comm.StorageResult;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores data on multiple storers.
 * The overall result depends on each storer result : if a single storer fails then overall result is a failure.
 *
 */
public class Splitter implements Storer
{
    protected final static Logger LOGGER = Logger.getLogger();
    /**
     * The storers may be null or empty; either way the result is the "No storer available"
     * failure.
     */
    private Collection<Storer> mStorers;

    /**
     * Creates a splitter storer on the given storer list.
     *
     * @param pStorers List of storer to be used
     */
    public Splitter(Collection<Storer> pStorers)
    {
        mStorers = pStorers;
    }

    @Override
    public StorageResult store(DicomObject pData)
    {
    	LOGGER.debug("Splitter received store() request.");
        List<StorageResult> results = new LinkedList<StorageResult>();

        // send store request to each storer and collect result
        if (mStorers != null)
        {
            for (Storer storer : mStorers)
            {
                LOGGER.debug("Sending store() request to %s", storer);
                // Every storer is called even after one fails, so they all receive the data. A
                // storer that throws stops the loop, and the exception reaches the caller.
                StorageResult result = storer.store(pData);
                LOGGER.debug("store() request result : %d : %s", result.getStatus(), result.getComment());
                results.add(result);
            }
        }

        // build main result
        StorageResult mainResult = buildResult(results);

        LOGGER.debug("Summarized result : %d : %s", mainResult.getStatus(), mainResult.getComment());

        return mainResult;
    }

    /**
     * Build overall splitter result from list of storer results.
     * @param pResults Collection of storage results
     * @return Overall result
     */
    protected StorageResult buildResult(Collection<StorageResult> pResults)
    {
        if (pResults.isEmpty())
        {
            // With no results there is nothing to report as a success, so a failure status is
            // returned.
            return new StorageResult(0xA700, "No storer available");
        }

        // manage result
        boolean errorFound = false;
        for (StorageResult result : pResults)
        {
            // Any nonzero status, warnings included, counts as an error; the individual statuses
            // and comments are not passed on.
            errorFound |= result.getStatus() != 0;
        }
        if (errorFound)
        {
            return new StorageResult(0xC000, "Error");
        }
        else
        {
            return new StorageResult(0x0000, "Success");
        }
    }

    public Collection<Storer> getStorers()
    {
        return mStorers;
    }

    public void setStorers(Collection<Storer> pStorers)
    {
        mStorers = pStorers;
    }
}
