package com.syvetia.icomp.tools.ddevice.server.reactive;

import com.syvetia.icomp.core.util.Assert;

import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.Register;

public class CombiningRegister implements Register
{
    private static final int BYTE_MASK = 0xFF;
    private static final int SHORT_MASK = 0xFFFF;
    private final DigitalOut[] mDigitalOutputs;

    public CombiningRegister(DigitalOut... pOutputs)
    {
        // Limited to 16 outputs so a register value can address every output.
        Assert.isTrue(pOutputs.length <= 16, "Too many inputs.");
        mDigitalOutputs = pOutputs;
    }

    /**
     * Retrieves an <tt>int</tt> representation of this
     * <tt>InputRegister</tt>.
     * <p>
     *
     * @return an <tt>int</tt> representation of this
     * <tt>InputRegister</tt>.
     */
    @Override
    public int getValue()
    {
        int value = 0;
        // Output 0 maps to bit 0; iterating from the end shifts earlier outputs into lower bits.
        for (int i = mDigitalOutputs.length - 1; i >= 0; --i) {
            DigitalOut di = mDigitalOutputs[i];
            value = (value << 1) | (di.isSet() ? 1 : 0);
        }
        return value;
    }

    /**
     * Retrieves a <tt>short</tt> representation of this
     * <tt>InputRegister</tt>.
     * <p>
     *
     * @return a <tt>short</tt> representation of this
     * <tt>InputRegister</tt>.
     */
    @Override
    public short toShort()
    {
        return (short) getValue();
    }

    /**
     * Retrieves a unsigned short representation of this
     * <tt>InputRegister</tt>.
     * <p>
     *
     * @return an unsigned short representation of this
     * <tt>InputRegister</tt>.
     */
    @Override
    public int toUnsignedShort()
    {
        return getValue();
    }

    /**
     * Retrieves the byte array representing this
     * <tt>InputRegister</tt>.
     * <p>
     *
     * @return the byte array representing this
     * <tt>InputRegister</tt>.
     */
    @Override
    public byte[] toBytes()
    {
        int value = getValue();
        return new byte[] {
                (byte)((value >> 8) & BYTE_MASK),
                (byte)(value & BYTE_MASK)
        };
    }

    /**
     * Sets the given <tt>int</tt> value at this <tt>Register</tt>'s
     * location.
     * <p>
     *
     * @param pV the <tt>int</tt> to be set.
     */
    @Override
    public void setValue(int pV)
    {
        int value = pV;
        // Output i receives bit i of the value; bits above the number of outputs are dropped, and
        // outputs beyond bit 31 would always get 0.
        for (DigitalOut di: mDigitalOutputs) {
            di.set((value & 1) == 1);
            value >>= 1;
        }
    }

    /**
     * Sets the given <tt>short</tt> value at this <tt>Register</tt>'s
     * location.
     * <p>
     *
     * @param pS the <tt>short</tt> to be set.
     */
    @Override
    public void setValue(short pS)
    {
        // Masking stops sign extension, so a negative short such as -1 sets the low 16 bits
        // (0xFFFF) and nothing above them.
        setValue(pS & SHORT_MASK);
    }

    /**
     * Sets the given bytes (in the form of a byte array) at this
     * <tt>Register</tt>'s location.
     * <p>
     *
     * @param pBytes the byte array to be set.
     */
    @Override
    public void setValue(byte[] pBytes)
    {
        // Bytes are read high byte first; e.g. {0x01, 0x02} gives 0x0102. The array must hold at
        // least two bytes.
        setValue(
                ((int)pBytes[0] & BYTE_MASK) << 8 |
                ((int)pBytes[1] & BYTE_MASK)
        );
    }
}
