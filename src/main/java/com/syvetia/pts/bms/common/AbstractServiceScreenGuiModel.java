/*
 * Holds four service-screen values (treatment mode, irradiation status, primary delivered dose and
 * secondary delivered dose) as component properties. Their definitions come from the dictionary
 * file named in the annotation. Anyone can read them through the final getters, but only
 * subclasses can change them. Each protected setter stores the new value and then fires a property
 * change with the old and new values, so listeners always see the change after the field holds it.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

/**
 * Base class holding the service screen @ComponentProperty fields.
 */
@ComponentDictionary(classpaths = "classpath:config/bms/bms/controller/impl/properties/service-screen-properties.xml")
public abstract class AbstractServiceScreenGuiModel
   extends AbstractComponent
   implements ServiceScreenGuiModel
{

   @Override
   final public TreatmentMode getTreatmentMode()
   {
      return mTreatmentMode;
   }

   protected final void setTreatmentMode(TreatmentMode pTreatmentMode)
   {
      // The old value must be captured before the assignment; otherwise the event would report the
      // new value as both old and new.
      TreatmentMode oldTreatmentMode = mTreatmentMode;
      mTreatmentMode = pTreatmentMode;
      // The event name must match the property name that listeners register for, and each of the
      // four setters uses its own literal name.
      firePropertyChange("treatmentMode", oldTreatmentMode, pTreatmentMode);
   }

   @Override
   final public IrradiationStatus getIrradiationStatus()
   {
      return mIrradiationStatus;
   }

   protected final void setIrradiationStatus(IrradiationStatus pIrradiationStatus)
   {
      IrradiationStatus oldIrradiationStatus = mIrradiationStatus;
      mIrradiationStatus = pIrradiationStatus;
      firePropertyChange("irradiationStatus", oldIrradiationStatus, pIrradiationStatus);
   }

   @Override
   final public double getPrimaryDeliveredDose()
   {
      return mPrimaryDeliveredDose;
   }

   protected final void setPrimaryDeliveredDose(double pPrimaryDeliveredDose)
   {
      // The double is boxed when it is passed to firePropertyChange, and it is 0.0 before the
      // first set.
      double oldPrimaryDeliveredDose = mPrimaryDeliveredDose;
      mPrimaryDeliveredDose = pPrimaryDeliveredDose;
      firePropertyChange("primaryDeliveredDose", oldPrimaryDeliveredDose, pPrimaryDeliveredDose);
   }

   @Override
   final public double getSecondaryDeliveredDose()
   {
      return mSecondaryDeliveredDose;
   }

   protected final void setSecondaryDeliveredDose(double pSecondaryDeliveredDose)
   {
      double oldSecondaryDeliveredDose = mSecondaryDeliveredDose;
      mSecondaryDeliveredDose = pSecondaryDeliveredDose;
      firePropertyChange("secondaryDeliveredDose", oldSecondaryDeliveredDose, pSecondaryDeliveredDose);
   }

   /**
    * The definition strings link each field to an entry in the service-screen properties
    * dictionary. The defaults are UNIFORM_SCANNING, NOT_READY and 0.0 doses until a subclass sets
    * them.
    */
   @ComponentProperty(definition = "ServiceScreen.TreatmentMode")
   private TreatmentMode mTreatmentMode = TreatmentMode.UNIFORM_SCANNING;
   @ComponentProperty(definition = "ServiceScreen.IrradiationStatus")
   private IrradiationStatus mIrradiationStatus = IrradiationStatus.NOT_READY;
   @ComponentProperty(definition = "ServiceScreen.PrimaryDeliveredDose")
   private double mPrimaryDeliveredDose;
   @ComponentProperty(definition = "ServiceScreen.SecondaryDeliveredDose")
   private double mSecondaryDeliveredDose;
}
