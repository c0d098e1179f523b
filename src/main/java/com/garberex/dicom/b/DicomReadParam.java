/*
 * Extends ImageReadParam without adding fields or methods.
 */
package com.garberex.dicom.b;

import javax.imageio.ImageReadParam;

public class DicomReadParam extends ImageReadParam {

}
