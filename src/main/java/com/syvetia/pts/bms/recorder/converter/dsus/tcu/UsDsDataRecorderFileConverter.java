/*
 * Converts a zipped data recording into one CSV file per data group. The constructor takes two CSV
 * entries from the archive: a beam specification, which yields the therapy centre and beam info,
 * and an event file, whose timestamped property rows are fed into one TimeSeries per
 * UsDsGrailDataGroup. Headers must be built after the beam specification is loaded, because every
 * device origin and the room prefix come from the beam delivery point it names. Events are read
 * only after every group has its TimeSeries. convert then writes the series to disk, choosing the
 * groups by treatment mode.
 */
package com.syvetia.pts.bms.recorder.converter.dsus.tcu;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.IoConstants;
import com.syvetia.pts.bms.common.URN;
import com.syvetia.pts.bms.common.URNSyntax;
import com.syvetia.pts.bms.common.settings.impl.ds.tcu.BcmModFileConverter;
import com.syvetia.pts.bms.data.recorder.api.BeamInfo;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.impl.TherapyCentreImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UsDsDataRecorderFileConverter {

    private static final Logger LOGGER = Logger.getLogger(UsDsDataRecorderFileConverter.class);

    /**
     * Zip file name with ".zip" removed, e.g. recording.zip gives recording; convert starts every
     * output file name with it, followed by an underscore.
     */
    private String mFilesPrefix;
    private TherapyCentre mTherapyCentre;
    /**
     * Decoded from the beamInfo row; supplies the beam delivery point id used to build headers and
     * the treatment mode that convert switches on.
     */
    private BeamInfo mBeamInfo;
    /**
     * Holds one TimeSeries per group, filled by setTimeSeriesHeaders; the event loops call get on
     * every enum value, so each group must have an entry here.
     */
    private Map<UsDsGrailDataGroup, TimeSeries> mTimeSeries;

    /**
     * All reading happens during construction, so I/O and timestamp parse errors surface from here
     * and the finished object needs nothing more from the archive.
     */
    public UsDsDataRecorderFileConverter(ZipFile zipFile) throws IOException, ParseException {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        // open readers on the beam specification and event files
        CSVReader beamSpecifReader = null, eventFileReader = null;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            // Every entry is logged, including those that are not used.
            LOGGER.info("Extracting file: " + entry.getName());

            // Entries match on a substring of their name, so the path prefix does not matter; when
            // several entries match, the later reader replaces the earlier one. Both entries must
            // be present, because the loaders below dereference these readers.
            if (entry.getName().contains(".beam.csv".replace(".open", ""))) {
                beamSpecifReader = new CSVReader(new InputStreamReader(zipFile.getInputStream(entry), IoConstants.DEFAULT_CHARSET));
            } else if (entry.getName().contains(".events.csv".replace(".open", ""))) {
                eventFileReader = new CSVReader(new InputStreamReader(zipFile.getInputStream(entry), IoConstants.DEFAULT_CHARSET));
            }
        }

        // load therapy centre and beam info
        loadBeamSpecifFile(beamSpecifReader);

        // set headers into time series
        setTimeSeriesHeaders();

        // load event file
        setTimeSeriesPropertyValues(eventFileReader);

        // The archive can only be closed after both loads, since both readers stream from its
        // entries' input streams.
        zipFile.close();

        // eventually set file prefix name
        mFilesPrefix = new File(zipFile.getName()).getName().replace(".zip", "");
    }

    /**
     * Write converted files into specified folder
     */
    public void convert(File outputDirectory) throws IOException {
        // Example: prefix rec and directory out give out/rec_ with the platform separator, then
        // files such as out/rec_A.csv for IonizationChamber1.
        String path = new File(outputDirectory, mFilesPrefix).getPath() + "_";

        switch (mBeamInfo.getTreatmentMode()){
            case DOUBLE_SCATTERING:
            case UNIFORM_SCANNING:
                for (UsDsGrailDataGroup group : UsDsGrailDataGroup.values()){
                    // WobAlgo (file L) is written only for uniform scanning; double scattering
                    // gets the other ten groups.
                    if (group == UsDsGrailDataGroup.WobAlgo &&
                            mBeamInfo.getTreatmentMode() != TreatmentMode.UNIFORM_SCANNING)
                        continue;

                    writeTimeSeries(path + group.mId + ".csv", mTimeSeries.get(group));
                }
                break;

            // Any other mode fails here before any file is written, even though its series were
            // already built and filled in the constructor.
            default:
                throw new UnsupportedOperationException("Treatment mode not supported: " + mBeamInfo.getTreatmentMode());
        }
    }

    /**
     * Load the therapy centre and the beam info from the beam specification file
     */
    private void loadBeamSpecifFile(CSVReader reader) throws IOException {
        // Only the first column selects a row. Column 1 is ignored and the payload starts at
        // column 2; rows with other keys are skipped, and a repeated key overwrites the earlier
        // value.
        String[] line;

        // Read the specif file
        line = reader.readNext();
        while (line != null) {
            if (line[0].equals("therapyCentreDefinition")) {
                // The CSV reader split the definition at its commas, so columns 2 onward are
                // joined back with commas: a row therapyCentreDefinition,x,a,b yields the text
                // a,b.
                StringBuilder therapyCenterBuffer = new StringBuilder(line[2]);

                for (int i = 3; i < line.length; i++) {
                    therapyCenterBuffer.append(',');
                    therapyCenterBuffer.append(line[i]);
                }

                mTherapyCentre = new TherapyCentreImpl(therapyCenterBuffer.toString());
            } else if (line[0].equals("beamInfo")) {
                // Column 2 holds a BeamInfo serialised as XML, decoded with the XStream instance
                // that BcmModFileConverter provides.
                mBeamInfo = (BeamInfo) BcmModFileConverter.getXStream().fromXML(line[2]);
            }

            line = reader.readNext();
        }
    }

    /**
     * Build a map between BMS properties and headers for all time series
     */
    private void setTimeSeriesHeaders() {
        // Each group below pairs two arrays of equal length, where position i of the property
        // names belongs to position i of the output headers. Property names take the shape
        // origin#property[index], the same shape setTimeSeriesPropertyValues builds from each
        // event row.
        mTimeSeries = new HashMap<>();
        // Requires both loaders to have set their fields; a missing therapy centre or beam info
        // stops header building here.
        BeamDeliveryPoint bdp = mTherapyCentre.getBeamDeliveryPoint(mBeamInfo.getBeamDeliveryPointId());
        String ic1Origin, icOrigin, rmOrigin, smOrigin, tcuOrigin, vcOrigin, fsOrigin;
        String tcuId, grailId;
        // Both buffers are reused by every group and cleared first; toArray copies them into fresh
        // arrays, so clearing does not alter series already stored.
        List<String> propNamesBuffer = new ArrayList<>();
        List<String> grailHeadersBuffer = new ArrayList<>();

        // predefined devices ids
        ic1Origin = URN.encode(URNSyntax.DEVICE_CURRENT_IC1, bdp) + "#";

        // pre-computed grail ids
        tcuId = "tr" + bdp.getTreatmentRoom().getNr() + "_tcu.";

        // Ionization chamber 1
        {
            // Most headers start with the room prefix: for room number 5 it is tr5_tcu., so this
            // group's headers begin with tr5_tcu.iceu1. The group has 24 quality channels plus 6
            // scalars, 30 columns in all.
            grailId = tcuId + "iceu1.";
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // quality channels
            for (int i = 1; i < 25; i++) {
                // Channels 1 to 12 map to X1 indices 0 to 11, and 13 to 24 map to Y1 indices 0 to
                // 11, while the headers keep the running number: i = 13 gives Y1
                // QualityChannels[0] under header qc13.
                if (i <= 12) {
                    propNamesBuffer.add(String.format("%s%s%s[%d]", ic1Origin,
                            "IonizationChamber.X1", "QualityChannels", i - 1));
                } else {
                    propNamesBuffer.add(String.format("%s%s%s[%d]", ic1Origin,
                            "IonizationChamber.Y1", "QualityChannels", i - 1 - 12));
                }

                grailHeadersBuffer.add(String.format("%sqc%02d", grailId, i));
            }

            // x max
            propNamesBuffer.add(ic1Origin + "IonizationChamber.X1" + "MaxChannelCounts");
            grailHeadersBuffer.add(grailId + "xmaxchannelcounts");

            // x rational mean
            propNamesBuffer.add(ic1Origin + "IonizationChamber.X1" + "MeanPositionInMillimeters");
            grailHeadersBuffer.add(grailId + "xmean");

            // x rational rms
            propNamesBuffer.add(ic1Origin + "IonizationChamber.X1" + "RmsInMillimeters");
            grailHeadersBuffer.add(grailId + "xrms");

            // y max
            propNamesBuffer.add(ic1Origin + "IonizationChamber.Y1" + "MaxChannelCounts");
            grailHeadersBuffer.add(grailId + "ymaxchannelcounts");

            // y rational mean
            propNamesBuffer.add(ic1Origin + "IonizationChamber.Y1" + "MeanPositionInMillimeters");
            grailHeadersBuffer.add(grailId + "ymean");

            // y rational rms
            propNamesBuffer.add(ic1Origin + "IonizationChamber.Y1" + "RmsInMillimeters");
            grailHeadersBuffer.add(grailId + "yrms");

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.IonizationChamber1,
                    new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // Ionization chamber 2/3
        {

            // predefined devices ids
            grailId = tcuId;
            // Chambers 2 and 3 share one series: 70 columns for chamber 2 and 69 for chamber 3,
            // 139 in all.
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();
            // icOrigin is set here and reused by the ratio and range verifier blocks below, so
            // this block must stay ahead of them.
            icOrigin = URN.encode(URNSyntax.DEVICE_IC, bdp) + "#";

            // Ionization chamber 2
            {
                // AverageCountsPerCycle
                propNamesBuffer.add(icOrigin + "IonizationChamber.Primary" + "AverageCountsPerCycle");
                grailHeadersBuffer.add(grailId + "iceu2.countPerCycle.average");

                // SumOfCountsDosimetry
                propNamesBuffer.add(icOrigin + "IonizationChamber.Primary" + "SumOfCountsDosimetry");
                grailHeadersBuffer.add(grailId + "iceu2.counts");

                // y MaxChannelCounts
                propNamesBuffer.add(icOrigin + "IonizationChamber.Y2" + "MaxChannelCounts");
                grailHeadersBuffer.add(grailId + "iceu2.maxchannelcounts");

                // y quality channels
                for (int i = 1; i < 33; i++) {
                    // Indices run from 0 to 31 while headers run from qc01 to qc32, zero-padded to
                    // two digits.
                    propNamesBuffer.add(String.format("%s%s%s[%d]", icOrigin, "IonizationChamber.Y2", "QualityChannels", i - 1));
                    grailHeadersBuffer.add(String.format("%siceu2.qc%02d", grailId, i));
                }

                // y skewness
                propNamesBuffer.add(icOrigin + "IonizationChamber.Y2" + "Skewness");
                grailHeadersBuffer.add(grailId + "iceu2.skewness");

                // y smoothed quality channels
                for (int i = 1; i < 33; i++) {
                    propNamesBuffer.add(String.format("%s%sSmoothedQualityChannels[%d]-DUMMY", icOrigin, "IonizationChamber.Y2", i - 1));
                    grailHeadersBuffer.add(String.format("%siceu2.smoothedqc%02d", grailId, i));
                }

                // expectedFieldSize
                propNamesBuffer.add(icOrigin + "IonizationChamber.Y2" + "ExpectedFieldSize");
                grailHeadersBuffer.add(grailId + "iceu2.expectedFieldSize");

                // measured field size
                propNamesBuffer.add(icOrigin + "IonizationChamber.Y2" + "MeasuredFieldSize");
                grailHeadersBuffer.add(grailId + "iceu2.measuredFieldSize");
            }

            // Ionization chamber 3
            {
                // SumOfCountsDosimetry
                propNamesBuffer.add(icOrigin + "IonizationChamber.Secondary" + "SumOfCountsDosimetry");
                grailHeadersBuffer.add(grailId + "iceu3.counts");

                // x MaxChannelCounts
                propNamesBuffer.add(icOrigin + "IonizationChamber.X2" + "MaxChannelCounts");
                grailHeadersBuffer.add(grailId + "iceu3.maxchannelcounts");

                // x quality channels
                for (int i = 1; i < 33; i++) {
                    propNamesBuffer.add(String.format("%s%s%s[%d]", icOrigin, "IonizationChamber.X2", "QualityChannels", i - 1));
                    grailHeadersBuffer.add(String.format("%siceu3.qc%02d", grailId, i));
                }

                // x skewness
                propNamesBuffer.add(icOrigin + "IonizationChamber.X2" + "Skewness");
                grailHeadersBuffer.add(grailId + "iceu3.skewness");

                // x smoothed quality channels
                for (int i = 1; i < 33; i++) {
                    propNamesBuffer.add(String.format("%s%SSmoothedQualityChannels[%d]-DUMMY", icOrigin, "IonizationChamber.X2", i - 1));
                    grailHeadersBuffer.add(String.format("%siceu3.smoothedqc%02d", grailId, i));
                }

                // expectedFieldSize
                propNamesBuffer.add(icOrigin + "IonizationChamber.X2" + "ExpectedFieldSize");
                grailHeadersBuffer.add(grailId + "iceu3.expectedFieldSize");

                // measured field size
                propNamesBuffer.add(icOrigin + "IonizationChamber.X2" + "MeasuredFieldSize");
                grailHeadersBuffer.add(grailId + "iceu3.measuredFieldSize");
            }

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.IonizationChamber23,
                    new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // Ionization chamber ratio 1vs2 and 2vs3
        {
            // predefined devices ids
            grailId = tcuId;
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // IC 1vs2 ratio
            propNamesBuffer.add(ic1Origin + "IonizationChamber." + "ratioIc2vsIc1");
            // The two ratios use different origins: the IC2-vs-IC1 ratio is read from the IC1
            // device, and the IC2-vs-IC3 ratio from the shared IC device.
            grailHeadersBuffer.add(grailId + "iceu1.ratioIC2vsIC1");

            // IC 2vs3 ratio
            propNamesBuffer.add(icOrigin + "IonizationChamber." + "BeamRatioPrimaryVsSecondary");
            grailHeadersBuffer.add(grailId + "iceu2.beamRatioIC2vsIC3");

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.IonizationChamberRatio,
                    new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // Range modulator
        {
            // Four range modulator timing properties; unlike the chamber groups, these names put a
            // dot between the device part and the property.
            rmOrigin = URN.encode(URNSyntax.DEVICE_RM, bdp) + "#";
            grailId = tcuId + "rmeu.";
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // delayFE10HzREBoxB
            propNamesBuffer.add(rmOrigin + "RangeModulator" + "." + "delayFE10HzREBoxB");
            grailHeadersBuffer.add(grailId + "a10hz_boxb_time");

            // delay10HzPeriod
            propNamesBuffer.add(rmOrigin + "RangeModulator" + "." + "delay10HzPeriod");
            grailHeadersBuffer.add(grailId + "a10hz_period_time");

            // delayFE10HzREPhotocells
            propNamesBuffer.add(rmOrigin + "RangeModulator" + "." + "delayFE10HzREPhotocells");
            grailHeadersBuffer.add(grailId + "a10hz_photocell_time");

            // delayBoxBPeriod
            propNamesBuffer.add(rmOrigin + "RangeModulator" + "." + "delayBoxBPeriod");
            grailHeadersBuffer.add(grailId + "boxb_time");

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.RangeModulator, new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // Scanning magnets
        {
            // Six scanning magnet signals, a 30 Hz and a 3 Hz variant of each of three quantities.
            smOrigin = URN.encode(URNSyntax.DEVICE_SM, bdp) + "#";
            grailId = tcuId + "smeu.";
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // psVoltageFeedbackForScan30Hz
            propNamesBuffer.add(smOrigin + "ScanningMagnets" + "." + "psVoltageFeedback" + "ForScan30Hz");
            grailHeadersBuffer.add(grailId + "vfeedback30hz_voltage");

            // psVoltageFeedbackForScan3Hz
            propNamesBuffer.add(smOrigin + "ScanningMagnets" + "." + "psVoltageFeedback" + "ForScan3Hz");
            grailHeadersBuffer.add(grailId + "vfeedback3hz_voltage");

            // pickupCoilVoltageForScan30Hz
            propNamesBuffer.add(smOrigin + "ScanningMagnets" + "." + "pickupCoilVoltage" + "ForScan30Hz");
            grailHeadersBuffer.add(grailId + "vpick_up1");

            // pickupCoilVoltageForScan3Hz
            propNamesBuffer.add(smOrigin + "ScanningMagnets" + "." + "pickupCoilVoltage" + "ForScan3Hz");
            grailHeadersBuffer.add(grailId + "vpick_up2");

            // voltageSetpointForScan30Hz
            propNamesBuffer.add(smOrigin + "ScanningMagnets" + "." + "voltageSetpoint" + "ForScan30Hz");
            grailHeadersBuffer.add(grailId + "vsetpoint30hz_return");

            // voltageSetpointForScan3Hz
            propNamesBuffer.add(smOrigin + "ScanningMagnets" + "." + "voltageSetpoint" + "ForScan3Hz");
            grailHeadersBuffer.add(grailId + "vsetpoint3hz_return");

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.ScanningMagnets, new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // B1234E
        {
            // Only this group uses fixed origins and the mcr_ecubtcu. header prefix, so its
            // columns do not depend on the beam delivery point or the room.
            grailId = "mcr_ecubtcu.";
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // predefined devices ids
            String origin = "SSB1234E#";

            // B1234E current
            propNamesBuffer.add(origin + "Magnet" + ".Current");
            grailHeadersBuffer.add(grailId + "b1234e.cfeedback");

            // B1234E field
            propNamesBuffer.add(origin + "Magnet" + ".Field");
            grailHeadersBuffer.add(grailId + "b1234e.ffeedback");

            // predefined devices ids
            origin = "SSGROUP3#";

            // group 3 field
            propNamesBuffer.add(origin + "Group3" + ".Field");
            grailHeadersBuffer.add(grailId + "group3.corrected_ffeedback");

            // group 3 raw field
            propNamesBuffer.add(origin + "Group3" + ".RawField");
            grailHeadersBuffer.add(grailId + "group3.raw_ffeedback");

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.B1234E, new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // Range verifier
        {
            // Reads from the IC origin set in the IC 2/3 block: 4 scalar columns plus 58 quality
            // channels, with indices 0 to 57 under headers qc01 to qc58.
            grailId = tcuId + "rveu.";
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // IonizationChamber.Rv - ActualRange
            propNamesBuffer.add(icOrigin + "IonizationChamber.Rv" + "ActualRange");
            grailHeadersBuffer.add(grailId + "actualRange");

            // IonizationChamber.Rv - ExpectedRange
            propNamesBuffer.add(icOrigin + "IonizationChamber.Rv" + "ExpectedRange");
            grailHeadersBuffer.add(grailId + "expectedRange");

            // IonizationChamber.Rv - RationalChannelNumberMaximizingCount
            propNamesBuffer.add(icOrigin + "IonizationChamber.Rv" + "RationalChannelNumberMaximizingCount");
            grailHeadersBuffer.add(grailId + "fine_maximizing_channel");

            // IonizationChamber.Rv - MaxChannelCounts
            propNamesBuffer.add(icOrigin + "IonizationChamber.Rv" + "MaxChannelCounts");
            grailHeadersBuffer.add(grailId + "maxchannelcounts");

            // IonizationChamber.Rv - QualityChannels
            for (int i = 1; i < 59; i++) {
                propNamesBuffer.add(String.format("%s%s%s[%d]",
                        icOrigin, "IonizationChamber.Rv", "QualityChannels", i - 1));

                grailHeadersBuffer.add(String.format("%sqc%02d", grailId, i));
            }

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.RangeVerifier, new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // TCU state
        {
            tcuOrigin = URN.encode(URNSyntax.DEVICE_TCU, bdp) + "#";
            grailId = tcuId + "sw.";
            // Built from inline arrays rather than the shared buffers, giving a two-column series
            // for treatment mode and state.
            mTimeSeries.put(UsDsGrailDataGroup.TcuState, new TimeSeries(new String[]{
                    tcuOrigin + "TCU" + "." + "treatmentMode",
                    tcuOrigin + "TCU" + "." + "state"
            }, new String[]{
                    grailId + "mode",
                    grailId + "state"
            }));
        }

        // Variable Collimators
        {
            vcOrigin = URN.encode(URNSyntax.DEVICE_VC, bdp) + "#";
            // Six collimator columns, a feedback, a redundant feedback and a setpoint for each of
            // the X and Y jaws.
            grailId = tcuId + "vceu.";
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // VariableCollimators - XJawVoltFeedback
            propNamesBuffer.add(vcOrigin + "VariableCollimators" + "." + "X" + "VoltFeedback");
            grailHeadersBuffer.add(grailId + "xjaws_vfeedback");

            // VariableCollimators - XJawVoltFeedbackRedundant
            propNamesBuffer.add(vcOrigin + "VariableCollimators" + "." + "X" + "VoltFeedbackRedundant");
            grailHeadersBuffer.add(grailId + "xjaws_vfeedback_red");

            // VariableCollimators - XJawVoltSetpoint
            propNamesBuffer.add(vcOrigin + "VariableCollimators" + "." + "X" + "VoltSetpoint");
            grailHeadersBuffer.add(grailId + "xjaws_vsetpoint_return");

            // VariableCollimators - YJawVoltFeedback
            propNamesBuffer.add(vcOrigin + "VariableCollimators" + "." + "Y" + "VoltFeedback");
            grailHeadersBuffer.add(grailId + "yjaws_vfeedback");

            // VariableCollimators - YJawVoltFeedbackRedundant
            propNamesBuffer.add(vcOrigin + "VariableCollimators" + "." + "Y" + "VoltFeedbackRedundant");
            grailHeadersBuffer.add(grailId + "yjaws_vfeedback_red");

            // VariableCollimators - YJawVoltSetpoint
            propNamesBuffer.add(vcOrigin + "VariableCollimators" + "." + "Y" + "VoltSetpoint");
            grailHeadersBuffer.add(grailId + "yjaws_vsetpoint_return");

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.VariableCollimators, new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // Lollipops
        {
            fsOrigin = URN.encode(URNSyntax.DEVICE_FSEU, bdp) + "#";
            grailId = tcuId + "fseu.";
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // lollipops
            for (int i = 1; i <= 9; i++) {
                // Nine first-scatterer status values, indices 0 to 8, under headers
                // lollipop1_outstatus to lollipop9_outstatus without zero padding.
                propNamesBuffer.add(String.format("%s%s[%d]", fsOrigin,
                        "FirstScatterer" + "." + "OutStatus", i - 1));
                grailHeadersBuffer.add(String.format("%slollipop%d_outstatus", grailId, i));
            }

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.Lollipops, new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }

        // wob algo specific
        {
            // Built for every mode, although convert writes it only for uniform scanning.
            grailId = tcuId;
            propNamesBuffer.clear();
            grailHeadersBuffer.clear();

            // AX
            propNamesBuffer.add(ic1Origin + "IonizationChamber." + "AX");
            grailHeadersBuffer.add(grailId + "woblayer.AX");

            // AY
            propNamesBuffer.add(ic1Origin + "IonizationChamber." + "AY");
            grailHeadersBuffer.add(grailId + "woblayer.AY");

            // SIGMA
            propNamesBuffer.add(ic1Origin + "IonizationChamber." + "Sigma");
            grailHeadersBuffer.add(grailId + "woblayer.sigma");

            // set these headers into the map
            mTimeSeries.put(UsDsGrailDataGroup.WobAlgo, new TimeSeries(toArray(propNamesBuffer), toArray(grailHeadersBuffer)));
        }
    }

    /**
     * Take the event file and write time series values
     */
    private void setTimeSeriesPropertyValues(CSVReader reader) throws IOException, ParseException {
        // Only rows with exactly five columns are used: timestamp, origin, index, property, value.
        // Rows with any other count are skipped.
        String[] line = reader.readNext();
        // Carries the last parsed timestamp across rows, so a row with an empty timestamp takes
        // the previous one; rows before the first timestamp are added with a null date.
        Date date = null;

        while (line != null) {
            // parse the concerned lines
            if (line.length == 5) {

                // update the date only if the timestamp is not empty
                if (line[0].length() > 0) {

                    // if first entry, set first date timestamp
                    if (date == null) {
                        // The pattern uses kk, hour of day from 1 to 24; text whose start does not
                        // match raises ParseException out of the constructor.
                        date = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss.SSS").parse(line[0]);

                        // eventually set start time into series
                        for (UsDsGrailDataGroup g : UsDsGrailDataGroup.values()) {
                            // The start time is set once, from the first non-empty timestamp.
                            mTimeSeries.get(g).setStartTime(date);
                        }
                    } else {
                        // otherwise just update the current date
                        date = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss.SSS").parse(line[0]);
                    }
                }

                // add the entry to every time series
                for (UsDsGrailDataGroup g : UsDsGrailDataGroup.values()) {
                    // Each row goes to every group's series, not only the group that declared its
                    // property. Example: origin O, index 3, property P and value 12 give key
                    // O#P[3] with value 12; an empty index column gives O#P.
                    mTimeSeries.get(g).addEntry(date,
                            line[1] + '#' + line[3] + (line[2].equals("") ? "" : '[' + line[2] + ']'),
                            line[4]);
                }
            }

            // next line
            line = reader.readNext();
        }

        // set the last date as end time
        for (UsDsGrailDataGroup g : UsDsGrailDataGroup.values()) {
            // The end time is the last parsed timestamp; if no row had one, it is null and no
            // start time was ever set.
            mTimeSeries.get(g).setEndTime(date);
        }
    }

    /**
     * Write a specific time series into csv file
     */
    private void writeTimeSeries(String filename, TimeSeries timeSeries) throws IOException {
        // Fields are separated by commas with no quote character, so each value is written as it
        // is; FileOutputStream replaces any existing file of that name.
        CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(filename), IoConstants.DEFAULT_CHARSET),
                ',', CSVWriter.NO_QUOTE_CHARACTER);
        writer.writeAll(timeSeries.getAll());
        writer.close();
    }

    /**
     * Convert a list to an array of type string
     */
    private static String[] toArray(List<String> list) {
        // The target array is sized to the list so toArray fills it directly, and later changes to
        // the list do not affect the returned array.
        return list.toArray(new String[list.size()]);
    }

    /**
     * Each constant's id is the suffix of its output file name; declaration order sets the order
     * in which convert writes the files and in which event rows reach the series.
     */
    public enum UsDsGrailDataGroup {
        IonizationChamber1("A"),
        IonizationChamber23("B"),
        IonizationChamberRatio("D"),
        RangeModulator("E"),
        ScanningMagnets("F"),
        B1234E("G"),
        RangeVerifier("H"),
        TcuState("I"),
        VariableCollimators("J"),
        Lollipops("K"),
        WobAlgo("L");

        /**
         * Read directly by convert to build file names such as prefix_A.csv.
         */
        private final String mId;

        UsDsGrailDataGroup(String id){
            this.mId = id;
        }
    }

}
