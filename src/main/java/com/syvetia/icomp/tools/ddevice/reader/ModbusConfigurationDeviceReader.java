/*
 * Builds a fixed device description from a Modbus configuration's input and output counts, with no
 * scripts and zero device columns. getDeviceGroups queries the configuration on every call and
 * returns a new list. Channels are laid out as analog inputs, then digital inputs, then analog
 * outputs, then digital outputs, each at its index within its kind. Digital channels are split
 * across several single-device groups, while each analog kind gets one group.
 */
package com.syvetia.icomp.tools.ddevice.reader;

import com.syvetia.icomp.tools.ddevice.Device;
import com.syvetia.icomp.tools.ddevice.DeviceGroup;
import com.syvetia.icomp.tools.ddevice.ModbusConfiguration;
import com.syvetia.icomp.tools.ddevice.SimpleInput;
import com.syvetia.icomp.tools.ddevice.SimpleOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Simple device reader that builds a description from a Modbus configuration.
 */
public class ModbusConfigurationDeviceReader implements DeviceReader
{

    /**
     * Digital inputs are cut into groups of this many channels, digital outputs into groups of
     * SPLIT_DIGITAL_OUTPUT.
     */
    private static final int SPLIT_DIGITAL_INPUT = 16;
    private static final int SPLIT_DIGITAL_OUTPUT = 8;
    /**
     * Base added to every analog output offset, so analog output i is addressed at 2048 + i while
     * the other kinds start at 0.
     */
    private static final int BN_R_ANALOG_OUTPUT_OFFSET = 2048;

    private final ModbusConfiguration mConfiguration;

    public ModbusConfigurationDeviceReader(ModbusConfiguration pConfig)
    {
        mConfiguration = pConfig;
    }

    @Override
    public int getDeviceColumns()
    {
        return 0;
    }

    @Override
    public Map<String, String> getScripts()
    {
        // Returns an immutable empty map, so callers cannot add scripts to it.
        return Collections.emptyMap();
    }

    @Override
    public List<DeviceGroup> getDeviceGroups()
    {
        List<DeviceGroup> res = new ArrayList<>();

        // add analog inputs
        if (mConfiguration.getNumberOfAnalogInputs() > 0)
        {
            DeviceGroup g = new DeviceGroup();
            Device d = new Device("Analog In");

            for(int i = 0; i < mConfiguration.getNumberOfAnalogInputs(); ++i)
            {
                SimpleInput in = new SimpleInput();
                in.setOffset(i);
                in.setType(Double.class);
                d.getInputs().add(in);
            }

            g.add(d);
            res.add(g);
        }

        // add digital inputs
        if (mConfiguration.getNumberOfDigitalInputs() > 0)
        {
            DeviceGroup g = new DeviceGroup();
            Device d = new Device("Digital In");

            for(int i = 0; i < mConfiguration.getNumberOfDigitalInputs(); ++i)
            {
                SimpleInput in = new SimpleInput();
                in.setOffset(i);
                in.setType(Boolean.class);
                d.getInputs().add(in);

                // True on the last index of each block: with 20 digital inputs, index 15 closes a
                // group holding offsets 0 to 15 and starts a new device for 16 to 19.
                if ((i % SPLIT_DIGITAL_INPUT) == (SPLIT_DIGITAL_INPUT - 1))
                {
                    g.add(d);
                    res.add(g);

                    g = new DeviceGroup();
                    d = new Device("Digital In");
                }
            }

            // Adds the partial last block; when the count is an exact multiple of 16, the device
            // created after the last flush is empty and is dropped here.
            if (d.getInputs().size() > 0)
            {
                g.add(d);
                res.add(g);
            }
        }


        // add analog outputs
        if (mConfiguration.getNumberOfAnalogOutputs() > 0)
        {
            DeviceGroup g = new DeviceGroup();
            Device d = new Device("Analog Out");

            for(int i = 0; i < mConfiguration.getNumberOfAnalogOutputs(); ++i)
            {
                SimpleOutput out = new SimpleOutput();

                out.setOffset(BN_R_ANALOG_OUTPUT_OFFSET + i);
                out.setType(Double.class);
                d.getOutputs().add(out);
            }

            g.add(d);
            res.add(g);
        }

        // add digital outputs
        if (mConfiguration.getNumberOfDigitalOutputs() > 0)
        {
            DeviceGroup g = new DeviceGroup();
            Device d = new Device("Digital Out");

            for(int i = 0; i < mConfiguration.getNumberOfDigitalOutputs(); ++i)
            {
                SimpleOutput out = new SimpleOutput();
                out.setOffset(i);
                out.setType(Boolean.class);
                d.getOutputs().add(out);

                // Same split as the inputs but every 8 channels, so 10 digital outputs give groups
                // of 8 and 2.
                if (i % SPLIT_DIGITAL_OUTPUT == (SPLIT_DIGITAL_OUTPUT - 1))
                {
                    g.add(d);
                    res.add(g);

                    g = new DeviceGroup();
                    d = new Device("Digital Out");
                }
            }

            if (d.getOutputs().size() > 0)
            {
                g.add(d);
                res.add(g);
            }
        }

        return res;
    }

    @Override
    public boolean isValid()
    {
        // Only checks that a configuration was given; the counts themselves are not checked.
        return mConfiguration != null;
    }
}
