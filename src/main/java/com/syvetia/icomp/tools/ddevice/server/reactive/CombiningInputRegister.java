package com.syvetia.icomp.tools.ddevice.server.reactive;

import com.syvetia.icomp.core.util.Assert;

import net.wimpi.modbus.procimg.DigitalIn;
import net.wimpi.modbus.procimg.InputRegister;

public class CombiningInputRegister implements InputRegister
{
    private static final int BYTE_MASK = 0xFF;
    private final DigitalIn[] mDigitalInputs;

    public CombiningInputRegister(DigitalIn... pInputs)
    {
        // At most 16 inputs, so the combined value always fits the unsigned 16-bit register range.
        Assert.isTrue(pInputs.length <= 16, "Too many inputs.");
        mDigitalInputs = pInputs;
    }

    /**
     * @return an <tt>int</tt> representing the contents of the
     * <tt>InputRegister</tt>.
     */
    @Override
    public int getValue()
    {
        int value = 0;
        // Walks from the last input down so that input 0 lands in bit 0; e.g. inputs {set, clear,
        // set} give 0b101 = 5.
        for (int i = mDigitalInputs.length - 1; i >= 0; --i) {
            DigitalIn di = mDigitalInputs[i];
            value = (value << 1) | (di.isSet() ? 1 : 0);
        }
        return value;
    }

    /**
     * @return a <tt>short</tt> representing the contents of the
     * <tt>InputRegister</tt>.
     */
    @Override
    public short toShort()
    {
        // With 16 inputs and the last one set the value is 0x8000 or above, which becomes a
        // negative short here.
        return (short) getValue();
    }

    /**
     * @return the unsigned short value of this <tt>InputRegister</tt>.
     */
    @Override
    public int toUnsignedShort()
    {
        return getValue();
    }

    /**
     * @return the <tt>byte[]</tt> representing this
     * <tt>InputRegister</tt>.
     */
    @Override
    public byte[] toBytes()
    {
        // Big-endian: the high byte comes first, as the Modbus register layout expects.
        int value = getValue();
        return new byte[] {
                (byte)((value >> 8) & BYTE_MASK),
                (byte)(value & BYTE_MASK)
        };
    }
}
