/*
 * Checked exception that carries a message and, through the second constructor, the cause that
 * triggered it.
 */
package com.syvetia.pts.bms.devices.api.zennora.exceptions;

public class BoardModbusConversionException extends Exception
{
    public BoardModbusConversionException(String pMessage)
    {
        super(pMessage);
    }

    public BoardModbusConversionException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }
}
