package com.syvetia.pts.bms.common;

/**
 * Only 30 and 90 degrees are known angles; any other value maps to Undefined.
 */
public enum IbtrAngle
{
   Undefined("Undefined", -1.),
   ANGLE_30_DEGREES("30 degrees", 30.),
   ANGLE_90_DEGREES("90 degrees", 90.);

   private final String mLabel;
   private final double mAngle;

   private IbtrAngle(String pLabel, double pAngle)
   {
      mLabel = pLabel;
      mAngle = pAngle;
   }

   static public IbtrAngle getIbtrAngle(double pAngle)
   {
      // Exact floating-point match: 30.0001 maps to Undefined.
      if (pAngle == 30)
      {
         return ANGLE_30_DEGREES;
      }
      else if (pAngle == 90)
      {
         return ANGLE_90_DEGREES;
      }
      return Undefined;
   }

   /**
    * @return the IBTR angle used with detector IC1bis, always 30 degrees.
    */
   static public IbtrAngle getIbtrAngleOfIc1Bis()
   {
      return ANGLE_30_DEGREES;
   }

   /**
    * Convenience method - detector IC1bis is used ONLY with this particular ibtr angle.
    *
    * @param pAngle the IBTR angle to test.
    * @return true if detector IC1bis is used
    */
   static public boolean isIc1BisUsed(IbtrAngle pAngle)
   {
      // True only for the 30 degree angle; Undefined and 90 degrees both give false.
      return (pAngle == ANGLE_30_DEGREES);
   }

   public String getLabel()
   {
      return mLabel;
   }

   public double getDouble()
   {
      return mAngle;
   }
}
