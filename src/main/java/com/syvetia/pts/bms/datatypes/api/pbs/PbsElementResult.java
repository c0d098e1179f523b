package com.syvetia.pts.bms.datatypes.api.pbs;

/**
 * An element represents a particular scanning position (spot) in XY on the surface. An element
 * contains information about this element. As pbs result it also contains information about the
 * delivery of this result.
 */
public interface PbsElementResult extends PbsDeliveredSpot
{
	/**
	 * Returns the id of this element.
	 *
	 * @return The id of this element.
	 */
	int getId();

	/**
	 * Returns the x-position in mm.
	 *
	 * @return The x-position in mm.
	 */
	double getXPosition();

	/**
	 * Returns the y-position in mm.
	 *
	 * @return The y-position in mm.
	 */
	double getYPosition();
}
