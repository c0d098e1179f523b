/*
 * Extends a simple Modbus process image with a fixed block of registers starting at a given
 * reference, plus one reference that always answers with the watchdog-disable value. Lookups
 * inside the block are served from the array and everything else falls through to the inherited
 * image. The create factory fills the block with module and channel counts at the manager's info
 * offset.
 */
package com.syvetia.icomp.tools.ddevice.server.reactive;

import com.syvetia.icomp.tools.ddevice.BnRModbusManager;

import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.procimg.SimpleRegister;

public class SelfConfigurableProcessImage extends SimpleProcessImage
{
    private int mStartIndex;
    private Register[] mRegisters;

    public SelfConfigurableProcessImage(int pStartIndex, Register... pConfigureRegisters)
    {
        mStartIndex = pStartIndex;
        mRegisters = pConfigureRegisters;
    }

    @Override
    public Register getRegister(int pRef)
    {
        // This reference always answers with a fixed value
        if (pRef == BnRModbusManager.WATCHDOG_OFFSET) {
            // A new register is built on every call, so a value written to it is not kept by the
            // image.
            return new SimpleRegister(BnRModbusManager.WATCHDOG_DISABLE);
        }
        // The block covers references from mStartIndex up to mStartIndex + length - 1; for
        // example, start 10 with 11 registers serves 10 to 20.
        if (pRef < mStartIndex || pRef >= mStartIndex + mRegisters.length) {
            return super.getRegister(pRef);
        } else {
            return mRegisters[pRef - mStartIndex];
        }
    }

    @Override
    public Register[] getRegisterRange(int pRef, int pCount)
    {
        // A range is served from the block only when it lies wholly inside it; a range that
        // crosses the block edge goes to the inherited image, and the watchdog reference gets no
        // special case here.
        if (pRef < mStartIndex || pRef + pCount > mStartIndex + mRegisters.length) {
            return super.getRegisterRange(pRef, pCount);
        } else {
            Register[] regs = new Register[pCount];
            // The returned array is new, but its elements are the same register objects held in
            // the block.
            System.arraycopy(mRegisters, pRef - mStartIndex, regs, 0, pCount);
            return regs;
        }
    }

    public static SelfConfigurableProcessImage create(
            int pModules, int pAnalogInputs, int pAnalogOutputs,
            int pDigitalInputs, int pDigitalOutputs, int pStatusRegisters)
    {
        // Order matters because each entry's index plus the info offset is its reference; after
        // the module count, each count is followed by a constant word.
        Register[] configuration = {
                new SimpleRegister(pModules),
                new SimpleRegister(pAnalogInputs),
                new SimpleRegister(2),
                new SimpleRegister(pAnalogOutputs),
                new SimpleRegister(2),
                new SimpleRegister(pDigitalInputs),
                new SimpleRegister(1),
                new SimpleRegister(pDigitalOutputs),
                new SimpleRegister(1),
                new SimpleRegister(pStatusRegisters),
                new SimpleRegister(1)};
        return new SelfConfigurableProcessImage(BnRModbusManager.INFO_OFFSET, configuration);
    }
}
