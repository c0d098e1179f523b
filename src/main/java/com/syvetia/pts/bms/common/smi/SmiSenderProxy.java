/*
 * Forwards each SmiSender call by method name and arguments through proxyRequest, so send and
 * resend run in the component.
 */
package com.syvetia.pts.bms.common.smi;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.pts.bms.common.utilities.ByteArrayHolder;

public class SmiSenderProxy extends AbstractProxy implements SmiSender {

    @Override
    public void send(ByteArrayHolder pContent, String pFilename) {
        proxyRequest("send", pContent, pFilename);
    }

    @Override
    public void resend() {
        proxyRequest("resend");
    }

}
