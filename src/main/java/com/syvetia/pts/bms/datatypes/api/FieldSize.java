/*
 * A serializable type with no methods; CircularFieldSize and RectangularFieldSize extend it.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.io.Serializable;

public interface FieldSize extends Serializable {
}
