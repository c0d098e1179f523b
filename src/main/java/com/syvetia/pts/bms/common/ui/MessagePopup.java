/*
 * Contract for showing error and info messages built from a message and its arguments.
 */
package com.syvetia.pts.bms.common.ui;

public interface MessagePopup {
    void showErrorMessage(String pMessage, Object... pArguments);

    void showInfoMessage(String pMessage, Object... pArguments);
}
