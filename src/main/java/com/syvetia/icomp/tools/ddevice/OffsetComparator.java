/*
 * Orders channels by ascending register offset; equal offsets compare as equal, so a stable sort
 * keeps their existing order.
 */
package com.syvetia.icomp.tools.ddevice;

import java.util.Comparator;

public class OffsetComparator implements Comparator<Channel> {

    public int compare(Channel pP1, Channel pP2) {
        if (pP1.getOffset() < pP2.getOffset()) {
            return -1;
        }
        else if (pP1.getOffset() == pP2.getOffset()) {
            return 0;
        }
        else {
            return 1;
        }
    }

}
