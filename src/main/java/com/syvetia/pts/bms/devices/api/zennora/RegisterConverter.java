package com.syvetia.pts.bms.devices.api.zennora;

import com.syvetia.icomp.core.component.LocalCompatible;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.pts.bms.devices.api.zennora.exceptions.BoardModbusConversionException;

import java.io.Serializable;

/**
 * Interface that allows the user to define custom conversion methods between the 'raw' register representation, as
 * received or sent through MODBUS, and a Java type (first template parameter).
 * 
 * The types of custom classes implementing RegisterConverter should be the wrapper types (Integer, String, etc.).
 * The general rule is that the unit is NOT the field of the conversion class. RegisterConverter is responsible for
 * the conversion between raw register values and semantic values, but NOT for unit handling. So normally the semantic
 * values should be a simple type alias. If you really think unit handling is a good idea, you can try it, but please
 * keep in mind that not all board registers are aware of units...
 * 
 * @param <J>
 *            the Java type to convert to/from
 */
@ParameterCompatible(LocalCompatible.class)
public interface RegisterConverter<J> extends Serializable
{
	/** Mask for 8 bits */
    public static final int MASK_8BITS = 0xff;
    /** Mask for 16 bits */
    public static final int MASK_16BITS = 0xffff;
    /** Mask for 32 bits */
    public static final long MASK_32BITS = 0xffffffffL;
    /** Mask for 48 bits */
    public static final long MASK_48BITS = 0xffffffffffffL;
	
    
    
    /**
     * Returns the raw register representation of an instance of the user type J.
     * 
     * @param pDecodedData
     *            the value to encode
     * @return raw register representation of data
     * @throws BoardModbusConversionException
     *             if encoding the value fails or pDecodedData has an invalid state (e.g. value outside allowed range)
     */
    public short[] encode(J pDecodedData) throws BoardModbusConversionException;

    /**
     * Returns the decoded instance of the user type J 
     * 
     * @param pEncodedData
     *            the raw register representation to decode
     * @return decoded representation of data
     * @throws BoardModbusConversionException
     *             if the supplied value cannot be decoded
     */
    public J decode(short[] pEncodedData) throws BoardModbusConversionException;

    /**
     * @return the (encoded) data size of the mapped register in shorts
     * @throws BoardModbusConversionException
     *             if this converter doesn't implement fixed size
     */
    public int getLength() throws BoardModbusConversionException;
    
    /**
     * getDecodedValueFromString
     * @param pStrValue string value retrieved from string representation of data
     * @return decoded value from string representation of data 
     */
    public J getDecodedValueFromString(String pStrValue) throws BoardModbusConversionException;
    
    /**
     * getEncodedDataFromString
     * @param pStrValue string value retrieved from string representation of data
     * @return encoded data from string representation of data    
     */
    public short[] getEncodedDataFromString(String pStrValue) throws BoardModbusConversionException;
   
   
}
