package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/** This class caches the colors which are used by the Painter.
 */
public class PainterColorRepository
{
	public PainterColorRepository(String pPainterkey)
	{
		mPainterKey = pPainterkey;
		mColorArray = new ArrayList<Color>();
		mGradientColorTable = new Hashtable<String, GradientColor>();
	}
	
	public ArrayList<Color> getColorArray() {
		return mColorArray;
	}
	
	public void setColorArray(ArrayList<Color> pColorArray) {
		mColorArray = pColorArray;
	}

	/** return the gradient color object stored for the key; a new one is created
	 * if none is stored or if a refresh is requested.
	 */
	public GradientColor addGradientColor(String pGradientKey, int pSize, boolean pIsRefresh)
	{
		if (mGradientColorTable.containsKey(pGradientKey) && !pIsRefresh)
		{
			return mGradientColorTable.get(pGradientKey);
		}
		else
		{
			GradientColor gc = new GradientColor(pGradientKey, pSize, this);
			mGradientColorTable.put(pGradientKey, gc);
			return gc;
		}
	}

	/** return the gradient color object stored for the key without refreshing it
	 */
	public GradientColor addGradientColor(String pGradientKey, int pSize)
	{
		return addGradientColor(pGradientKey, pSize, false);
	}

	public GradientColor getGradientColor(String pGradientKey)
	{
		return mGradientColorTable.get(pGradientKey);
	}

	public String getPainterKey() {
		return mPainterKey;
	}
	
	public void setPainterKey(String pPainterKey) {
		mPainterKey = pPainterKey;
	}
	
	public boolean isContain(int pIndex)
	{
		// Out-of-range indexes and null gap entries both count as absent.
		if ((pIndex >= 0) && pIndex < mColorArray.size() && mColorArray.get(pIndex) != null)
		{
			return true;
		}
		return false;
	}

	public Color getColor(int pIndex)
	{
		return mColorArray.get(pIndex);
	}
	
	public int putColor(Color pColor, int pIndex)
	{
		// A negative index appends the color and returns the slot it was given. An index past the
		// end fills the gap with nulls, so putColor(c, 5) on an empty list gives a size of 6 with
		// c at index 5.
		if (pIndex < 0)
		{
			mColorArray.add(pColor);
			return mColorArray.size() - 1;
		}
		else
		{
			if (pIndex >= mColorArray.size())
			{
				int size = mColorArray.size();
				for (int i = size; i < pIndex; i++)
				{
					mColorArray.add(null);
				}
				mColorArray.add(pColor);
				return mColorArray.size() - 1;
			}
			mColorArray.set(pIndex, pColor);
		}
		return pIndex;
	}
	
	public boolean isCachedDone() {
		return mDataCachedDone;
	}
	
	public void setCachedDone(boolean pCachedDone) {
		mDataCachedDone = pCachedDone;
	}
	
	private ArrayList<Color> mColorArray;
	private String mPainterKey;
	private final Map<String, GradientColor> mGradientColorTable;
	private boolean mDataCachedDone = false;
}
