/*
 * Parses a comma-separated beam plan into a PbsBeamCharacteristicsImpl. The input is a Beam header
 * row, then for each declared layer a Layer header row followed by that layer's Element rows.
 * Three public read overloads lead into one private read, which picks the beam constructor by
 * whether a delivered layer was given. readLayer checks each layer's element weights against the
 * layer weight and adds the layer to the beam. A row with the wrong label or field count throws
 * IOException, and an unparsable number surfaces as NumberFormatException. The reader and the
 * input stream are both closed on success and on failure.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import au.com.bytecode.opencsv.CSVReader;

import com.syvetia.icomp.io.IoConstants;
import com.syvetia.pts.bms.datatypes.api.BeamCharacteristics;
import com.syvetia.pts.bms.datatypes.api.FlashMode;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredLayer;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsElementCharacteristics;
import com.syvetia.pts.ui.RepaintingType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public final class PLDFileReader {

	// ///////////////////////////////////////////////////////////////
	// Class Data
	// ///////////////////////////////////////////////////////////////

	private static final PLDFileReader INSTANCE_FOR_CODE_COVERAGE = new PLDFileReader(); //NOSONAR

	/**
	 * A layer header has 5 fields, or 6 when an optional paintings count is appended at index 5.
	 */
	private static final int SHORT_LAYER_HEADER_LENGTH = 5;
	private static final int LONG_LAYER_HEADER_LENGTH = 6;
	/**
	 * A beam header must have at least 10 fields, through the layer count at index 9. It may have
	 * 11, where the last one is an optional repainting type.
	 */
	private static final int BEAM_HEADER_MAX_LENGTH = 11;
	private static final int ELEMENT_LENGTH = 5;

	private static final int BEAM_METERSET_INDEX = 7;
	private static final int BEAM_METERSET_WEIGHT_INDEX = 8;
	private static final int BEAM_LAYERS_INDEX = 9;
	private static final int REPAINTING_TYPE_INDEX = 10;

	private static final int SPOT_TUNE_ID_INDEX = 1;
	private static final int NOMINAL_BEAM_ENERGY_INDEX = 2;
	private static final int LAYER_METERSET_WEIGHT_INDEX = 3;
	private static final int LAYER_ELEMENTS_INDEX = 4;
	private static final int NBR_OF_PAINTINGS_INDEX = 5;

	private static final int X_POS_INDEX = 1;
	private static final int Y_POS_INDEX = 2;
	private static final int ELEMENT_METERSET_WEIGHT_INDEX = 3;

	/**
	 * Tolerance used when readLayer compares a layer's weight with the sum of its element weights,
	 * in either absolute or cumulative form.
	 */
	private static final double METERSET_EQUAL_THRESHOLD = 0.1;

	// ///////////////////////////////////////////////////////////////
	// Class Functionality
	// ///////////////////////////////////////////////////////////////

	private PLDFileReader() {
	}

	/**
	 * Passes a delivered meterset of 0. A non-null delivered layer selects the second beam
	 * constructor, while null falls back to the first.
	 */
	public static BeamCharacteristics read(InputStream pInput, String pRoomId, List<NozzleAccessory> pAccessories,
	        PbsDeliveredLayer pDeliveredLayer, final double pGantryAngle, final double pSnoutExtension,
	        boolean pBeamGatingRequired, FlashMode pFlashMode) throws IOException {
		return read(pInput, pRoomId, pAccessories, 0, pDeliveredLayer, pGantryAngle, pSnoutExtension,
		        pBeamGatingRequired, pFlashMode);
	}

	public static BeamCharacteristics read(InputStream pInput, String pRoomId, List<NozzleAccessory> pAccessories,
	        double pDeliveredMeterset, final double pGantryAngle, final double pSnoutExtension,
	        boolean pBeamGatingRequired) throws IOException {
		return read(pInput, pRoomId, pAccessories, pDeliveredMeterset, null, pGantryAngle, pSnoutExtension,
		        pBeamGatingRequired, FlashMode.NoFlash);
	}

	public static BeamCharacteristics read(InputStream pInput, String pRoomId, List<NozzleAccessory> pAccessories,
	        double pDeliveredMeterset, final double pGantryAngle, final double pSnoutExtension,
	        boolean pBeamGatingRequired, FlashMode pFlashMode) throws IOException {
		return read(pInput, pRoomId, pAccessories, pDeliveredMeterset, null, pGantryAngle, pSnoutExtension,
		        pBeamGatingRequired, pFlashMode);
	}

	private static BeamCharacteristics read(InputStream pInput, String pRoomId,
	        List<NozzleAccessory> pAccessories, double pDeliveredMeterset, PbsDeliveredLayer pDeliveredLayer,
	        final double pGantryAngle, final double pSnoutExtension, boolean pBeamGatingRequired, FlashMode pFlashMode)
	                throws IOException {
		CSVReader reader = null;
		try {
			Reader isr = new InputStreamReader(pInput, IoConstants.DEFAULT_CHARSET);
			reader = new CSVReader(isr);
			String[] beamHeader = readBeamHeader(reader);
			double meterset = Double.parseDouble(beamHeader[BEAM_METERSET_INDEX].trim());
			double metersetWeight = Double.parseDouble(beamHeader[BEAM_METERSET_WEIGHT_INDEX].trim());
			// If a RepaintingType field is specified put the value into variable, else None
			RepaintingType repaintingType = RepaintingType.None;
			// The repainting type name is not trimmed, unlike the numeric fields, so it must match
			// a RepaintingType constant exactly; otherwise valueOf throws
			// IllegalArgumentException.
			if (beamHeader.length > REPAINTING_TYPE_INDEX) {
				repaintingType = RepaintingType.valueOf(beamHeader[REPAINTING_TYPE_INDEX]);
			}
			// Initialize the proper Beam Characteristics (to be consistent with the info from the field)
			PbsBeamCharacteristicsImpl bc;
			if (pDeliveredLayer == null) {
				bc = new PbsBeamCharacteristicsImpl(pRoomId, metersetWeight, meterset, pDeliveredMeterset,
				        pGantryAngle, repaintingType, pSnoutExtension, pAccessories, pBeamGatingRequired, pFlashMode);
			} else {
				bc = new PbsBeamCharacteristicsImpl(pRoomId, metersetWeight, meterset, pDeliveredLayer, pGantryAngle,
				        repaintingType, pSnoutExtension, pAccessories, pBeamGatingRequired, pFlashMode);
			}
			// The layer count is parsed only after the beam object has been built. A count below
			// one is rejected.
			int layers = Integer.parseInt(beamHeader[BEAM_LAYERS_INDEX].trim());
			if (layers < 1) {
				throw new IOException("Need at least one layer.");
			}
			double sum = 0.0;
			// sum holds the total of the layer weights returned so far, which lets each layer tell
			// an absolute weight from a cumulative one.
			for (int i = 0; i < layers; ++i) {
				sum += readLayer(reader, i, sum, bc);
			}
			// check that no further layers are defined
			String[] empty = reader.readNext();
			// A trailing row is accepted only when it is absent, empty or has an empty first
			// field. Comment rows are not skipped here.
			if (empty != null && empty.length != 0 && !empty[0].equals("")) {
				throw new IOException("More layer info than expected.");
			}
			return bc;
		} finally {
			// Both closes also run after an exception, and closeQuietly ignores null and swallows
			// close errors.
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(pInput);
		}
	}

	private static double readLayer(CSVReader pReader, int pLayerIndex, double pSum,
	        PbsBeamCharacteristicsImpl pBeamCharacteristics) throws IOException {
		String[] layerHeader = readLayerHeader(pReader, pLayerIndex);
		// The paintings count defaults to 1 when the header has the short 5-field form.
		int nbrPaintings = 1;
		if (layerHeader.length == LONG_LAYER_HEADER_LENGTH) {
			nbrPaintings = Integer.parseInt(layerHeader[NBR_OF_PAINTINGS_INDEX].trim());
		}
		String spotTuneId = layerHeader[SPOT_TUNE_ID_INDEX].trim();
		double nominalBeamEnergy = Double.parseDouble(layerHeader[NOMINAL_BEAM_ENERGY_INDEX].trim());
		double metersetWeight = Double.parseDouble(layerHeader[LAYER_METERSET_WEIGHT_INDEX].trim());
		int elements = Integer.parseInt(layerHeader[LAYER_ELEMENTS_INDEX].trim());
		if (elements < 1) {
			throw new IOException("Need at least one element in layer " + pLayerIndex);
		}
		List<PbsElementCharacteristics> pbsElements = new ArrayList<PbsElementCharacteristics>();
		double sumWeight = 0.0;
		for (int i = 0; i < elements; ++i) {
			PbsElementCharacteristics pbsElementCharacteristics = readElement(pReader, pLayerIndex, (i + 1));
			sumWeight += pbsElementCharacteristics.getMetersetWeight();
			pbsElements.add(pbsElementCharacteristics);
		}

		// A layer passes when its element weights sum to the header weight either directly or
		// after subtracting pSum. Example: with earlier layers totalling 10 and a header weight of
		// 25, elements summing to 15 pass the cumulative check, and elements summing to 25 pass
		// the direct check.
		if (!(Math.abs(sumWeight - metersetWeight) < METERSET_EQUAL_THRESHOLD)
		        && !(Math.abs(sumWeight - (metersetWeight - pSum)) < METERSET_EQUAL_THRESHOLD)) {
			throw new IOException("Sum of elements weights does not match weight of layer " + pLayerIndex);
		}
		// When both forms match, the absolute weight wins, because isCumulative needs the direct
		// difference to exceed 0.1. In the example above, elements summing to 15 are stored with a
		// weight of 25 - 10 = 15.
		boolean isCumulative = (Math.abs(sumWeight - metersetWeight) > METERSET_EQUAL_THRESHOLD);
		PbsLayerCharacteristicsImpl layer = new PbsLayerCharacteristicsImpl(pLayerIndex, nominalBeamEnergy,
		        nbrPaintings, spotTuneId, (isCumulative ? (metersetWeight - pSum) : metersetWeight), pbsElements,
		        pBeamCharacteristics);
		pBeamCharacteristics.addLayerCharacteristics(layer);
		return layer.getMetersetWeight();
	}

	private static PbsElementCharacteristics readElement(CSVReader pReader, int pLayerIndex, int pElementIndex)
	        throws IOException {
		String[] elem = pReader.readNext();
		// An element row must have exactly 5 fields labelled Element. Only indices 1 to 3 are
		// read, and the element number in the message is 1-based.
		if (elem == null || elem.length != ELEMENT_LENGTH || !"Element".equals(elem[0])) {
			throw new IOException("Invalid element " + (pElementIndex) + " in layer " + pLayerIndex);
		}
		double xPos = Double.parseDouble(elem[X_POS_INDEX].trim());
		double yPos = Double.parseDouble(elem[Y_POS_INDEX].trim());
		double metersetWeight = Double.parseDouble(elem[ELEMENT_METERSET_WEIGHT_INDEX].trim());
		return new PbsElementCharacteristicsImpl(xPos, yPos, metersetWeight);
	}

	private static String[] readBeamHeader(CSVReader pReader) throws IOException {
		String[] result;
		// Empty rows and rows whose first field starts with # are skipped only before the beam
		// header. Layer and element rows are read strictly in sequence.
		while ((result = pReader.readNext()) != null && (result.length == 0 || result[0].startsWith("#"))) {
			// skip empty and comment lines
		}
		if (result == null || result.length < (BEAM_LAYERS_INDEX + 1) || result.length > BEAM_HEADER_MAX_LENGTH
		        || !"Beam".equals(result[0])) {
			throw new IOException("Invalid beam header");
		}
		return result;
	}

	private static String[] readLayerHeader(CSVReader pReader, int pLayerIndex) throws IOException {
		String[] result = pReader.readNext();
		if (result == null || result.length < SHORT_LAYER_HEADER_LENGTH || result.length > LONG_LAYER_HEADER_LENGTH
		        || !"Layer".equals(result[0])) {
			throw new IOException("Invalid layer header " + pLayerIndex);
		}
		return result;
	}

}
