package com.syvetia.icomp.tools.ddevice;

import com.syvetia.icomp.tools.ddevice.util.DirectDeviceLogger;

import net.wimpi.modbus.ModbusException;
import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteSingleRegisterRequest;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;

/**
 * Concrete {@link ModbusManager} for BnR devices controllers.
 * 
 */
public class BnRModbusManager extends ModbusManager
{
    /**
     * Constructor.
     * @param pAddr address of modbus manager
     * @param pPort port of modbus manager
     * @param pLogger logger to use
     */
    public BnRModbusManager(final String pAddr, final int pPort, final DirectDeviceLogger pLogger)
    {
        super(pAddr, pPort,pLogger);
    }

    /**
     * Constructor.
     * @param pAddr address of modbus manager
     * @param pPort port of modbus manager
     */
    public BnRModbusManager(final String pAddr, final int pPort)
    {
        this(pAddr, pPort, null);
    }

    // CONSTANTS ==================================================================================
    /** IP address start offset in the network configuration registry */
    public static final int IP_ADDRESS_OFFSET = 0x1003;

    /** IP address blocks size */
    public static final int IP_ADDRESS_SIZE = 4;

    /** Subnet mask start offset in the network configuration registry */
    public static final int SUBNET_MASK_OFFSET = 0x1007;

    /** Subnet mask blocks size */
    public static final int SUBNET_MASK_SIZE = 4;

    /** Command for saving modified configuration values to flash ROM */
    public static final int SAVE_TO_FLASH_MEMORY_OFFSET = 0x1140;
    /** Command for saving modified configuration values to flash ROM size */
    public static final int SAVE_TO_FLASH_MEMORY_SIZE = 1;

    /** Command to save configuration to flash */
    public static final int SAVE_TO_FLASH_MEMORY_VALUE = 0xC1;

    /** Watchdog offset */
    public static final int WATCHDOG_OFFSET = 0x1043;
    /** Watchdog reset offset */
    public static final int WATCHDOG_RESET_OFFSET = 0x1044;
    /** Watchdog disabling commad */
    public static final int WATCHDOG_DISABLE = 0xC0;
    /** Watchdog reset commad */
    public static final int WATCHDOG_RESET = 0xC1;

    /** Informations about the module offset */
    public static final int INFO_OFFSET = 0x1100;
    /** Informations about the module length */
    public static final int INFO_LENGTH = 11;

    /** Informations about the module names */
    private static final String[] INFO_DESCRIPTIONS = new String[]{"Number of IO modules", //
        "Number of analog input registers",//
        "Size in bytes of analog input registers",//
        "Number of analog output registers",//
        "Size in bytes of analog output registers",//
        "Number of digital input registers",//
        "Size in bytes of digital input registers",//
        "Number of digital output registers",//
        "Size in bytes of digital output registers",//
        "Number of analog/digital output status registers",//
        "Size in bytes of analog/digital output status registers"};

    /** Informations about the input analog values offset */
    private static final int INFO_NUM_ANALOG_INPUT = 1;

    /** Informations about the output analog values offset */
    private static final int INFO_NUM_ANALOG_OUTPUT = 3;

    /** Informations about the input digital values offset */
    private static final int INFO_NUM_DIGITAL_INPUT = 5;

    /** Informations about the input digital values size offset */
    private static final int INFO_SIZE_DIGITAL_INPUT = 6;

    /** Informations about the output digital values offset */
    private static final int INFO_NUM_DIGITAL_OUTPUT = 7;

    /** Informations about the output digital values size offset */
    private static final int INFO_SIZE_DIGITAL_OUTPUT = 8;

    /** AI modules absolute values are multiplied by this factor to get it in millivolts */
    private static final double CONV_FACTOR_MILLI_VOLTS = 0.305176;

    /** AI modules absolute values are multiplied by this factor to get it in milliamps */
    private static final double CONV_FACTOR_MILLI_AMPERES = 0.000610352;

    // UTILITIES ================================================================================== 
      
    /**
     * Disables the watchdog.
     */
    @Override
    public void disableWatchdog()
    {
        setAnalogOutput(WATCHDOG_OFFSET,WATCHDOG_DISABLE);
    }

    /**
     * Returns the IP address of the RTUAI module in string format.
     * 
     * @return The IP address as separated by dots.
     */
    public String getIPAddress(){
        try
        {
            // Any failure in the read, including a short response, is logged and yields an empty
            // string.
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(new ReadMultipleRegistersRequest(IP_ADDRESS_OFFSET, IP_ADDRESS_SIZE));
            transaction.execute();
            ReadMultipleRegistersResponse response = (ReadMultipleRegistersResponse) transaction.getResponse();
            StringBuilder str = new StringBuilder();
            str.append(response.getRegisterValue(0));
            str.append(".");
            str.append(response.getRegisterValue(1));
            str.append(".");
            str.append(response.getRegisterValue(2));
            str.append(".");
            str.append(response.getRegisterValue(3));
            return str.toString();
        }
        catch (Exception e)
        {
            log("Unable to get module IP address", e);
            return "";
        }
    }

    /**
     * Sets the IP address of the RTUAI module from a string formatted as follows:
     * x.x.x.x, where x is a byte (0-255). Warning: always restart after a change
     * of this value!
     * 
     * @param pIPAddress IP address as separated by dots.
     */
    public void setIPAddress(final String pIPAddress)
    {
        try
        {
            // All four registers must be filled; an input with fewer than four parts leaves null
            // entries in the array, and one with more than four overflows it, and in either case
            // the error is caught and logged.
            Register[] addr = new Register[IP_ADDRESS_SIZE];
            String[] info = pIPAddress.split("\\.");
            for (int i = 0; i < info.length; i++)
            {
                // Values are not range checked, so "300" is written unchanged.
                addr[i] = new SimpleRegister(Integer.parseInt(info[i]));
            }
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(new WriteMultipleRegistersRequest(IP_ADDRESS_OFFSET, addr));
            // The new address is not persisted until saveConfigToFlashMemory is called.
            transaction.execute();
        }
        catch (Exception e)
        {
            log("Unable to set module IP address", e);
        }
    }

    /**
     * Returns the subnet mask value of the RTUAI module as a string formatted 
     * x.x.x.x, where x is 0-255.
     * 
     * @return the subnet mask as a string formatted x.x.x.x
     */
    public String getSubnetMask()
    {
        try
        {
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(new ReadMultipleRegistersRequest(SUBNET_MASK_OFFSET, SUBNET_MASK_SIZE));
            transaction.execute();
            ReadMultipleRegistersResponse response = (ReadMultipleRegistersResponse) transaction.getResponse();
            StringBuilder str = new StringBuilder();
            str.append(response.getRegisterValue(0));
            str.append(".");
            str.append(response.getRegisterValue(1));
            str.append(".");
            str.append(response.getRegisterValue(2));
            str.append(".");
            str.append(response.getRegisterValue(3));
            return str.toString();
        }
        catch (Exception e)
        {
            log("Unable to get module subnet mask", e);
            return "";
        }
    }

    /**
     * Sets the subnet mask of the RTUAI module from the string formatted 
     * as x.x.x.x, where x is 0-255.
     * @param pIPAddress IP address of the mask
     */
    public void setSubnetMask(final String pIPAddress)
    {
        try
        {
            // Parsing and write behave as in setIPAddress, with the same four-part requirement.
            Register[] addr = new Register[SUBNET_MASK_SIZE];
            String[] info = pIPAddress.split("\\.");
            for (int i = 0; i < info.length; i++)
            {
                addr[i] = new SimpleRegister(Integer.parseInt(info[i]));
            }
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(new WriteMultipleRegistersRequest(SUBNET_MASK_OFFSET, addr));
            transaction.execute();
        }
        catch (Exception e)
        {
            log("Unable to set module subnet mask", e);
        }
    }

    /**
     * This function saves the local configuration changes to the micro controller flash ROM memory.
     * Please note that #this may only be used within the limits of the number of flash write cycles#.
     */
    public void saveConfigToFlashMemory()
    {
        // Each call costs one flash write cycle, so call it only after the configuration changes
        // are complete.
        ModbusTCPTransaction transaction = createTransaction();
        SimpleRegister register = new SimpleRegister(SAVE_TO_FLASH_MEMORY_VALUE);
        
        transaction.setRequest(new WriteSingleRegisterRequest(SAVE_TO_FLASH_MEMORY_OFFSET, register));
        try
        {
            // Failures are only logged; the caller gets no signal that the save failed.
            transaction.execute();
        }
        catch (Exception e)
        {
            log("Unable to save config to flash memory", e);
        }
    }

  
    /**
     * Returns the parameters of the module.
     * @return the module parameters
     */
    @Override
    public ModbusConfiguration getConfigurationInfo()
    {
        ModbusTCPTransaction transaction = createTransaction();
        transaction.setRequest(new ReadMultipleRegistersRequest(INFO_OFFSET,INFO_LENGTH));
        try
        {
            transaction.execute();
            ReadMultipleRegistersResponse response = (ReadMultipleRegistersResponse) transaction.getResponse();
            // Registers are read into an array in the order of INFO_DESCRIPTIONS, which the INFO_
            // index constants refer to.
            int[] regs = new int[INFO_LENGTH];
            for (int i = 0; i < INFO_LENGTH; i++)
            {
                regs[i] = response.getRegisterValue(i);
            }
            // digital channel counts are registers * bytes per register * 8 bits
            ModbusConfiguration config = new ModbusConfiguration(regs[INFO_NUM_ANALOG_INPUT],regs[INFO_NUM_DIGITAL_INPUT]*regs[INFO_SIZE_DIGITAL_INPUT]*8, 
                    regs[INFO_NUM_ANALOG_OUTPUT],regs[INFO_NUM_DIGITAL_OUTPUT]*regs[INFO_SIZE_DIGITAL_OUTPUT]*8);
            for (int i = 0; i < INFO_LENGTH; i++)
            {
                // Each register is logged with its description; a null exception marks the message
                // as information.
                log(INFO_DESCRIPTIONS[i] + ": " + regs[i],null);
            }
            return config;
        }
        catch (ModbusException e)
        {
            // Unlike the other accessors, a failure here is raised to the caller.
            throw new IllegalStateException("Unable to get system parameter.", e);
        }
    }

    @Override
    public int fromMilliVolts(int pVal)
    {
        // This is the inverse of getMilliVolts; for example, 1000 mV / 0.305176 gives a raw value
        // of 3276, truncated toward zero.
        return (int) (pVal / CONV_FACTOR_MILLI_VOLTS);
    }

    @Override
    public int fromMilliAmperes(int pVal)
    {
        // For example, 20 mA / 0.000610352 gives a raw value of 32767.
        return (int) (pVal / CONV_FACTOR_MILLI_AMPERES);
    }

    @Override
    public int getMilliVolts(int pVal)
    {
        // For example, a raw value of 32767 * 0.305176 gives 9999 mV, truncated.
        return (int) (pVal*CONV_FACTOR_MILLI_VOLTS);
    }

    @Override
    public int getMilliAmperes(int pVal)
    {
        // For example, a raw value of 32767 * 0.000610352 gives 19 mA, truncated.
        return (int) (pVal*CONV_FACTOR_MILLI_AMPERES);
    }

    /**
     * Resets the watchdog.
     */
    @Override
    public void resetWatchdog()
    {
        setAnalogOutput(WATCHDOG_RESET_OFFSET,WATCHDOG_RESET);
    }

    // MAIN =======================================================================================

    /**
     * Command line access: address port command offset [value]. Prints the result and uses it as
     * exit code.
     */
    public static void main(String[] pArgs)
    {
        // Stays -1 when there are too few arguments or the command is unknown.
        int res = -1;
        if (pArgs.length >= 4)
        {
            BnRModbusManager manager = new BnRModbusManager(
                    pArgs[0], //
                    Integer.parseInt(pArgs[1]));
            String cmd = pArgs[2];
            int offset = Integer.parseInt(pArgs[3]);
            // The exit code is the printed result, so an analog value above 255 is reduced by the
            // operating system's exit-code limit.
            if (cmd.equals("getInput"))
            {
                res = manager.getInput(offset) ? 1 : 0;
            }
            else if (cmd.equals("setOutput"))
            {
                if (pArgs.length >= 5)
                {
                    // Any value other than "1" turns the output off.
                    if (pArgs[4].equals("1"))
                    {
                        manager.setOutput(offset, true);
                        res = 1;
                    }
                    else
                    {
                        manager.setOutput(offset, false);
                        res = 0;
                    }
                }
            }
            else if (cmd.equals("getOutput"))
            {
                res = manager.getOutput(offset) ? 1 : 0;
            }
            else if (cmd.equals("getAnalogInput"))
            {
                res = manager.getAnalogInput(offset).toShort();
            }
            else if (cmd.equals("setAnalogOutput"))
            {
                if (pArgs.length >= 5)
                {
                    res = Integer.parseInt(pArgs[4]);
                    manager.setAnalogOutput(offset, res);
                }
            }
            else if (cmd.equals("getAnalogOutput"))
            {
                res = manager.getAnalogOutput(offset);
            }
            else
            {
                res = -1;
            }
            manager.close();
        }
        System.out.println(res);
        System.exit(res);
    }
}
