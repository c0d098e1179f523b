/*
 * Carries the identifiers of one beam delivery (patient, plan, beam, fraction and client type)
 * plus an optional DICOM plan and beam number. Values are fixed by the constructors; the
 * five-argument form leaves plan and beam number null. Java serialization goes through the private
 * writeObject and readObject pair, which store the DICOM plan as bytes rather than as an object.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.garberex.dicom.DicomObject;
import com.syvetia.icompx.dicom.DicomObjectWrapper;
import com.syvetia.pts.bms.datatypes.api.BeamContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeamContextImpl
	implements BeamContext
{
	private static final long serialVersionUID = 478347832L;

	/**
	 * Fields are not final because readObject assigns them when an instance is deserialized.
	 */
	private String mPatientId;
	private String mPlanId;
	private String mBeamId;
	private String mFractionId;
	private String mClientType;
	private DicomObject mDicomPlan;
	private Integer mBeamNumber;

	public BeamContextImpl(final String pPatientId, final String pPlanId, final String pBeamId, final String pFractionId,
		final String pClientType)
	{
		this(pPatientId, pPlanId, pBeamId, pFractionId, pClientType, null, null);
	}

	public BeamContextImpl(final String pPatientId, final String pPlanId, final String pBeamId, final String pFractionId,
		final String pClientType, final DicomObject pDicomPlan, final Integer pBeamNumber)
	{
		mPatientId = pPatientId;
		mPlanId = pPlanId;
		mBeamId = pBeamId;
		mFractionId = pFractionId;
		mClientType = pClientType;
		mDicomPlan = pDicomPlan;
		mBeamNumber = pBeamNumber;
	}

	@Override
	public final String getPatientId()
	{
		return mPatientId;
	}

	@Override
	public final String getPlanId()
	{
		return mPlanId;
	}

	@Override
	public final String getBeamId()
	{
		return mBeamId;
	}

	@Override
	public final String getFractionId()
	{
		return mFractionId;
	}

	@Override
	public final String getClientType()
	{
		return mClientType;
	}

	@Override
	public final DicomObject getDicomPlan()
	{
		return mDicomPlan;
	}

	@Override
	public final Integer getBeamNumber()
	{
		return mBeamNumber;
	}

	/**
	 * Writes the five strings in fixed order with writeUTF, which requires each to be non-null,
	 * then the beam number, then the plan encoded as a byte array, or null when there is no plan.
	 */
	private void writeObject(ObjectOutputStream pOut) throws IOException
	{
		pOut.writeUTF(mPatientId);
		pOut.writeUTF(mPlanId);
		pOut.writeUTF(mBeamId);
		pOut.writeUTF(mFractionId);
		pOut.writeUTF(mClientType);
		pOut.writeObject(mBeamNumber);
		pOut.writeObject(mDicomPlan != null ? DicomObjectWrapper.toBytes(mDicomPlan) : null);
	}

	/**
	 * Must read in exactly the order writeObject wrote; swapping any two steps would put values in
	 * the wrong fields or fail the casts.
	 */
	private void readObject(ObjectInputStream pIn) throws IOException, ClassNotFoundException
	{
		mPatientId = pIn.readUTF();
		mPlanId = pIn.readUTF();
		mBeamId = pIn.readUTF();
		mFractionId = pIn.readUTF();
		mClientType = pIn.readUTF();
		mBeamNumber = (Integer) pIn.readObject();

		byte[] planBytes = (byte[]) pIn.readObject();

		// A null byte array means no plan was written, so the plan stays null instead of being
		// decoded.
		mDicomPlan = planBytes != null ? DicomObjectWrapper.fromBytes(planBytes) : null;
	}
}
