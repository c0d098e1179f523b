package com.syvetia.pts.bms.datatypes.impl;

import com.garberex.dicom.DicomObject;
import com.syvetia.icomp.core.component.AbstractParameterCompatibleConverter;
import com.syvetia.icomp.core.component.ParameterCompatibleReader;
import com.syvetia.icomp.core.component.ParameterCompatibleWriter;
import com.syvetia.icomp.core.util.HexByteArrayConverter;
import com.syvetia.icompx.dicom.DicomObjectWrapper;
import com.syvetia.pts.bms.datatypes.api.BeamContext;

import java.io.IOException;

/**
 * Converts a BeamContext to and from a flat parameter sequence. The five strings always come
 * first, in this order; the beam number follows, empty when absent, if it or the DICOM plan is
 * present, and the DICOM plan follows only when present.
 */
public class BeamContextConverter extends AbstractParameterCompatibleConverter
{
	@Override
	protected Object readFrom(final ParameterCompatibleReader pReader)
	{
		String patientId = pReader.readString();
		String planId = pReader.readString();
		String beamId = pReader.readString();
		String fractionId = pReader.readString();
		String clientType = pReader.readString();

		Integer beamNumber = null;
		String dicomPlan = null;


		// The optional trailing values are read positionally; a plan without a beam number comes
		// after an empty beam number, so it is not read as one.
		if (pReader.hasNext())
		{
			beamNumber = pReader.readIntegerObject();
		}

		if (pReader.hasNext())
		{
			dicomPlan = pReader.readString();
		}

		// The plan travels as a hex-encoded byte string and is decoded back into a DicomObject
		// only when present.
		return new BeamContextImpl(patientId, planId, beamId, fractionId, clientType, dicomPlan != null ? fromString(dicomPlan) : null,  beamNumber);
	}

	@Override
	protected void writeTo(final ParameterCompatibleWriter pWriter, final Object pValue)
	{
		final BeamContext beamContext = (BeamContext)pValue;
		pWriter.writeString(beamContext.getPatientId());
		pWriter.writeString(beamContext.getPlanId());
		pWriter.writeString(beamContext.getBeamId());
		pWriter.writeString(beamContext.getFractionId());
		pWriter.writeString(beamContext.getClientType());

		// Omitted when neither it nor the plan is present; readFrom relies on hasNext() to detect
		// that absence.
		if (beamContext.getBeamNumber() != null || beamContext.getDicomPlan() != null)
		{
			pWriter.writeIntegerObject(beamContext.getBeamNumber());
		}

		if (beamContext.getDicomPlan() != null)
		{
			pWriter.writeString(toString(beamContext.getDicomPlan()));
		}
	}

	/**
	 * Serializes the plan to bytes and then to hex text so it fits a string parameter; an
	 * IOException is rethrown unchecked.
	 */
	private static String toString(DicomObject pObject)
	{
		try
		{
			return HexByteArrayConverter.encode(DicomObjectWrapper.toBytes(pObject), false);
		}
		catch (IOException e)
		{
			throw new BeamContextConverterException("Unable to serialize DicomObject.", e);
		}
	}

	/**
	 * Reverses toString; malformed input surfaces as an unchecked BeamContextConverterException.
	 */
	private static DicomObject fromString(String pString)
	{
		try
		{
			return DicomObjectWrapper.fromBytes(HexByteArrayConverter.decode(pString));
		}
		catch (IOException e)
		{
			throw new BeamContextConverterException("Unable to serialize DicomObject.", e);
		}
	}

	/**
	 * Unchecked wrapper letting IOException escape the converter methods, which do not declare it.
	 */
	private static class BeamContextConverterException extends RuntimeException
	{
		BeamContextConverterException(String pMessage, Throwable pError)
		{
			super(pMessage, pError);
		}
	}
}
