/*
 * Checks by reflection that a class's static serialVersionUID equals an expected value, and fails
 * an assertion naming the class and both values when it differs.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.icomp.core.util.Assert;

import java.lang.reflect.Field;

/**
 * Helper class for {@link TcuRawSettings}.
 */
public class TcuRawSettingsHelper
{
    private TcuRawSettingsHelper()
    {
    }

    public static void checkVersion(Class pClass, long pExpectedSerialVersionUID)
    {
        try
        {
            final Field serialVersionUID = pClass.getDeclaredField("serialVersionUID");

            serialVersionUID.setAccessible(true);
            // getLong takes null because the field is static; it is made accessible first because
            // it may be private.
            Assert.isTrue(serialVersionUID.getLong(null) == pExpectedSerialVersionUID,
                          "Serial version UID retrieved in class '%s' (%d) doesn't match expected one: %d",
                          pClass.getSimpleName(), serialVersionUID.getLong(null), pExpectedSerialVersionUID);
            serialVersionUID.setAccessible(false);
        }
        catch (NoSuchFieldException | IllegalAccessException e)
        {
            e.printStackTrace();
            // A missing or unreadable field prints the stack trace and then fails the assertion
            // unconditionally.
            Assert.isTrue(false, "Exception while retrieving serial version UDI");
        }
    }
}
