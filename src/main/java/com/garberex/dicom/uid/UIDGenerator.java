package com.garberex.dicom.uid;

import com.ccg.net.ethernet.EthernetAddress;

import java.util.Random;

public class UIDGenerator
{
    private static final Random random = new Random();
    private static long cachedNodeId = -1L;
    private static long sequence = 0L;
    private static long lastTimeMillis = 0L;
    private static String lastPrefix = null;
    private static boolean nativeLoaded = false;
    private static final String uidPattern = "(0|([1-9]\\d*))(\\.(0|([1-9]\\d*)))*\\.?";

    /**
     * Builds prefix + "." + 15-digit node id + "." + 14-digit time + 3-digit sequence; the method
     * is synchronized because it updates the static sequence and time state.
     */
    public static synchronized String generate(String paramString, boolean paramBoolean)
    {
        if (!isValidUid(paramString))
        {
            throw new IllegalArgumentException("prefixes should follow the DICOM UID format rules");
        }
        StringBuffer localStringBuffer = new StringBuffer(paramString);
        if (localStringBuffer.charAt(localStringBuffer.length() - 1) != '.')
        {
            localStringBuffer.append('.');
        }
        // A 31-byte prefix plus 15 + 1 + 14 + 3 digits gives 64 characters.
        if (localStringBuffer.length() > 31)
        {
            throw new IllegalArgumentException(
                "prefixes (including trailing '.') cannot exceed 31 bytes in length");
        }
        long l = getNodeId(paramBoolean);
        // Right-padding with zeros gives a fixed 15-digit field, so the node id 42 becomes
        // "420000000000000"; a longer id keeps only its last 15 digits.
        localStringBuffer.append(padNumber(l, 15, true));
        localStringBuffer.append('.');
        // sequence exhausted: wait until the clock moves on so the time part changes
        if (sequence == 999L)
        {
            int i = 0;
            while (i == 0)
            {
                long l1 = System.currentTimeMillis();
                if (l1 <= lastTimeMillis)
                {
                    try
                    {
                        Thread.currentThread();
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException localInterruptedException) {}
                    continue;
                }
                i = 1;
            }
        }
        lastTimeMillis = System.currentTimeMillis();
        // Current millisecond times have 13 digits, so right-padding to 14 normally adds one
        // trailing zero.
        localStringBuffer.append(padNumber(lastTimeMillis, 14, true));
        String str = localStringBuffer.toString();
        // The same prefix, node and millisecond as the last call means only the sequence separates
        // this UID from the previous one.
        if (str.equals(lastPrefix))
        {
            lastPrefix = str;
            sequence += 1L;
            // The sequence is left-padded, so 7 becomes "007"; the wait at 999 keeps it to three
            // digits.
            return lastPrefix + padNumber(sequence, 3, false);
        }
        lastPrefix = str;
        sequence = 0L;
        // A new prefix, node or time restarts the sequence at 000.
        return str + "000";
    }

    public static void main(String[] paramArrayOfString)
    {
        // With no argument, a sample prefix and the hardware node id are used.
        if (paramArrayOfString.length == 0)
        {
            System.out.println(generate("1.2.3.4.5.6.7.8.9", true));
        }
        else
        {
            System.out.println(generate(paramArrayOfString[0], true));
        }
    }

    private static boolean isValidUid(String paramString)
    {
        // Accepts dot-separated numbers without leading zeros, with an optional trailing dot; null
        // and "" are rejected.
        return (paramString != null) && (paramString.matches("(0|([1-9]\\d*))(\\.(0|([1-9]\\d*)))*\\.?"));
    }

    // Keeps the last paramInt digits, or pads with zeros (right when paramBoolean, else left)
    private static String padNumber(long paramLong, int paramInt, boolean paramBoolean)
    {
        String str = Long.toString(paramLong);
        int i = str.length();
        if (paramInt < i)
        {
            return str.substring(i - paramInt);
        }
        for (int j = 0; j < paramInt - i; j++)
        {
            if (paramBoolean)
            {
                str = str + "0";
            }
            else
            {
                str = "0" + str;
            }
        }
        return str;
    }

    private static long getNodeId(boolean paramBoolean)
    {
        // The hardware id is read once and cached; -1 marks it as not read yet.
        if (paramBoolean)
        {
            if (cachedNodeId == -1L)
            {
                loadNativeLibrary();
                cachedNodeId = bytesToLong(EthernetAddress.if_().a());
            }
            return cachedNodeId;
        }
        // In random mode, every call draws a new 48-bit id.
        byte[] arrayOfByte = new byte[6];
        random.nextBytes(arrayOfByte);

        return bytesToLong(arrayOfByte);
    }

    private static void loadNativeLibrary()
    {
        if (!nativeLoaded)
        {
            String str = null;
            // The jdt.uid.nativelib property can name an explicit library path; otherwise the
            // library is looked up by its name.
            SecurityManager localSecurityManager = System.getSecurityManager();
            if (localSecurityManager != null)
            {
                try
                {
                    localSecurityManager.checkPropertyAccess("jdt.uid.nativelib");
                    str = System.getProperty("jdt.uid.nativelib");
                }
                catch (SecurityException localSecurityException)
                {
                    System.err.println("SecurityException when reading system property jdt.uid.nativelib ." + localSecurityException);
                    str = null;
                }
            }
            else
            {
                str = System.getProperty("jdt.uid.nativelib");
                System.out.println("lib = " + str);
            }
            if (str != null)
            {
                System.load(str);
            }
            else
            {
                System.loadLibrary("win_x86_EtherAddr");
            }
            nativeLoaded = true;
        }
    }

    private static long bytesToLong(byte[] paramArrayOfByte)
    {
        // Bytes are combined big-endian and unsigned, so six bytes always fit in a positive long.
        long l = 0L;
        for (int i = 0; i < paramArrayOfByte.length; i++)
        {
            l <<= 8;
            l |= paramArrayOfByte[i] & 0xFF;
        }
        return l;
    }
}
