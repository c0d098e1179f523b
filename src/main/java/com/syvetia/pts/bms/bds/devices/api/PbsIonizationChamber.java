/*
 * Extends IonizationChamber with getters for X1/Y1 charge, Gaussian position and width, X2/Y2
 * position and width, and primary and secondary charge; three constants name the charge, position
 * and width properties.
 */
package com.syvetia.pts.bms.bds.devices.api;

public interface PbsIonizationChamber extends IonizationChamber {

    String CHARGE_PROPERTY = "Charge";
    String GAUSS_POSITION_PROPERTY = "GaussPosition";
    String GAUSS_WIDTH_PROPERTY = "GaussWidth";

    double getX1Charge();
    double getY1Charge();
    double getX1GaussPosition();
    double getY1GaussPosition();
    double getX1GaussWidth();
    double getY1GaussWidth();

    // Only for FASTLET boards:
    double getX2GaussPosition();
    double getY2GaussPosition();

    // Only for FASTLET boards:
    double getX2GaussWidth();
    double getY2GaussWidth();

    double getPrimaryCharge();
    double getSecondaryCharge();
}
