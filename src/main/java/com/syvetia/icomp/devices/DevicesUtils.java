package com.syvetia.icomp.devices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Helper class for some device-specific things.
 */
public class DevicesUtils {

	/**
	 * Instantiates this utility-class. Only useful for some testing.
	 * 
	 */
	protected DevicesUtils() {
		// nothing
	}

	/**
	 * Returns the names of the given {@link Device}-implemenatations.
	 * 
	 * @param pDevices
	 *          The devices, MUST not be <code>null</code>.
	 * @return The assocated names. Devices my not be <code>null</code>
	 */
	public static List<String> getNames(Collection<? extends Device> pDevices) {
		ArrayList<String> names = new ArrayList<>();
		// A null collection throws NullPointerException, and a null entry fails on getDeviceName.
		for (Device device : pDevices) {
			names.add(device.getDeviceName());
		}
		return names;
	}

	/**
	 * Converts the names of the given devices to a comma-separated string, e.g.
	 * for debugging purposes and dynamic composite devices.
	 *
	 * @param pDevices
	 *          The devices, MUST not be <code>null</code>.
	 * @return Comma-Separated String representation of the names of the devices.
	 */
	public static String getCommaSeparatedNames(
	    Collection<? extends Device> pDevices) {
		// A separator with no spaces; an empty collection gives an empty string, and a null name
		// becomes empty.
		return StringUtils.join(getNames(pDevices), ',');
	}
}
