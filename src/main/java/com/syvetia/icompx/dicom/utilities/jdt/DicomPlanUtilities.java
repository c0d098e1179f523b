package com.syvetia.icompx.dicom.utilities.jdt;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.SOPClass;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/** Utility class focused on RT plan. */
public class DicomPlanUtilities
{
    /** Private constructor. This class is utility and provide static method only. */
    private DicomPlanUtilities()
    {
        // Private constructor.
    }

    /**
     * Return <i>true</i> if pObject has a Media Storage SOP Class UI equal to the Media Storage SOP Class UID of the DICOM RTIonPlan SOP Class (defined
     * as {@link SOPClass#RTIonPlanStorageUID}).
     * 
     * @param pObject
     *            the object to check.
     * @return <i>true</i> if pObject has a Media Storage SOP Class UI equal to the Media Storage SOP Class UID of the DICOM RTIonPlan SOP Class,
     *         <i>false</i> otherwise.
     */
    public static boolean isRtIonPlan(DicomObject pObject)
    {
        return DicomUtilities.isOfClassUID(pObject, SOPClass.RTIonPlanStorageUID);
    }

    /**
     * Return <i>true</i> if pObject has a Media Storage SOP Class UI equal to the Media Storage SOP Class UID of the DICOM RTPlan SOP Class (defined
     * as {@link SOPClass#RTPlanStorageUID}).
     * 
     * @param pObject
     *            the object to check.
     * @return <i>true</i> if pObject has a Media Storage SOP Class UI equal to the Media Storage SOP Class UID of the DICOM RTPlan SOP Class,
     *         <i>false</i> otherwise.
     */
    public static boolean isRtPlan(DicomObject pObject)
    {
        return DicomUtilities.isOfClassUID(pObject, SOPClass.RTPlanStorageUID);
    }

    /**
     * Return <i>true</i> if pObject has a Media Storage SOP Class UI equal to the Media Storage SOP Class UID of the DICOM RTIonPlan SOP Class or to
     * the Media Storage SOP Class UID of the DICOM RTPlan SOP Class.
     * 
     * @param pObject
     *            the object to check.
     * @return <i>true</i> if pObject is an RTIonPlan or an RTPlan,
     *         <i>false</i> otherwise.
     */
    public static boolean isPlan(DicomObject pObject)
    {
        return isRtIonPlan(pObject) ||  isRtPlan(pObject);
    }
    
    /**
     * Return <i>true</i> if pObject has a Media Storage SOP Class UI equal to the Media Storage SOP Class UID of the DICOM RTIonBeamsTreatmentRecord
     * (as defined by {@link SOPClass#RTIonBeamsTreatmentRecordStorageUID}).
     * 
     * @param pObject
     *            the object to check.
     * @return <i>true</i> if pObject has a Media Storage SOP Class UI equal to the Media Storage SOP Class UID of the DICOM RTIonBeamsTreatmentRecord SOP Class,
     *         <i>false</i> otherwise.
     */
    public static boolean isRtIonBeamsTreatmentRecord(DicomObject pObject)
    {
        return DicomUtilities.isOfClassUID(pObject, SOPClass.RTIonBeamsTreatmentRecordStorageUID);
    }

    /**
     * Delete the specified beam from its plan, and remove the reference from the related fraction if any. If the specified beam has no beam
     * sequence parent, nothing is done. If a failure occurred while deleting a beam, a warning is logged and nothing else happen.
     * 
     * @param pBeam
     *            the beam to delete
     * @throws DicomException
     *             if a problem occurs while dealing with Dicom Object.
     */
    public static void deleteBeam(DicomObject pBeam) throws DicomException
    {
        // Memorize the beam number
        Integer beamNumber = null;
        try
        {
            // Beam Number tag. A failed read leaves beamNumber null, which later skips the
            // fraction cleanup.
            beamNumber = pBeam.getI(DDict.dBeamNumber);
        }
        catch (DicomException e)
        {
            // The beam may have no Beam Number
            LOGGER.warn("Deleting a beam without Beam Number", e);
        }
        LOGGER.debug("Deleting beam number " + beamNumber);

        // Delete the specified beam if its parent is a beam sequence
        if ( !DicomUtilities.removeItemFromSequence(pBeam, DDict.dIonBeamSequence) )
        {
            LOGGER.warn("Unable to delete beam");
            return;
        }

        // Retrieve plan object
        DicomObject plan = pBeam.getParent();

        // Without a beam number, fractions cannot be matched, so references to the deleted beam
        // stay in place.
        if ( beamNumber == null )
        {
            return;
        }

        // Try delete fraction(s) referencing the specified beam.
        List<DicomObject> fractions = findReferencingFraction(plan, beamNumber.intValue());
        for ( DicomObject fraction : fractions )
        {
            // Delete the referenced beam, containing the beam number.
            DicomUtilities.removeItemFromSequence(fraction, DDict.dReferencedBeamSequence);
            // Update the number of referenced beams in the fraction group.
            DicomObject fractionGroup = fraction.getParent();
            // The count stored in 897 is kept equal to the number of items in sequence 1075 after
            // each change.
            fractionGroup.set(DDict.dNumberOfBeams, Integer.valueOf(fractionGroup.getSize(DDict.dReferencedBeamSequence)));

        }

    }

    /**
     * Clone the specified beam, and add it as a beam bearing the next available Beam number. If it was referenced by a fraction, it is as well duplicated, and the new
     * Fraction reference the new beam.
     * 
     * @param pOriginalBeam
     *            the beam to duplicate
     * @throws DicomException
     *             if a problem occurs while dealing with Dicom Object.
     */
    public static void duplicateBeam(DicomObject pOriginalBeam) throws DicomException
    {
        DicomObject plan = pOriginalBeam.getParent();
        // The clone keeps every field of the original, including its beam number, until that
        // number is overwritten just below.
        DicomObject newBeam = (DicomObject) DicomUtilities.clone(pOriginalBeam);

        // Find an id-number for the new beam and set it.
        int newBeamNumber = DicomUtilities.findNextAvailableIdInSequence(plan, DDict.dIonBeamSequence, DDict.dBeamNumber);
        newBeam.set(DDict.dBeamNumber, Integer.valueOf(newBeamNumber));

        plan.addSequenceItem(DDict.dIonBeamSequence, newBeam);

        Integer beamNumber = null;
        try
        {
            beamNumber = pOriginalBeam.getI(DDict.dBeamNumber);
        }
        catch (DicomException e)
        {
            // The original beam may have no Beam Number
            LOGGER.warn("Copying a beam without Beam Number: copy done but impossible to create referencing fraction", e);
        }

        // Now duplicate referencing fraction if any
        List<DicomObject> fractions = null;
        if ( beamNumber != null )
        {
            LOGGER.debug("Cloning Beam number " + beamNumber + " as beam number " + newBeamNumber);
            // The original number is used to find fractions, because the clone was already added
            // under the new number.
            fractions = findReferencingFraction(plan, beamNumber.intValue());
            if ( !fractions.isEmpty() )
            {
                // Only the first fraction group that references the original beam gets a copy. Any
                // other groups do not reference the new beam.
                DicomObject originalFraction = fractions.get(0);
                DicomObject newFraction = (DicomObject) DicomUtilities.clone(originalFraction);
                // The copied reference is pointed at the new beam (1076) and keeps the original's
                // other values.
                newFraction.set(DDict.dReferencedBeamNumber, Integer.valueOf(newBeamNumber));
                DicomObject fractionGroup = originalFraction.getParent();
                fractionGroup.addSequenceItem(DDict.dReferencedBeamSequence, newFraction);
                // The count in 897 is refreshed so it matches the enlarged sequence 1075.
                fractionGroup.set(DDict.dNumberOfBeams, Integer.valueOf(fractionGroup.getSize(DDict.dReferencedBeamSequence)));
            }
        }

    }


    /**
     * Find the referencing fraction of the specified beam. Beware the <code>Beam numbers</code> of the specified beam is supposed valid.
     * 
     * @param pBeam
     *            the beam to find the referencing fractions
     * @return the referencing fractions, or an empty list if none
     */
    public static List<DicomObject> findReferencingFraction(DicomObject pBeam)
    {
        DicomObject plan = pBeam.getParent();

        try
        {
            // A missing number is assumed to be returned as Integer.MAX_VALUE without throwing,
            // which can match a reference read the same way. That is why the Javadoc asks for a
            // valid beam number.
            int beamNumber = pBeam.getI(DDict.dBeamNumber);
            return findReferencingFraction(plan, beamNumber);
        }
        catch (DicomException e)
        {
            LOGGER.error("Problem while finding referencing fraction", e);
            return new LinkedList<DicomObject>();
        }
    }

    
    /**
     * Find the referencing fraction of the beam specified by its <code>Beam number</code> in the given plan.
     * 
     * @param pPlan
     *            the plan containing the beam to find the referencing fractions
     * @param pBeamNumber
     *            the beam number to find the referencing fractions
     * @return the referencing fractions, or an empty list if none
     */
    public static List<DicomObject> findReferencingFraction(DicomObject pPlan, int pBeamNumber)
    {
        List<DicomObject> results = new LinkedList<DicomObject>();
        int nbItems = pPlan.getSize(DDict.dFractionGroupSequence);

        for ( int index = 0; index < nbItems; index++ )
        {
            DicomObject fractionGroup = (DicomObject) pPlan.get(DDict.dFractionGroupSequence, index);
            // At most one match is taken per fraction group, so the list holds one entry for each
            // group that references the beam.
            DicomObject fraction = DicomUtilities.getItemFromSequence(fractionGroup, 1075, 1076, pBeamNumber);

            if ( fraction != null )
            {
                results.add(fraction);
            }
        }

        return results;
    }

    /**
     * Ensure that the plan is coherent, i.e.: <ul><li>every beam as a beam number; <li>every fraction reference existing beams; <li>every existing beam is managed by
     * the fraction plan (at least one fraction).</ul>
     * If some beams in the plan have no reference in fraction plan, they are added to the fraction plan's first fraction group.
     * 
     * @param pPlan
     *            the plan to be aligned
     * @throws DicomException
     *             if a problem occurs while dealing with Dicom Object.
     */
    public static void alignFractionsOnBeams(DicomObject pPlan) throws DicomException
    {
        // A null plan is ignored without any error.
        if ( pPlan == null )
        {
            return;
        }

        // Find available beam numbers
        Set<Integer> beamNumbers = findAndFixAllBeamNumbers(pPlan);

        // Check fractions for inappropriate or non existing BeamNumber
        Set<Integer> referencedBeamNumbers = removeInvalidFractions(pPlan, beamNumbers);

        // The beam numbers set now holds only beams that no fraction references, and these are
        // attached to the first group.
        beamNumbers.removeAll(referencedBeamNumbers);

        DicomObject fractionGroup = findOrCreateFirstFractionGroup(pPlan);
        for ( Integer beamNumber : beamNumbers )
        {
            addBeamReference(fractionGroup, beamNumber);
        }
        // The count in 897 is recomputed here for the first group. Groups that
        // removeInvalidFractions shortened have their count updated there.
        fractionGroup.set(DDict.dNumberOfBeams, Integer.valueOf(fractionGroup.getSize(DDict.dReferencedBeamSequence)));
    }

    /**
     * Find the beam numbers of the specified rtIonPlan, and ensure the are unique. If some beam as no defined number, or a duplicate beam number, a new one is set to the beam, based on
     * the numbers already used in the beam sequence.
     * 
     * @param pPlan
     *            the plan to check
     * @return the set on unique beam numbers
     * @throws DicomException
     *             if a problem occurs with Dicom object.
     */
    public static Set<Integer> findAndFixAllBeamNumbers(DicomObject pPlan) throws DicomException
    {
        Set<Integer> beamNumbers = new HashSet<Integer>();
        int nbBeams = pPlan.getSize(DDict.dIonBeamSequence);
        for ( int i = 0; i < nbBeams; i++ )
        {
            DicomObject beam = (DicomObject) pPlan.get(DDict.dIonBeamSequence, i);
            int beamNumber = beam.getI(DDict.dBeamNumber);
            // Integer.MAX_VALUE is treated as the marker for a missing Beam Number.
            if ( beamNumber == Integer.MAX_VALUE )
            {
                // Beam Number is missing
                beamNumber = DicomUtilities.findNextAvailableIdInSequence(pPlan, DDict.dIonBeamSequence, DDict.dBeamNumber);
                LOGGER.warn("Found a beam without Beam Number, renumbering it as " + beamNumber);
                beam.set(DDict.dBeamNumber, Integer.valueOf(beamNumber));
            }
            else if ( beamNumbers.contains(beamNumber) )
            {
                // There is a duplication in beam numbers
                int newBeamNumber = DicomUtilities.findNextAvailableIdInSequence(pPlan, DDict.dIonBeamSequence, DDict.dBeamNumber);
                LOGGER.warn("Found 2 beams with Beam Number " + beamNumber + " - renumbering the second one as " + newBeamNumber);
                beamNumber = newBeamNumber;
                beam.set(DDict.dBeamNumber, Integer.valueOf(beamNumber));
            }
            beamNumbers.add(Integer.valueOf(beamNumber));
        }
        return beamNumbers;
    }

    /**
     * Remove referenced beams which reference no beam or a non existing beam from the fraction group sequence.
     *
     * @param pPlan the plan where the fractions must be cleared
     * @param pBeamNumbers the available beam numbers in the plan
     * @return the set of beam numbers, taken from the given pBeamNumbers set, that are referenced by the plan's fractions.
     * @throws DicomException if a problem occurs with Dicom object.
     */
    public static Set<Integer> removeInvalidFractions(DicomObject pPlan, Set<Integer> pBeamNumbers) throws DicomException
    {
        Set<Integer> referencedBeamNumbers = new HashSet<Integer>();
        int nbFractionGroup = pPlan.getSize(DDict.dFractionGroupSequence);
        for ( int fractionGroupIndex = 0; fractionGroupIndex < nbFractionGroup; fractionGroupIndex++ )
        {
            LOGGER.debug("Checking fraction group index " + fractionGroupIndex);
            DicomObject fractionGroup = (DicomObject) pPlan.get(DDict.dFractionGroupSequence, fractionGroupIndex);
            // The size is read again on each pass because items are deleted during the loop.
            for ( int referencedBeamIndex = 0; referencedBeamIndex < fractionGroup.getSize(DDict.dReferencedBeamSequence); referencedBeamIndex++ )
            {
                LOGGER.debug("Checking referenced beam index " + referencedBeamIndex);
                DicomObject referencedBeam = (DicomObject) fractionGroup.get(DDict.dReferencedBeamSequence, referencedBeamIndex);
                int referencedBeamNumber = referencedBeam.getI(DDict.dReferencedBeamNumber);
                if ( referencedBeamNumber == Integer.MAX_VALUE )
                {
                    LOGGER.info("Found a fraction referencing no beam - removing it");
                }
                else if ( !pBeamNumbers.contains(Integer.valueOf(referencedBeamNumber)) )
                {
                    LOGGER.info("Found a fraction referencing non-existing beam number " + referencedBeamNumber + " - removing it");
                }
                else
                {
                    referencedBeamNumbers.add(Integer.valueOf(referencedBeamNumber));
                }

                // Both rejection conditions are tested again here so that the deletion happens
                // after the log messages. Only valid numbers are collected.
                if ( (referencedBeamNumber == Integer.MAX_VALUE) || !pBeamNumbers.contains(Integer.valueOf(referencedBeamNumber)) )
                {
                    fractionGroup.deleteItem(DDict.dReferencedBeamSequence, referencedBeamIndex);
                    fractionGroup.set(DDict.dNumberOfBeams, Integer.valueOf(fractionGroup.getSize(DDict.dReferencedBeamSequence)));
                    // The index steps back after a deletion so that the item which shifted into
                    // this slot is checked next.
                    referencedBeamIndex--;
                }
            }
        }
        return referencedBeamNumbers;
    }

    /**
     * Add a referenced Beam pointing to the beam with specified <code>BeamNumber</code> in the fraction group's referenced beam sequence, with 0 beam meter set.
     * 
     * @param pFractionGroup
     *            the fraction group where the beam must be referenced
     * @param pBeamNumber
     *            the beam number of the beam which must be referenced (beware no check is done: the beam number shall point to an existing beam)
     * @throws DicomException
     *             if a problem occurs with Dicom object.
     */
    public static void addBeamReference(DicomObject pFractionGroup, Integer pBeamNumber) throws DicomException
    {
        LOGGER.debug("Adding Referenced Beam pointing to beam number " + pBeamNumber);
        DicomObject referencedBeam = new DicomObject();
        referencedBeam.set(DDict.dReferencedBeamNumber, pBeamNumber);
        // The two tags 899 and 900 are stored as decimal strings, so each holds "0.0".
        referencedBeam.set(DDict.dBeamDose, Double.toString(0.0));
        referencedBeam.set(DDict.dBeamMeterset, Double.toString(0.0));
        // The count in 897 is not updated here. Callers must reset it afterwards, as
        // alignFractionsOnBeams does.
        pFractionGroup.append(DDict.dReferencedBeamSequence, referencedBeam);
    }

    /**
     * Find or create the first fraction group
     * 
     * @param pPlan
     *            the plan to update.
     * @return the first fraction group
     * @throws DicomException
     *             if a problem occurs with Dicom object.
     */
    public static DicomObject findOrCreateFirstFractionGroup(DicomObject pPlan) throws DicomException
    {
        if ( pPlan.getSize(DDict.dFractionGroupSequence) > 0 )
        {
            // Fraction group already exist
            return (DicomObject) pPlan.get(DDict.dFractionGroupSequence, 0);
        }
        else
        {
            // Fraction group must be created
            DicomObject fractionGroup = new DicomObject();
            // The new group is numbered 1, and 901 and 897 start at 0. The caller then sets 897
            // from the size of sequence 1075.
            fractionGroup.set(DDict.dFractionGroupNumber, Integer.valueOf(1));
            fractionGroup.set(DDict.dNumberOfBrachyApplicationSetups, Integer.valueOf(0));
            fractionGroup.set(DDict.dNumberOfBeams, Integer.valueOf(0));
            // The plan is given a single-item fraction group sequence holding this group.
            pPlan.set(DDict.dFractionGroupSequence, fractionGroup);
            return fractionGroup;
        }
    }

    /** Logger for this class. */
    final protected static Logger LOGGER = Logger.getLogger(DicomPlanUtilities.class);
}
