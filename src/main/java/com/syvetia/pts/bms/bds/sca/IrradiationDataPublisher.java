/*
 * Converts beam data-recorder RPC structures for one beam delivery point into sets of typed
 * properties and sends them as property-value events. publishFromRawIrradiationData (live data)
 * and publishEmptyData (the zeroed static structures) both feed publishIc1Data and
 * publishIc23Data. Those two copy the per-strip channels, charges, positions and widths, then run
 * a Gaussian fit on the strip profile for each axis. The last spot id goes to the BAPP receiver
 * for the point and IC data to the BDS devices receiver. Every setter, including setNozzleTypes,
 * must run before any publish call, or the lookups below hit null.
 */
package com.syvetia.pts.bms.bds.sca;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.property.GenericPropertyFactory;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyFactory;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.math.gaussian.EcubtcuGaussianFit;
import com.syvetia.icompx.math.gaussian.GaussianFit;
import com.syvetia.pts.bms.common.URN;
import com.syvetia.pts.bms.common.URNSyntax;
import com.syvetia.pts.bms.common.settings.impl.Ic;
import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;
import com.syvetia.pts.bms.common.utilities.StripsUtil;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.NozzleType;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.OptionalScanningControllerBeamDataAtNozzleEntrance;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcCurrentData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.ScanningControllerBeamDataAtNozzleEntrance;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Required;

/**
 * Publishes IC irradiation data in a general format after convertion them from RPC format.
 */
public class IrradiationDataPublisher {

    private static final Logger LOGGER = Logger.getLogger(IrradiationDataPublisher.class);

    // zeroed data sent by publishEmptyData
    private static final OptionalScanningControllerBeamDataAtNozzleEntrance EMPTY_IC1_DATA;
    /**
     * Shared by every publishEmptyData call and never written after the static block, so all
     * delivery points publish from the same zeroed instances.
     */
    private static final PbsDataRecorderRpcCurrentData EMPTY_IC23_DATA;

    // IC1
    private PropertyDefinition mIc1XChannelsDef;
    private PropertyDefinition mIc1YChannelsDef;
    private PropertyDefinition mIc1XChargeDef;
    private PropertyDefinition mIc1YChargeDef;
    private PropertyDefinition mIc1XBeamPositionDef;
    private PropertyDefinition mIc1YBeamPositionDef;
    private PropertyDefinition mIc1XBeamWidthDef;
    private PropertyDefinition mIc1YBeamWidthDef;
    private PropertyDefinition mIc1XGaussPositionDef;
    private PropertyDefinition mIc1YGaussPositionDef;
    private PropertyDefinition mIc1XGaussWidthDef;
    private PropertyDefinition mIc1YGaussWidthDef;

    // IC2/3
    private PropertyDefinition mX2ChannelsDef;
    private PropertyDefinition mY2ChannelsDef;
    private PropertyDefinition mPrimaryChargeDef;
    private PropertyDefinition mSecondaryChargeDef;
    private PropertyDefinition mX2BeamPositionDef;
    private PropertyDefinition mY2BeamPositionDef;
    private PropertyDefinition mX2BeamWidthDef;
    private PropertyDefinition mY2BeamWidthDef;
    private PropertyDefinition mX2GaussPositionDef;
    private PropertyDefinition mY2GaussPositionDef;
    private PropertyDefinition mX2GaussWidthDef;
    private PropertyDefinition mY2GaussWidthDef;

    // SC
    private PropertyDefinition mScanningControllerLastSpotId;

    /**
     * Built by setNozzleTypes, one strip configuration per delivery point; it decides how many
     * strips are published and where they sit for the fit.
     */
    private Map<BeamDeliveryPoint, IcStripConfig> mIcStripConfigs;
    /**
     * Receivers for IC1 and IC2/3 events, keyed by delivery point; a point with no entry gives a
     * null receiver and publish then fails.
     */
    private Map<BeamDeliveryPoint, EventReceiver> mBdsDevicesNotifSenders;
    /**
     * Receivers for the scanning-controller last-spot-id event only.
     */
    private Map<BeamDeliveryPoint, EventReceiver> mBappNotifSenders;
    private EventFactory mEventFactory;
    /**
     * Created here rather than injected; it builds each Property from a definition, a value and,
     * for channels, a strip index.
     */
    private PropertyFactory mFactory = new GenericPropertyFactory();

    static {
        // dataAvailable is set to 0 because publishIc1Data publishes only when that field is 0, so
        // the empty IC1 data is actually sent.
        EMPTY_IC1_DATA = new OptionalScanningControllerBeamDataAtNozzleEntrance();
        EMPTY_IC1_DATA.dataAvailable = 0;
        EMPTY_IC1_DATA.nozzleEntranceElementData = new ScanningControllerBeamDataAtNozzleEntrance();
        // Arrays are sized to the full channel count so the strip loops, which never run past that
        // count, stay in bounds; every other numeric field keeps its default of zero.
        EMPTY_IC1_DATA.nozzleEntranceElementData.xChannels = new float[Ic.getChannelCount()];
        EMPTY_IC1_DATA.nozzleEntranceElementData.yChannels = new float[Ic.getChannelCount()];
        // Positions default to 0.0f here, not -10000, so publishing empty data still runs the
        // Gaussian fits, on all-zero strip values.
        EMPTY_IC23_DATA = new PbsDataRecorderRpcCurrentData();
        EMPTY_IC23_DATA.xChannels = new float[Ic.getChannelCount()];
        EMPTY_IC23_DATA.yChannels = new float[Ic.getChannelCount()];
    }

    @Required
    public void setBdsDevicesNotifSenders(Map<BeamDeliveryPoint, EventReceiver> pNotifSenders) {
        mBdsDevicesNotifSenders = pNotifSenders;
    }

    @Required
    public void setBappNotifSenders(Map<BeamDeliveryPoint, EventReceiver> pNotifSenders) {
        mBappNotifSenders = pNotifSenders;
    }

    @Required
    public void setEventFactory(EventFactory pEventFactory) {
        mEventFactory = pEventFactory;
    }

    // IC1 Properties ............................................................

    @Required
    public void setIc1XChannelsDefinition(final PropertyDefinition pDef) {
        mIc1XChannelsDef = pDef;
    }

    @Required
    public void setIc1YChannelsDefinition(final PropertyDefinition pDef) {
        mIc1YChannelsDef = pDef;
    }

    @Required
    public void setIc1XChargeDefinition(final PropertyDefinition pDef) {
        mIc1XChargeDef = pDef;
    }

    @Required
    public void setIc1YChargeDefinition(final PropertyDefinition pDef) {
        mIc1YChargeDef = pDef;
    }

    @Required
    public void setIc1XBeamPositionDefinition(final PropertyDefinition pDef) {
        mIc1XBeamPositionDef = pDef;
    }

    @Required
    public void setIc1YBeamPositionDefinition(final PropertyDefinition pDef) {
        mIc1YBeamPositionDef = pDef;
    }

    @Required
    public void setIc1XBeamWidthDefinition(final PropertyDefinition pDef) {
        mIc1XBeamWidthDef = pDef;
    }

    @Required
    public void setIc1YBeamWidthDefinition(final PropertyDefinition pDef) {
        mIc1YBeamWidthDef = pDef;
    }

    @Required
    public void setIc1XGaussPositionDefinition(final PropertyDefinition pDef) {
        mIc1XGaussPositionDef = pDef;
    }

    @Required
    public void setIc1YGaussPositionDefinition(final PropertyDefinition pDef) {
        mIc1YGaussPositionDef = pDef;
    }

    @Required
    public void setIc1XGaussWidthDefinition(final PropertyDefinition pDef) {
        mIc1XGaussWidthDef = pDef;
    }

    @Required
    public void setIc1YGaussWidthDefinition(final PropertyDefinition pDef) {
        mIc1YGaussWidthDef = pDef;
    }

    // IC2/3 Properties ............................................................

    @Required
    public void setX2ChannelsDefinition(final PropertyDefinition pDef) {
        mX2ChannelsDef = pDef;
    }

    @Required
    public void setY2ChannelsDefinition(final PropertyDefinition pDef) {
        mY2ChannelsDef = pDef;
    }

    @Required
    public void setPrimaryChargeDefinition(final PropertyDefinition pDef) {
        mPrimaryChargeDef = pDef;
    }

    @Required
    public void setSecondaryChargeDefinition(final PropertyDefinition pDef) {
        mSecondaryChargeDef = pDef;
    }

    @Required
    public void setX2BeamPositionDefinition(final PropertyDefinition pDef) {
        mX2BeamPositionDef = pDef;
    }

    @Required
    public void setY2BeamPositionDefinition(final PropertyDefinition pDef) {
        mY2BeamPositionDef = pDef;
    }

    @Required
    public void setX2BeamWidthDefinition(final PropertyDefinition pDef) {
        mX2BeamWidthDef = pDef;
    }

    @Required
    public void setY2BeamWidthDefinition(final PropertyDefinition pDef) {
        mY2BeamWidthDef = pDef;
    }

    @Required
    public void setX2GaussPositionDefinition(final PropertyDefinition pDef) {
        mX2GaussPositionDef = pDef;
    }

    @Required
    public void setY2GaussPositionDefinition(final PropertyDefinition pDef) {
        mY2GaussPositionDef = pDef;
    }

    @Required
    public void setX2GaussWidthDefinition(final PropertyDefinition pDef) {
        mX2GaussWidthDef = pDef;
    }

    @Required
    public void setY2GaussWidthDefinition(final PropertyDefinition pDef) {
        mY2GaussWidthDef = pDef;
    }

    // Scanning controller Properties ....................................................

    @Required
    public void setScanningControllerLastSpotIdDefinition(final PropertyDefinition pDef) {
        mScanningControllerLastSpotId = pDef;
    }

    @Required
    public void setNozzleTypes(final Map<BeamDeliveryPoint, NozzleType> pNozzleTypes) {
        // Replaces any earlier configuration; the whole nozzle-type map goes to each
        // IcStripConfig, not just that point's entry.
        mIcStripConfigs = new HashMap<>(pNozzleTypes.size());
        for (BeamDeliveryPoint bdp : pNozzleTypes.keySet()) {
            mIcStripConfigs.put(bdp, new IcStripConfig(pNozzleTypes, bdp));
        }
    }

    /**
     * Publishes zeroed IC data.
     */
    public void publishEmptyData(BeamDeliveryPoint pBeamDeliveryPoint) {
        // A delivery point missing from the nozzle-type map gives null here, and the next line
        // throws NullPointerException.
        IcStripConfig pStripConfig = mIcStripConfigs.get(pBeamDeliveryPoint);

        // IC1 is published before IC2/3, so receivers get two separate events per call, in that
        // order.
        publishIc1Data(pStripConfig.getIc1(), EMPTY_IC1_DATA, pBeamDeliveryPoint);
        publishIc23Data(pStripConfig.getIc23(), EMPTY_IC23_DATA, pBeamDeliveryPoint);
    }

    /**
     * Publishes the last spot id (when non-zero), then the IC1 and IC2/3 data.
     */
    public void publishFromRawIrradiationData(PbsDataRecorderRpcCurrentData pIrradiationData,
                                              BeamDeliveryPoint pBeamDeliveryPoint, int pLastSpotId) {
        // A last spot id of 0 means no spot-id event is sent; the IC data below is published
        // either way.
        if (pLastSpotId != 0) {
            final Set<Property<?>> lastSpotIdProperty = new TreeSet<>();
            lastSpotIdProperty.add(mFactory.createProperty(mScanningControllerLastSpotId, pLastSpotId));
            // The event origin is the scanning-controller URN with no delivery point, while the
            // receiver is still chosen by delivery point.
            publish(mEventFactory.createPropertiesValueEvent(URN.encode(URNSyntax.DEVICE_SC), lastSpotIdProperty),
                    mBappNotifSenders.get(pBeamDeliveryPoint));
        }

        IcStripConfig pStripConfig = mIcStripConfigs.get(pBeamDeliveryPoint);
        // IC1 values come from the nested nozzle-entrance structure of the same recorder snapshot
        // used for IC2/3.
        publishIc1Data(pStripConfig.getIc1(), pIrradiationData.nozzleEntranceElementData, pBeamDeliveryPoint);
        publishIc23Data(pStripConfig.getIc23(), pIrradiationData, pBeamDeliveryPoint);
    }

    /**
     * Conversion of IC1 data.
     */
    private void publishIc1Data(final Ic pIc1, final OptionalScanningControllerBeamDataAtNozzleEntrance pData, BeamDeliveryPoint pBeamDeliveryPoint) {
        // Builds and sends an event only when dataAvailable is 0; any other value returns without
        // publishing anything.
        if (pData.dataAvailable == 0) {
            Set<Property<?>> ic1Values = new TreeSet<>();

            //Using the determined Number of Strips, for cases where the IC has fewer strips than channels.
            int loopsize = ((Ic.getChannelCount() < pIc1.getStripsCount()) ? Ic.getChannelCount() : pIc1.getStripsCount());

            // loopsize is the smaller of channel count and strip count, e.g. 32 channels with 24
            // strips publishes indices 0 to 23 and ignores the rest.
            for (int i = 0; i < loopsize; i++) {
                ic1Values.add(mFactory.createProperty(mIc1XChannelsDef,
                        (double) pData.nozzleEntranceElementData.xChannels[i], i));
                ic1Values.add(mFactory.createProperty(mIc1YChannelsDef,
                        (double) pData.nozzleEntranceElementData.yChannels[i], i));
            }

            // The recorder dose fields are published under the charge definitions, widened from
            // float to double like every value here.
            ic1Values.add(mFactory.createProperty(mIc1XChargeDef, (double) pData.nozzleEntranceElementData.xDose));
            ic1Values.add(mFactory.createProperty(mIc1YChargeDef, (double) pData.nozzleEntranceElementData.yDose));

            ic1Values.add(mFactory.createProperty(mIc1XBeamPositionDef, (double) pData.nozzleEntranceElementData.xPosition));
            ic1Values.add(mFactory.createProperty(mIc1YBeamPositionDef, (double) pData.nozzleEntranceElementData.yPosition));

            ic1Values.add(mFactory.createProperty(mIc1XBeamWidthDef, (double) pData.nozzleEntranceElementData.xWidth));
            ic1Values.add(mFactory.createProperty(mIc1YBeamWidthDef, (double) pData.nozzleEntranceElementData.yWidth));

            // Strip positions and the offset are shared by the X and Y fits below, so both axes
            // use the same strip layout.
            double[] ic1pos = pIc1.getStripsPositions();
            double ic1Offset = pIc1.getStripsOffset();

            // A reported position of exactly -10000 skips the fit and publishes -10000 for both
            // Gaussian position and width on that axis.
            if (pData.nozzleEntranceElementData.xPosition == -10000.0f) {
                ic1Values.add(mFactory.createProperty(mIc1XGaussPositionDef, -10000.0d));
                ic1Values.add(mFactory.createProperty(mIc1XGaussWidthDef, -10000.0d));
            } else {
                // The fit runs on the values the Ic derives from the raw channel array, paired
                // with the strip positions, not on the loop-limited channels above.
                double[] values = pIc1.getStripsValues(pData.nozzleEntranceElementData.xChannels);
                GaussianFit g = new EcubtcuGaussianFit();
                // A new fitter per axis keeps the X result from leaking into Y; fit returns false
                // when it fails.
                boolean ok = g.fit(ic1pos, values, 20, 1);

                // On success the fitted center is passed through StripsUtil.getCorrectedValue with
                // the reported position and strip offset; on failure -10000 is published, matching
                // the skipped case.
                ic1Values.add(mFactory.createProperty(mIc1XGaussPositionDef, ok
                        ? StripsUtil.getCorrectedValue(g.getCenter(), pData.nozzleEntranceElementData.xPosition, ic1Offset) : -10000.0d));
                // The sigma is published as is, without the correction the center gets.
                ic1Values.add(mFactory.createProperty(mIc1XGaussWidthDef, ok ? g.getSigma() : -10000.0d));
            }

            // The Y axis repeats the X logic, keyed on yPosition and yChannels.
            if (pData.nozzleEntranceElementData.yPosition == -10000.0f) {
                ic1Values.add(mFactory.createProperty(mIc1YGaussPositionDef, -10000.0d));
                ic1Values.add(mFactory.createProperty(mIc1YGaussWidthDef, -10000.0d));
            } else {
                double[] values = pIc1.getStripsValues(pData.nozzleEntranceElementData.yChannels);
                GaussianFit g = new EcubtcuGaussianFit();
                boolean ok = g.fit(ic1pos, values, 20, 1);

                ic1Values.add(mFactory.createProperty(mIc1YGaussPositionDef, ok
                        ? StripsUtil.getCorrectedValue(g.getCenter(), pData.nozzleEntranceElementData.yPosition, ic1Offset) : -10000.0d));
                ic1Values.add(mFactory.createProperty(mIc1YGaussWidthDef, ok ? g.getSigma() : -10000.0d));
            }

            // The IC event origin URN includes the delivery point, unlike the scanning-controller
            // one.
            String icOrigin = URN.encode(URNSyntax.DEVICE_IC, pBeamDeliveryPoint);
            publish(mEventFactory.createPropertiesValueEvent(icOrigin, ic1Values), mBdsDevicesNotifSenders.get(pBeamDeliveryPoint));
        }
    }

    /**
     * Conversion of IC2/3 data.
     */
    private void publishIc23Data(final Ic pIc23, final PbsDataRecorderRpcCurrentData pIrradiationData, BeamDeliveryPoint pBeamDeliveryPoint) {
        // Same flow as publishIc1Data except that no dataAvailable check exists, so IC2/3 data is
        // published on every call.
        Set<Property<?>> ic23Values = new TreeSet<>();

        //Using the determined Number of Strips, for cases where the IC has fewer strips than channels.
        int loopsize = ((Ic.getChannelCount() < pIc23.getStripsCount()) ? Ic.getChannelCount() : pIc23.getStripsCount());

        // Bounded by the same min(channel count, strip count) rule as IC1.
        for (int i = 0; i < loopsize; i++) {
            ic23Values.add(mFactory.createProperty(mX2ChannelsDef, (double) pIrradiationData.xChannels[i], i));
            ic23Values.add(mFactory.createProperty(mY2ChannelsDef, (double) pIrradiationData.yChannels[i], i));
        }

        // primaryDose and redundantDose map to the primary and secondary charge definitions.
        ic23Values.add(mFactory.createProperty(mPrimaryChargeDef, (double) pIrradiationData.primaryDose));
        ic23Values.add(mFactory.createProperty(mSecondaryChargeDef, (double) pIrradiationData.redundantDose));

        ic23Values.add(mFactory.createProperty(mX2BeamPositionDef, (double) pIrradiationData.xPosition));
        ic23Values.add(mFactory.createProperty(mY2BeamPositionDef, (double) pIrradiationData.yPosition));

        ic23Values.add(mFactory.createProperty(mX2BeamWidthDef, (double) pIrradiationData.xWidth));
        ic23Values.add(mFactory.createProperty(mY2BeamWidthDef, (double) pIrradiationData.yWidth));

        // IC2/3 uses its own strip positions and offset from the configuration, separate from
        // IC1's.
        double[] ic23pos = pIc23.getStripsPositions();
        double ic23Offset = pIc23.getStripsOffset();

        // The -10000 check compares the raw float field, so only that exact value skips the fit.
        if (pIrradiationData.xPosition == -10000.0f) {
            ic23Values.add(mFactory.createProperty(mX2GaussPositionDef, -10000.0d));
            ic23Values.add(mFactory.createProperty(mX2GaussWidthDef, -10000.0d));
        } else {
            // Strip values are derived from the full xChannels array, the same way as for IC1.
            double[] values = pIc23.getStripsValues(pIrradiationData.xChannels);
            GaussianFit g = new EcubtcuGaussianFit();
            boolean ok = g.fit(ic23pos, values, 20, 1);

            // A failed fit and a skipped fit give the same -10000 output, so receivers cannot tell
            // them apart.
            ic23Values.add(mFactory.createProperty(mX2GaussPositionDef, ok
                    ? StripsUtil.getCorrectedValue(g.getCenter(), pIrradiationData.xPosition, ic23Offset) : -10000.0d));
            ic23Values.add(mFactory.createProperty(mX2GaussWidthDef, ok ? g.getSigma() : -10000.0d));
        }

        if (pIrradiationData.yPosition == -10000.0f) {
            ic23Values.add(mFactory.createProperty(mY2GaussPositionDef, -10000.0d));
            ic23Values.add(mFactory.createProperty(mY2GaussWidthDef, -10000.0d));
        } else {
            double[] values = pIc23.getStripsValues(pIrradiationData.yChannels);
            GaussianFit g = new EcubtcuGaussianFit();
            boolean ok = g.fit(ic23pos, values, 20, 1);

            ic23Values.add(mFactory.createProperty(mY2GaussPositionDef, ok
                    ? StripsUtil.getCorrectedValue(g.getCenter(), pIrradiationData.yPosition, ic23Offset) : -10000.0d));
            ic23Values.add(mFactory.createProperty(mY2GaussWidthDef, ok ? g.getSigma() : -10000.0d));
        }

        // Sent to the same BDS devices receiver as the IC1 event, as a separate event.
        String icOrigin = URN.encode(URNSyntax.DEVICE_IC, pBeamDeliveryPoint);
        publish(mEventFactory.createPropertiesValueEvent(icOrigin, ic23Values), mBdsDevicesNotifSenders.get(pBeamDeliveryPoint));
    }

    /**
     * Shared by every publish path: it logs the event at debug level, then hands it to the
     * receiver on the caller's thread.
     */
    private void publish(Event pEvent, EventReceiver pEventReceiver) {
        LOGGER.debug("Sending event [%s] to %s", pEvent, pEventReceiver);
        // A null receiver, from a delivery point missing in the relevant map, throws
        // NullPointerException here, after the event has been built.
        pEventReceiver.receive(pEvent);
    }
}
