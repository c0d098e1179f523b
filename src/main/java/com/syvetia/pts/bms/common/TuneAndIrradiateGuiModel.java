/*
 * Contract of the tune-and-irradiate screen model. It offers readable irradiation progress and
 * plan values, commands that drive irradiation and layer navigation, and settable flags for
 * pausing, tuning and popups. It extends PropertyChangeProvider, and its string constants give the
 * property names of its getters. Implementations decide how commands act; the interface only pairs
 * some commands with allowed-queries.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;
import com.syvetia.pts.treatmentroomsession.TreatmentRoomSession;
import com.syvetia.pts.ui.RepaintingType;

public interface TuneAndIrradiateGuiModel extends PropertyChangeProvider {

  /**
   * Each constant is the bean property name of one getter below, for example LAYER_INDEX with
   * getLayerIndex and START_ALLOWED with isStartAllowed, so keep the two in step when renaming.
   */
  public static final String IRRADIATION_TIME_COUNTER = "irradiationTimeCounter";
  public static final String LAYER_IRRADIATION_TIME_COUNTER = "layerIrradiationTimeCounter";
  public static final String PRIMARY_DELIVERED_DOSE = "primaryDeliveredDose";
  public static final String SECONDARY_DELIVERED_DOSE = "secondaryDeliveredDose";
  public static final String BEAM_DETECTED = "beamDetected";
  public static final String IRRADIATION_STATUS = "irradiationStatus";
  public static final String TREATMENT_TERMINATION_STATUS = "treatmentTerminationStatus";
  public static final String PRIMARY_DELIVERED_DOSE_FOR_LAYER = "primaryDeliveredDoseForLayer";
  public static final String SECONDARY_DELIVERED_DOSE_FOR_LAYER = "secondaryDeliveredDoseForLayer";
  public static final String PRIMARY_DOSE_TO_DELIVER_FOR_LAYER = "primaryDoseToDeliverForLayer";
  public static final String SECONDARY_DOSE_TO_DELIVER_FOR_LAYER = "secondaryDoseToDeliverForLayer";
  public static final String TREATMENT_MODE = "treatmentMode";
  public static final String MAX_IRRADIATION_TIME = "maxIrradiationTime";
  public static final String PRIMARY_DOSE_TO_DELIVER = "primaryDoseToDeliver";
  public static final String SECONDARY_DOSE_TO_DELIVER = "secondaryDoseToDeliver";
  public static final String NR_OF_LAYERS = "nrOfLayers";
  public static final String REPAINTING_TYPE = "repaintingType";
  public static final String RANGE_IN_PATIENT = "rangeInPatient";
  public static final String LAYER_MAX_IRRADIATION_TIME = "layerMaxIrradiationTime";
  public static final String LAYER_INDEX = "layerIndex";
  public static final String ELEMENT_ID = "elementId";
  public static final String NR_OF_ELEMENTS = "nrOfElements";
  public static final String START_ALLOWED = "startAllowed";
  public static final String STOP_ALLOWED = "stopAllowed";
  public static final String PAUSE_ALLOWED = "pauseAllowed";
  public static final String PAUSE_BETWEEN_LAYERS = "pauseBetweenLayers";
  public static final String PAUSE_AT_IRRADIATION_END = "pauseAtIrradiationEnd";
  public static final String PAUSE_BETWEEN_TUNING = "pauseBetweenTuning";
  public static final String REPEAT_TUNING = "repeatTuning";
  public static final String TUNING_REQUIRED = "tuningRequired";
  public static final String TREATMENT_ROOM_SESSION = "treatmentRoomSession";
  public static final String DISPLAY_POPUPS = "displayPopups";
  
  /**
   * Doses come in primary and secondary pairs and at two levels, totals and per-layer (the
   * ForLayer getters). Irradiation time follows the same split, with a counter and a maximum for
   * the total and for the layer.
   */
  public int getIrradiationTimeCounter();
  public double getPrimaryDeliveredDose();
  public double getSecondaryDeliveredDose();
  public boolean isBeamDetected();
  public IrradiationStatus getIrradiationStatus();
  public TreatmentTerminationStatus getTreatmentTerminationStatus();
  public int getLayerIndex();
  public int getElementId();
  public int getNrOfElements();
  public RepaintingType getRepaintingType();
  public double getPrimaryDoseToDeliverForLayer();
  public double getSecondaryDoseToDeliverForLayer();
  public double getPrimaryDeliveredDoseForLayer();
  public double getSecondaryDeliveredDoseForLayer();
  public double getRangeInPatient();
  public int getLayerMaxIrradiationTime();
  public int getLayerIrradiationTimeCounter();
  public TreatmentMode getTreatmentMode();
  public int getMaxIrradiationTime();
  public double getPrimaryDoseToDeliver();
  public double getSecondaryDoseToDeliver();
  public int getNrOfLayers();
  public TreatmentRoomSession getTreatmentRoomSession();

  
  /**
   * start, stop and pause each have a matching allowed-query; isPauseAllowed is declared further
   * down.
   */
  public void start();
  public boolean isStartAllowed();
  
  
  public void stop();
  public boolean isStopAllowed();
  
  public void pause();
  
  /**
   * Declared with no allowed-query, like the layer navigation and restartField commands.
   */
  public void authorizeBEB();
  
  public void previousLayer();
  
  public void nextLayer();
  
  /**
   * Takes an int index of the same type that getLayerIndex returns; getNrOfLayers gives the layer
   * count.
   */
  public void gotoLayer(int pLayerIndex);
  
  //Auto tuning property
  public void setPauseBetweenLayers(boolean pPauseBetweenLayers);
  /**
   * Each auto tuning flag is a setter and is-getter pair; the setter for pause at irradiation end
   * sits apart, further down.
   */
  public boolean isPauseBetweenLayers();

  public boolean isPauseAtIrradiationEnd();
  
  public void setPauseBetweenTuning(boolean pPauseBetweenTuning);
  public boolean isPauseBetweenTuning();
  
  
  public void setRepeatTuning(boolean pRepeatTuning);
  public boolean isRepeatTuning();
  
  public void setTuningRequired(boolean pTuningRequired);
  public boolean isTuningRequired();
  
  
  
  
  /**
   * Read-only, unlike the flags around it: no setter is declared.
   */
  public boolean isPauseAllowed();
  public void setPauseAtIrradiationEnd(boolean pPauseAtIrradiationEnd);

  public void restartField();
  
  /**
   * Popup display is a settable flag with its own DISPLAY_POPUPS property name.
   */
  public void setDisplayPopups(boolean pDisplayPopups);
  public boolean isDisplayPopups();


}
