package com.syvetia.icompx.math.gaussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Fits the profile of a beam spot on the strips of an ionisation chamber, as the pts strip
 * utilities do (20 iterations, tolerance 1).
 */
public class EcubtcuGaussianFitTest
{
  @Test
  public void findsCenterSigmaAndAmplitudeOfAStripProfile()
  {
    double[] x = new double[64];
    double[] y = new double[64];
    for (int i = 0; i < x.length; i++)
    {
      x[i] = i;
      // The centre 27.3 falls between two samples and the noise term adds -2, 0 or +2 by turn, so
      // the centre, sigma and amplitude have to come from the fit itself, not from the highest
      // sample.
      double d = (i - 27.3) / 4.2;
      // a gaussian of amplitude 800 on a little noise
      y[i] = 800.0 * Math.exp(-0.5 * d * d) + ((i % 3) - 1) * 2.0;
    }
    GaussianFit fit = new EcubtcuGaussianFit();
    assertTrue(fit.fit(x, y, 20, 1));
    assertEquals(27.3, fit.getCenter(), 0.05);
    // Only the size of sigma is checked, since a gaussian with -4.2 has the same shape as one with
    // 4.2.
    assertEquals(4.2, Math.abs(fit.getSigma()), 0.05);
    assertEquals(800.0, fit.getAmplitude(), 5.0);
    assertTrue(fit.getNrOfIterations() <= 20);

    try
    {
      // Three points are too few for the fit, and it throws instead of returning false.
      new EcubtcuGaussianFit().fit(new double[] {1, 2, 3}, new double[] {1, 5, 1}, 20, 1);
      fail("fewer points than a fit needs");
    }
    catch (IllegalArgumentException e)
    {
      // expected
    }
  }
}
