/*
 * Lists the repainting kinds; None and Unspecified are separate constants.
 */
package com.syvetia.pts.ui;

public enum RepaintingType
{
    None,
    InLayer,
    VolumetricDecrease,
    VolumetricBackAndForward,
    Mixed,
    Unspecified
}
