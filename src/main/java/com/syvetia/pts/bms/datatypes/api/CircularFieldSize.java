/*
 * A FieldSize variant described by a single radius.
 */
package com.syvetia.pts.bms.datatypes.api;

public interface CircularFieldSize extends FieldSize {
    double getRadius();
}
