package com.syvetia.pts.bms.common.beamcharacteristics;

/**
 * Raised when gaussian fit failed.
 *
 */
public class NoGaussianFitException extends Exception {

  /** Serial version UID */
  private static final long serialVersionUID = 8712305852366023671L;

  /**
   * Constructor.
   */
  public NoGaussianFitException() {
    // A fixed message; callers learn only that no fit is available, not why.
    super("Gaussian fit failed");
  }
}
