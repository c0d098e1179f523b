/*
 * Contract for uploading one archive and for retrying uploads that failed earlier.
 */
package com.syvetia.pts.bms.common.smi;

import com.syvetia.pts.bms.common.utilities.ByteArrayHolder;

public interface SmiSender {
    void send(ByteArrayHolder pContent, String pFilename);

    void resend();
}
