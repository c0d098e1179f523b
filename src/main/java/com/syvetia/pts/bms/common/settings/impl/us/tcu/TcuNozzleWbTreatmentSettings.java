/*
 * Holds the treatment-wide nozzle settings inherited from the RPC NOZZLE_WB_TREATMENT_SETTINGS
 * struct, plus a ten-slot expectedCountPerSubCycle_norm array. It flattens them to a list of boxed
 * values and rebuilds them from one. The constructor checks the struct class version and then
 * zero-fills the array. storeVariableInList appends 59 entries, counting the array as one, and
 * loadVariablesFromIterator reads them back in the same order, so the two methods must change
 * together entry for entry.
 */
package com.syvetia.pts.bms.common.settings.impl.us.tcu;

import com.syvetia.pts.bms.common.rpc.NOZZLE_WB_TREATMENT_SETTINGS;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettings;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettingsHelper;

import java.util.Iterator;
import java.util.List;

public class TcuNozzleWbTreatmentSettings extends NOZZLE_WB_TREATMENT_SETTINGS implements TcuRawSettings {

    private static final long EXPECTED_SERIAL_VERSION_UID = 1947368200373846414L;
    /**
     * Public and mutable; it goes into the list by reference, and a load replaces it wholesale, so
     * holders of the old array do not see loaded values.
     */
    public Object[] expectedCountPerSubCycle_norm;

    public TcuNozzleWbTreatmentSettings() {
        // getClass() here names the runtime class, so a direct instance checks
        // NOZZLE_WB_TREATMENT_SETTINGS; an exception from the check stops construction before the
        // array exists.
        TcuRawSettingsHelper.checkVersion(super.getClass().getSuperclass(), EXPECTED_SERIAL_VERSION_UID);
        expectedCountPerSubCycle_norm = new Object[10];
        for (int i = 0; i < expectedCountPerSubCycle_norm.length; i++) {
            // Each slot holds a boxed Double 0.0, so a store right after construction emits ten
            // doubles rather than nulls.
            expectedCountPerSubCycle_norm[i] = 0.0;
        }
    }

    @Override
    public void storeVariableInList(List<Object> pList) {

        // This order is the list layout: RMLargeWheelPos sits at position 0, the array at position
        // 52 (52 entries precede it), and rveuMinSumForCheck last at 58.
        pList.add(RMLargeWheelPos);
        pList.add(stopUnitRM);

        pList.add(SSPosForTreatment);
        pList.add(VC_X);
        pList.add(VC_Y);

        pList.add(maximumIrradTime);

        pList.add(SSPositionForTuning);
        pList.add(RMPositionForTuning);

        // Pads 1 to 5 for the error thresholds come first, then pads 1 to 5 for the warnings.
        pList.add(doseRatio_pad_1_error);
        pList.add(doseRatio_pad_2_error);
        pList.add(doseRatio_pad_3_error);
        pList.add(doseRatio_pad_4_error);
        pList.add(doseRatio_pad_5_error);
        pList.add(doseRatio_pad_1_warning);
        pList.add(doseRatio_pad_2_warning);
        pList.add(doseRatio_pad_3_warning);
        pList.add(doseRatio_pad_4_warning);
        pList.add(doseRatio_pad_5_warning);

        // The mean and rms groups run high_warning, low_warning, high_error, low_error, while the
        // skewness groups start at low_error and the countPerCycle group at low_warning; the load
        // method mirrors each group's order.
        pList.add(mean_X_IC1_high_warning);
        pList.add(mean_X_IC1_low_warning);
        pList.add(mean_X_IC1_high_error);
        pList.add(mean_X_IC1_low_error);

        pList.add(mean_Y_IC1_high_warning);
        pList.add(mean_Y_IC1_low_warning);
        pList.add(mean_Y_IC1_high_error);
        pList.add(mean_Y_IC1_low_error);

        pList.add(rms_X_IC1_high_warning);
        pList.add(rms_X_IC1_low_warning);
        pList.add(rms_X_IC1_high_error);
        pList.add(rms_X_IC1_low_error);

        pList.add(rms_Y_IC1_high_warning);
        pList.add(rms_Y_IC1_low_warning);
        pList.add(rms_Y_IC1_high_error);
        pList.add(rms_Y_IC1_low_error);

        pList.add(skewness_IC2_low_error);
        pList.add(skewness_IC2_high_error);
        pList.add(skewness_IC2_low_warning);
        pList.add(skewness_IC2_high_warning);

        pList.add(skewness_IC3_low_error);
        pList.add(skewness_IC3_high_error);
        pList.add(skewness_IC3_low_warning);
        pList.add(skewness_IC3_high_warning);

        pList.add(countPerCycle_IC2vsIC3_low_warning);
        pList.add(countPerCycle_IC2vsIC3_high_warning);
        pList.add(countPerCycle_IC2vsIC3_low_error);
        pList.add(countPerCycle_IC2vsIC3_high_error);

        pList.add(countPerCycle_K_IC2);
        pList.add(countPerCycle_K_IC3);

        pList.add(fastAbortLevel_IC1);
        pList.add(fastAbortLevel_IC2);
        pList.add(fastAbortLevel_IC3);
        pList.add(fastAbortLevel_RV);

        // The array reference goes in as a single element, not its ten values.
        pList.add(expectedCountPerSubCycle_norm);

        // The two bin_Nmax thresholds are double; the four entries after them are int, matching
        // the casts on load.
        pList.add(bin_Nmax_error);
        pList.add(bin_Nmax_warning);
        pList.add(bin_Nmax_expected);
        pList.add(binMinDoseForCheck);
        pList.add(iceuMinDoseForCheck);
        pList.add(rveuMinSumForCheck);

    }

    @Override
    public void loadVariablesFromIterator(Iterator<Object> pIterator) {
        // An (int) or (double) cast on an Object unboxes through Integer or Double, so an Integer
        // where a double is read throws ClassCastException. A list shorter than 59 throws
        // NoSuchElementException partway, with earlier fields already replaced.
        RMLargeWheelPos = (int) pIterator.next();
        stopUnitRM = (int) pIterator.next();

        SSPosForTreatment = (int) pIterator.next();
        VC_X = (double) pIterator.next();
        VC_Y = (double) pIterator.next();

        maximumIrradTime = (int) pIterator.next();

        SSPositionForTuning = (int) pIterator.next();
        RMPositionForTuning = (int) pIterator.next();

        doseRatio_pad_1_error = (double) pIterator.next();
        doseRatio_pad_2_error = (double) pIterator.next();
        doseRatio_pad_3_error = (double) pIterator.next();
        doseRatio_pad_4_error = (double) pIterator.next();
        doseRatio_pad_5_error = (double) pIterator.next();
        doseRatio_pad_1_warning = (double) pIterator.next();
        doseRatio_pad_2_warning = (double) pIterator.next();
        doseRatio_pad_3_warning = (double) pIterator.next();
        doseRatio_pad_4_warning = (double) pIterator.next();
        doseRatio_pad_5_warning = (double) pIterator.next();

        mean_X_IC1_high_warning = (double) pIterator.next();
        mean_X_IC1_low_warning = (double) pIterator.next();
        mean_X_IC1_high_error = (double) pIterator.next();
        mean_X_IC1_low_error = (double) pIterator.next();

        mean_Y_IC1_high_warning = (double) pIterator.next();
        mean_Y_IC1_low_warning = (double) pIterator.next();
        mean_Y_IC1_high_error = (double) pIterator.next();
        mean_Y_IC1_low_error = (double) pIterator.next();

        rms_X_IC1_high_warning = (double) pIterator.next();
        rms_X_IC1_low_warning = (double) pIterator.next();
        rms_X_IC1_high_error = (double) pIterator.next();
        rms_X_IC1_low_error = (double) pIterator.next();

        rms_Y_IC1_high_warning = (double) pIterator.next();
        rms_Y_IC1_low_warning = (double) pIterator.next();
        rms_Y_IC1_high_error = (double) pIterator.next();
        rms_Y_IC1_low_error = (double) pIterator.next();

        skewness_IC2_low_error = (double) pIterator.next();
        skewness_IC2_high_error = (double) pIterator.next();
        skewness_IC2_low_warning = (double) pIterator.next();
        skewness_IC2_high_warning = (double) pIterator.next();

        skewness_IC3_low_error = (double) pIterator.next();
        skewness_IC3_high_error = (double) pIterator.next();
        skewness_IC3_low_warning = (double) pIterator.next();
        skewness_IC3_high_warning = (double) pIterator.next();

        countPerCycle_IC2vsIC3_low_warning = (double) pIterator.next();
        countPerCycle_IC2vsIC3_high_warning = (double) pIterator.next();
        countPerCycle_IC2vsIC3_low_error = (double) pIterator.next();
        countPerCycle_IC2vsIC3_high_error = (double) pIterator.next();

        countPerCycle_K_IC2 = (double) pIterator.next();
        countPerCycle_K_IC3 = (double) pIterator.next();

        fastAbortLevel_IC1 = (int) pIterator.next();
        fastAbortLevel_IC2 = (int) pIterator.next();
        fastAbortLevel_IC3 = (int) pIterator.next();
        fastAbortLevel_RV = (int) pIterator.next();

        // The array is taken as delivered, with no length check and no copy, so after a load it
        // may hold other than ten elements.
        expectedCountPerSubCycle_norm = (Object[]) pIterator.next();

        bin_Nmax_error = (double) pIterator.next();
        bin_Nmax_warning = (double) pIterator.next();
        // bin_Nmax_expected is read as int even though the two bin_Nmax values just before it are
        // double.
        bin_Nmax_expected = (int) pIterator.next();
        binMinDoseForCheck = (int) pIterator.next();
        iceuMinDoseForCheck = (int) pIterator.next();
        rveuMinSumForCheck = (int) pIterator.next();
    }
}
