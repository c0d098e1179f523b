/*
 * Extends the generated double-scattering settings structure with two extra fields and flattens
 * every setting into a positional list of boxed values and back. BCModFile is written by XStream
 * through BcmModFileConverter as a list of character codes, so "AB" appears as "[65, 66]".
 * storeVariableInList appends 79 values in a fixed order and loadVariablesFromIterator reads them
 * back in exactly that order. The two methods share no state besides the fields themselves, so the
 * only link between them is that order. The constructor checks the superclass version and fills
 * the normalized count array with ten zeros.
 */
package com.syvetia.pts.bms.common.settings.impl.ds.tcu;

import com.syvetia.pts.bms.common.rpc.NOZZLE_DS_TREATMENT_SETTINGS;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettings;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettingsHelper;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Iterator;
import java.util.List;

/**
 * Subclass to automate variable storage/retrieval from the super class structure.
 */
public class TcuNozzleDsTreatmentSettings extends NOZZLE_DS_TREATMENT_SETTINGS implements TcuRawSettings
{

   /**
    * Expected serial version UID of the super class.
    */
   private static final long EXPECTED_SERIAL_VERSION_UID = 2187785149027157910L;

   /**
    * Bcmod file
    */
   @XStreamConverter(BcmModFileConverter.class)
   public String BCModFile = "Dummy";
   
   
   /**
    * The expected normalized values 'expectedCountPerSubCycle_norm'.
    */
   public Object[] expectedCountPerSubCycle_norm;
  

   /**
    * Constructor
    */
   public TcuNozzleDsTreatmentSettings()
   {
      // The superclass constructor runs first, so its fields hold their initial values before the
      // version check and array setup below.
      super(); 
      // getClass is final, so super.getClass() still returns the runtime class; for an instance of
      // exactly this type the superclass compared against EXPECTED_SERIAL_VERSION_UID is
      // NOZZLE_DS_TREATMENT_SETTINGS.
      TcuRawSettingsHelper.checkVersion(super.getClass().getSuperclass(), EXPECTED_SERIAL_VERSION_UID);
      // The array is declared as Object[] so it can travel through the positional list as a single
      // element, with ten slots here.
      this.expectedCountPerSubCycle_norm = new Object[10];

      for (int i = 0; i < this.expectedCountPerSubCycle_norm.length; i++)
      {
         // Each slot gets a boxed zero, so a freshly built instance never holds null entries in
         // this array.
         this.expectedCountPerSubCycle_norm[i] = Double.valueOf(0.0); 
      }
   }
   

   /**
    * {@inheritDoc}
    */
   @Override
   public void storeVariableInList(List<Object> pList)
   {
      // Positions here are the contract with loadVariablesFromIterator: the value added at index i
      // is read back as the i-th next() there. Primitives are boxed so that ints, doubles, the
      // String and the array can share one Object list. For example, index 8 holds BCModFile and
      // index 43 holds the normalized count array.
      pList.add(Integer.valueOf(this.FSBinValue));
      pList.add(Integer.valueOf(this.RMPos));
      pList.add(Integer.valueOf(this.SSPos));
      pList.add(Double.valueOf(this.VC_X));
      pList.add(Double.valueOf(this.VC_Y));
      pList.add(Double.valueOf(this.boxBWidth));
      pList.add(Double.valueOf(this.RVMaxChannel_exp));
      pList.add(Integer.valueOf(this.stopUnitRM));
      // The file is stored as the raw String; the character-code form used by the XStream
      // converter plays no part in this list.
      pList.add(this.BCModFile);   
      pList.add(Integer.valueOf(this.maxIrradTime));
      pList.add(Double.valueOf(this.countPerCycle_IC2vsIC3_low_warning));
      pList.add(Double.valueOf(this.countPerCycle_IC2vsIC3_high_warning));
      pList.add(Double.valueOf(this.countPerCycle_IC2vsIC3_low_error));
      pList.add(Double.valueOf(this.countPerCycle_IC2vsIC3_high_error));
      pList.add(Double.valueOf(this.countPerCycle_K_IC2));
      pList.add(Double.valueOf(this.countPerCycle_K_IC3));
      pList.add(Double.valueOf(this.doseRatio_pad_1_error));
      pList.add(Double.valueOf(this.doseRatio_pad_2_error));
      pList.add(Double.valueOf(this.doseRatio_pad_3_error));
      pList.add(Double.valueOf(this.doseRatio_pad_4_error));
      pList.add(Double.valueOf(this.doseRatio_pad_5_error));
      pList.add(Double.valueOf(this.doseRatio_pad_1_warning));
      pList.add(Double.valueOf(this.doseRatio_pad_2_warning));
      pList.add(Double.valueOf(this.doseRatio_pad_3_warning));
      pList.add(Double.valueOf(this.doseRatio_pad_4_warning));
      pList.add(Double.valueOf(this.doseRatio_pad_5_warning));
      pList.add(Double.valueOf(this.mean_X_IC1_high_warning));
      pList.add(Double.valueOf(this.mean_X_IC1_low_warning));
      pList.add(Double.valueOf(this.mean_X_IC1_high_error));
      pList.add(Double.valueOf(this.mean_X_IC1_low_error));
      pList.add(Double.valueOf(this.mean_Y_IC1_high_warning));
      pList.add(Double.valueOf(this.mean_Y_IC1_low_warning));
      pList.add(Double.valueOf(this.mean_Y_IC1_high_error));
      pList.add(Double.valueOf(this.mean_Y_IC1_low_error));
      pList.add(Double.valueOf(this.rms_X_IC1_high_warning));
      pList.add(Double.valueOf(this.rms_X_IC1_low_warning));
      pList.add(Double.valueOf(this.rms_X_IC1_high_error));
      pList.add(Double.valueOf(this.rms_X_IC1_low_error));
      pList.add(Double.valueOf(this.rms_Y_IC1_high_warning));
      pList.add(Double.valueOf(this.rms_Y_IC1_low_warning));
      pList.add(Double.valueOf(this.rms_Y_IC1_high_error));
      pList.add(Double.valueOf(this.rms_Y_IC1_low_error));
      pList.add(Double.valueOf(this.expectedRatio_IC2vsIC1));
      // The array itself is added, not a copy, so the list and this object share it and a change
      // to an element shows in both.
      pList.add(this.expectedCountPerSubCycle_norm);
      pList.add(Double.valueOf(this.bin_Nmax_error));
      pList.add(Double.valueOf(this.bin_Nmax_warning));
      pList.add(Integer.valueOf(this.bin_Nmax_expected));
      pList.add(Double.valueOf(this.kurtosis_IC2_low_error));
      pList.add(Double.valueOf(this.kurtosis_IC2_high_error));
      pList.add(Double.valueOf(this.kurtosis_IC2_low_warning));
      pList.add(Double.valueOf(this.kurtosis_IC2_high_warning));
      pList.add(Double.valueOf(this.kurtosis_IC3_low_error));
      pList.add(Double.valueOf(this.kurtosis_IC3_high_error));
      pList.add(Double.valueOf(this.kurtosis_IC3_low_warning));
      pList.add(Double.valueOf(this.kurtosis_IC3_high_warning));
      pList.add(Double.valueOf(this.skewness_IC2_low_error));
      pList.add(Double.valueOf(this.skewness_IC2_high_error));
      pList.add(Double.valueOf(this.skewness_IC2_low_warning));
      pList.add(Double.valueOf(this.skewness_IC2_high_warning));
      pList.add(Double.valueOf(this.skewness_IC3_low_error));
      pList.add(Double.valueOf(this.skewness_IC3_high_error));
      pList.add(Double.valueOf(this.skewness_IC3_low_warning));
      pList.add(Double.valueOf(this.skewness_IC3_high_warning));
      pList.add(Integer.valueOf(this.fastAbortLevel_IC1));
      pList.add(Integer.valueOf(this.fastAbortLevel_IC2));
      pList.add(Integer.valueOf(this.fastAbortLevel_IC3));
      pList.add(Integer.valueOf(this.fastAbortLevel_RV));
      pList.add(Integer.valueOf(this.expectedCountPerCycle_IC2));
      pList.add(Integer.valueOf(this.presetCount_IC2));
      pList.add(Integer.valueOf(this.presetCount_IC3));
      pList.add(Double.valueOf(this.a0_IC_X));
      pList.add(Double.valueOf(this.a1_IC_X));
      pList.add(Double.valueOf(this.IC_X));
      pList.add(Double.valueOf(this.a0_IC_Y));
      pList.add(Double.valueOf(this.a1_IC_Y));
      pList.add(Double.valueOf(this.IC_Y));
      pList.add(Integer.valueOf(this.binMinDoseForCheck));
      pList.add(Integer.valueOf(this.iceuMinDoseForCheck));
      // This is the 79th and last value; a field appended here must also be read at the end of
      // loadVariablesFromIterator, or every later position will shift.
      pList.add(Integer.valueOf(this.rveuMinSumForCheck));
   }

   
   /**
    * {@inheritDoc}
    */
   @Override
   public void loadVariablesFromIterator(Iterator<Object> pIterator)
   {
      // Reads values back in the same order they were stored. Each cast must match the boxed type
      // at that position, so an Integer where a Double is expected throws ClassCastException. An
      // iterator with fewer than 79 elements throws NoSuchElementException partway through,
      // leaving the fields set so far already changed.
      this.FSBinValue = (Integer) pIterator.next();
      this.RMPos = (Integer) pIterator.next();
      this.SSPos = (Integer) pIterator.next();
      this.VC_X = (Double) pIterator.next();
      this.VC_Y = (Double) pIterator.next();
      this.boxBWidth = (Double) pIterator.next();
      this.RVMaxChannel_exp = (Double) pIterator.next();
      this.stopUnitRM = (Integer) pIterator.next();
      // BCModFile is restored exactly as stored, with no conversion between character codes and
      // text.
      this.BCModFile = (String) pIterator.next(); 
      this.maxIrradTime = (Integer) pIterator.next();
      this.countPerCycle_IC2vsIC3_low_warning = (Double) pIterator.next();
      this.countPerCycle_IC2vsIC3_high_warning = (Double) pIterator.next();
      this.countPerCycle_IC2vsIC3_low_error = (Double) pIterator.next();
      this.countPerCycle_IC2vsIC3_high_error = (Double) pIterator.next();
      this.countPerCycle_K_IC2 = (Double) pIterator.next();
      this.countPerCycle_K_IC3 = (Double) pIterator.next();
      this.doseRatio_pad_1_error = (Double) pIterator.next();
      this.doseRatio_pad_2_error = (Double) pIterator.next();
      this.doseRatio_pad_3_error = (Double) pIterator.next();
      this.doseRatio_pad_4_error = (Double) pIterator.next();
      this.doseRatio_pad_5_error = (Double) pIterator.next();
      this.doseRatio_pad_1_warning = (Double) pIterator.next();
      this.doseRatio_pad_2_warning = (Double) pIterator.next();
      this.doseRatio_pad_3_warning = (Double) pIterator.next();
      this.doseRatio_pad_4_warning = (Double) pIterator.next();
      this.doseRatio_pad_5_warning = (Double) pIterator.next();
      this.mean_X_IC1_high_warning = (Double) pIterator.next();
      this.mean_X_IC1_low_warning = (Double) pIterator.next();
      this.mean_X_IC1_high_error = (Double) pIterator.next();
      this.mean_X_IC1_low_error = (Double) pIterator.next();
      this.mean_Y_IC1_high_warning = (Double) pIterator.next();
      this.mean_Y_IC1_low_warning = (Double) pIterator.next();
      this.mean_Y_IC1_high_error = (Double) pIterator.next();
      this.mean_Y_IC1_low_error = (Double) pIterator.next();
      this.rms_X_IC1_high_warning = (Double) pIterator.next();
      this.rms_X_IC1_low_warning = (Double) pIterator.next();
      this.rms_X_IC1_high_error = (Double) pIterator.next();
      this.rms_X_IC1_low_error = (Double) pIterator.next();
      this.rms_Y_IC1_high_warning = (Double) pIterator.next();
      this.rms_Y_IC1_low_warning = (Double) pIterator.next();
      this.rms_Y_IC1_high_error = (Double) pIterator.next();
      this.rms_Y_IC1_low_error = (Double) pIterator.next();
      this.expectedRatio_IC2vsIC1 = (Double) pIterator.next();
      // The loaded array replaces the one built by the constructor. Its length is not checked, so
      // it may differ from ten.
      this.expectedCountPerSubCycle_norm = (Object[]) pIterator.next();
      this.bin_Nmax_error = (Double) pIterator.next();
      this.bin_Nmax_warning = (Double) pIterator.next();
      this.bin_Nmax_expected = (Integer) pIterator.next();
      this.kurtosis_IC2_low_error = (Double) pIterator.next();
      this.kurtosis_IC2_high_error = (Double) pIterator.next();
      this.kurtosis_IC2_low_warning = (Double) pIterator.next();
      this.kurtosis_IC2_high_warning = (Double) pIterator.next();
      this.kurtosis_IC3_low_error = (Double) pIterator.next();
      this.kurtosis_IC3_high_error = (Double) pIterator.next();
      this.kurtosis_IC3_low_warning = (Double) pIterator.next();
      this.kurtosis_IC3_high_warning = (Double) pIterator.next();
      this.skewness_IC2_low_error = (Double) pIterator.next();
      this.skewness_IC2_high_error = (Double) pIterator.next();
      this.skewness_IC2_low_warning = (Double) pIterator.next();
      this.skewness_IC2_high_warning = (Double) pIterator.next();
      this.skewness_IC3_low_error = (Double) pIterator.next();
      this.skewness_IC3_high_error = (Double) pIterator.next();
      this.skewness_IC3_low_warning = (Double) pIterator.next();
      this.skewness_IC3_high_warning = (Double) pIterator.next();
      this.fastAbortLevel_IC1 = (Integer) pIterator.next();
      this.fastAbortLevel_IC2 = (Integer) pIterator.next();
      this.fastAbortLevel_IC3 = (Integer) pIterator.next();
      this.fastAbortLevel_RV = (Integer) pIterator.next();
      this.expectedCountPerCycle_IC2 = (Integer) pIterator.next();
      this.presetCount_IC2 = (Integer) pIterator.next();
      this.presetCount_IC3 = (Integer) pIterator.next();
      this.a0_IC_X = (Double) pIterator.next();
      this.a1_IC_X = (Double) pIterator.next();
      this.IC_X = (Double) pIterator.next();
      this.a0_IC_Y = (Double) pIterator.next();
      this.a1_IC_Y = (Double) pIterator.next();
      this.IC_Y = (Double) pIterator.next();
      this.binMinDoseForCheck = (Integer) pIterator.next();
      this.iceuMinDoseForCheck = (Integer) pIterator.next();
      // Reading stops after the 79th element, so any further elements the iterator holds are left
      // unread.
      this.rveuMinSumForCheck = (Integer) pIterator.next();
   }
}
