/*
 * Keeps one shared table of PainterColorRepository objects, one per painter key, and derives
 * colors by shifting a source color in HSB space. rederivePainterColor creates the repository on
 * first use. It returns any color already stored under the index and computes and stores one only
 * on a miss, so the first derivation for a key and index wins until cleanCache empties the table.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.util.Hashtable;

/**
 *  Caches colors derived for painters, keyed by painter id and color index.
 *
 */
public class ColorFactory {

	private final Hashtable<String, PainterColorRepository> mPainterColorsTable;

	private static ColorFactory factory = null;

	private ColorFactory() {
		mPainterColorsTable = new Hashtable<String, PainterColorRepository>();
	}

	/**
	 * Lazily creates the single instance; it is synchronized so that concurrent first calls get
	 * the same object.
	 */
	public static synchronized ColorFactory getInstance() {
		if (factory == null) {
			factory = new ColorFactory();
		}

		return factory;
	}

	public void cleanCache() {
		if (mPainterColorsTable != null) {
			mPainterColorsTable.clear();
		}
	}

	public PainterColorRepository initColorRepository(String pPainterKey) {
		if (!mPainterColorsTable.containsKey(pPainterKey)) {
			mPainterColorsTable.put(pPainterKey, new PainterColorRepository(pPainterKey));
		}

		return mPainterColorsTable.get(pPainterKey);
	}

	public Color rederivePainterColor(String pPainterKey, int pIndex, Color pSrc, float pHoffset, float pSoffset, float pBoffset, int pAoffset) {
		if (!mPainterColorsTable.containsKey(pPainterKey)) {
			mPainterColorsTable.put(pPainterKey, new PainterColorRepository(pPainterKey));
		}
		PainterColorRepository repository = mPainterColorsTable.get(pPainterKey);
		// The cached color is returned even when pSrc or the offsets differ from the call that
		// stored it.
		if (repository.isContain(pIndex)) {
			return repository.getColor(pIndex);
		} else {
			Color color = rederiveColor(pSrc, pHoffset, pSoffset, pBoffset, pAoffset);
			repository.putColor(color, pIndex);

			return color;
		}
	}

	public Color rederiveColor(Color pSrc, float pHoffset, float pSoffset, float pBoffset, int pAoffset) {
		int rgbvalue = 0x000000;
		int alpha = 255;

		alpha = clamp(alpha + pAoffset);

		// Each HSB component is shifted and clamped to 0..1 rather than wrapped, so a hue of 0.9
		// with an offset of 0.4 becomes 1.0.
		if (pSrc != null) {
			float[] tmp = Color.RGBtoHSB(pSrc.getRed(), pSrc.getGreen(), pSrc.getBlue(), null);

			tmp[0] = clamp(tmp[0] + pHoffset);
			tmp[1] = clamp(tmp[1] + pSoffset);
			tmp[2] = clamp(tmp[2] + pBoffset);
			alpha = clamp(pSrc.getAlpha() + pAoffset);
			// Masking to the low 24 bits drops the alpha that HSBtoRGB sets, so the clamped alpha
			// can go into the top byte.
			rgbvalue = ((Color.HSBtoRGB(tmp[0], tmp[1], tmp[2]) & 0x00FFFFFF)) | (alpha << 24);
		} else {
			float[] tmp = new float[3];

			tmp[0] = clamp(pHoffset);
			tmp[1] = clamp(pSoffset);
			tmp[2] = clamp(pBoffset);
			alpha = clamp(pAoffset);
			rgbvalue = ((Color.HSBtoRGB(tmp[0], tmp[1], tmp[2]) & 0x00FFFFFF)) | (alpha << 24);
		}

		return new Color(rgbvalue, true);
	}

	public float clamp(float pValue) {
		float value = pValue;
		if (pValue < 0.0f) {
			value = 0.0f;
		} else if (pValue > 1.0f) {
			value = 1.0f;
		} else {
			value = pValue;
		}

		return value;
	}

	/**
	 * Clamps to the alpha range: 300 gives 255 and -5 gives 0.
	 */
	public int clamp(int pValue) {
		int value = pValue;
		if (pValue < 0) {
			value = 0;
		} else if (pValue > 255) {
			value = 255;
		} else {
			value = pValue;
		}

		return value;
	}
}
