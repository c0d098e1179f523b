package com.syvetia.pts.bms.ans.impl;

import java.util.Arrays;

public final class PiraniConverter {

   private PiraniConverter() {
   }

   /**
    * The Siemens pressure sensor outputs 0..10 Volt over the pressure range (10^-4 mbar .. 10^3 mbar) with a logarithmic output signal.
    * The Siemens analog-input module uses a digital 15 bit (+sign) representation:
    * 0 = 0 Volt (= 10^-4 mbar), 27648 = +10 Volt (= 10^3 mbar); values in between are interpolated from a lookup table.
    *
    * @param pVolt: Value in [0,10]
    * @return returns pressure value in mbar
    */
   public static double fromVoltage(final double pVolt) {
      // Volts map linearly to the module register: 0 V -> 0, 10 V -> 27648, e.g. 5 V -> 13824.
      Short rawValue = voltToSiemensRaw(pVolt);

      // Dichotomic search of the closest lower and upper pressures
      int index = Arrays.binarySearch(siemensCurve, new CurvePoint(rawValue, -1),
                                      (pO1, pO2) -> pO1.mRawValue - pO2.mRawValue);
      // Interpolation is linear in log10(pressure) between neighbouring table points. Example: raw
      // 13824 lies between 13671 (-0.222) and 14368 (-0.0969). That gives q ≈ -0.222 + 0.0001795 *
      // 153 ≈ -0.1945, about 0.64 mbar.
      double q;
      if (index >= 0) { // Exact match!
         q = siemensCurve[index].mLogPressure;
      } else {
         // ip is the insertion point. Clamping it to 1..length-1 makes values outside the table
         // extrapolate from the first or last segment instead of indexing out of bounds.
         int ip = -(index + 1);
         if (ip == 0) {
            ip++;
         } else if (ip == siemensCurve.length) {
            ip--;
         }
         double alpha = (siemensCurve[ip - 1].mLogPressure - siemensCurve[ip].mLogPressure) /
               (siemensCurve[ip - 1].mRawValue - siemensCurve[ip].mRawValue);
         q = siemensCurve[ip - 1].mLogPressure + alpha * (rawValue - siemensCurve[ip - 1].mRawValue);
      }

      return Math.pow(10, q);
   }

   /**
    * The Siemens pressure sensor outputs 0..10 Volt over the pressure range (10^-4 mbar .. 10^3 mbar) with a logarithmic output signal.
    * The Siemens analog-input module uses a digital 15 bit (+sign) representation:
    * 0 = 0 Volt (= 10^-4 mbar), 27648 = +10 Volt (= 10^3 mbar); values in between are interpolated from a lookup table.
    *
    * @param pPressure: Pressure value in mbar
    * @return voltage value in [0,10]
    */
   public static double toVoltage(final double pPressure) {
      // Zero or negative pressure gives -Infinity or NaN here.
      double logPressure = Math.log10(pPressure);

      // Dichotomic search of the closest lower and upper pressures
      int index = Arrays.binarySearch(siemensCurve, new CurvePoint((short) -1, logPressure), (pO1, pO2) -> {
         double diff = pO1.mLogPressure - pO2.mLogPressure;
         if (diff < 0) {
            return -1;
         } else if (diff > 0) {
            return 1;
         } else {
            return 0;
         }
      });

      short rawValue;
      if (index >= 0) { // Exact match!
         rawValue = siemensCurve[index].mRawValue;
      } else {
         int ip = -(index + 1);
         // The same clamping as in fromVoltage: pressures outside the table extrapolate along the
         // end segment.
         if (ip == 0) {
            ip++;
         } else if (ip == siemensCurve.length) {
            ip--;
         }
         double alpha = (siemensCurve[ip - 1].mRawValue - siemensCurve[ip].mRawValue) /
               (siemensCurve[ip - 1].mLogPressure - siemensCurve[ip].mLogPressure);
         // The rounded value is cast to short. Results outside -32768..32767 wrap instead of
         // saturating.
         rawValue = (short) Math.round(siemensCurve[ip - 1].mRawValue + alpha * (logPressure - siemensCurve[ip - 1].mLogPressure));
      }

      return siemensRawToVoltage(rawValue);
   }

   public static final double LOWEST_PRESSURE = 1e-4;
   public static final double HIGHEST_PRESSURE = 1e3;

   private static short voltToSiemensRaw(final double pVolt) {
      // Convert volt to closest Siemens register (raw) value.
      return (short) (Math.round(pVolt * 27648 / 10));
   }

   private static double siemensRawToVoltage(final short pRaw) {
      // Dividing by 27648.0 forces floating-point division. Example: 27648 -> 10.0 V.
      return 10 * pRaw / 27648.0;
   }

   /**
    * A logarithm pressure value and its associated Siemens raw value.
    */
   private static final class CurvePoint {
      private final short mRawValue;
      private final double mLogPressure;

      private CurvePoint(final short pRawValue,
                         final double pPressure) {
         mRawValue = pRawValue;
         mLogPressure = pPressure;
      }
   }

   /**
    * Both binary searches depend on this table being strictly ascending in raw value and in log
    * pressure at the same time. Any new point must keep both orders.
    */
   private static CurvePoint[] siemensCurve = {
         new CurvePoint((short) 0, -4.0),
         new CurvePoint((short) 174, -3.7),
         new CurvePoint((short) 326, -3.4),
         new CurvePoint((short) 435, -3.22),
         new CurvePoint((short) 478, -3.1),
         new CurvePoint((short) 566, -3.0),
         new CurvePoint((short) 914, -2.7),
         new CurvePoint((short) 1415, -2.4),
         new CurvePoint((short) 1763, -2.22),
         new CurvePoint((short) 2198, -2.1),
         new CurvePoint((short) 2786, -2.0),
         new CurvePoint((short) 5333, -1.7),
         new CurvePoint((short) 7009, -1.4),
         new CurvePoint((short) 8054, -1.22),
         new CurvePoint((short) 8729, -1.1),
         new CurvePoint((short) 9252, -1.0),
         new CurvePoint((short) 10993, -0.699),
         new CurvePoint((short) 12713, -0.398),
         new CurvePoint((short) 13671, -0.222),
         new CurvePoint((short) 14368, -0.0969),
         new CurvePoint((short) 14847, 0.0),
         new CurvePoint((short) 16588, 0.301),
         new CurvePoint((short) 18265, 0.602),
         new CurvePoint((short) 19353, 0.778),
         new CurvePoint((short) 19789, 0.903),
         new CurvePoint((short) 20725, 1.0),
         new CurvePoint((short) 23772, 1.3),
         new CurvePoint((short) 25558, 1.6),
         new CurvePoint((short) 26167, 1.78),
         new CurvePoint((short) 26428, 1.9),
         new CurvePoint((short) 26603, 2.0),
         new CurvePoint((short) 26951, 2.3),
         new CurvePoint((short) 27190, 2.6),
         new CurvePoint((short) 27386, 2.78),
         new CurvePoint((short) 27517, 2.9),
         new CurvePoint((short) 27648, 3.0),
   };
}
