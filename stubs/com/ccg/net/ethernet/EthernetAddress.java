package com.ccg.net.ethernet;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Replacement for the ethernet address library (a class backed by a native Windows library, not
 * served by any registry): reads the hardware address of the machine's first network interface
 * that has one, through java.net.NetworkInterface.
 */
public final class EthernetAddress {

    private final byte[] address;

    private EthernetAddress(byte[] address) {
        this.address = address;
    }

    /**
     * @return the address of the first interface with a 6 byte hardware address (not loopback)
     * @throws IllegalStateException when the machine has none
     */
    public static EthernetAddress if_() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!ni.isLoopback() && mac != null && mac.length == 6) {
                    return new EthernetAddress(mac);
                }
            }
        } catch (SocketException e) {
            throw new IllegalStateException("cannot read the network interfaces", e);
        }
        throw new IllegalStateException("no network interface with an ethernet address");
    }

    /**
     * @return the 6 bytes of the address
     */
    public byte[] a() {
        return address.clone();
    }
}
