/*
 * A FieldSize described by its X and Y extents.
 */
package com.syvetia.pts.bms.datatypes.api;

public interface RectangularFieldSize extends FieldSize {
    double getX();
    double getY();
}
