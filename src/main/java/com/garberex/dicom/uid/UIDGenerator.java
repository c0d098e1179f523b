/*
 * Builds unique dot-separated numeric identifiers by appending a 15-digit node number, a 14-digit
 * clock value and a 3-digit sequence to a validated prefix. The node number comes either from a
 * cached hardware address read through a native library or from six fresh random bytes. The cached
 * node, last base string, sequence and last time are shared static state, and generate, which
 * changes the base, sequence and time, is synchronized, so calls are serialized.
 */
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

    public static synchronized String generate(String prefix, boolean hardwareId)
    {
        if (!isValidUid(prefix))
        {
            throw new IllegalArgumentException("prefixes should follow the DICOM UID format rules");
        }
        // The regex check above rejects empty strings, so the last character always exists.
        StringBuffer uid = new StringBuffer(prefix);
        if (uid.charAt(uid.length() - 1) != '.')
        {
            uid.append('.');
        }
        // A prefix of at most 31 characters plus 15 + 1 + 14 + 3 generated characters caps the
        // result at 64; e.g. "1.2.3.4.5.6.7.8.9" becomes 18 characters with its dot and yields a
        // 51-character UID.
        if (uid.length() > 31)
        {
            throw new IllegalArgumentException(
                "prefixes (including trailing '.') cannot exceed 31 bytes in length");
        }
        long l = getNodeId(hardwareId);
        uid.append(padNumber(l, 15, true));
        uid.append('.');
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
                    catch (InterruptedException e) {}
                    continue;
                }
                i = 1;
            }
        }
        // A 13-digit millisecond time gets one trailing zero from padNumber to fill 14 places.
        lastTimeMillis = System.currentTimeMillis();
        uid.append(padNumber(lastTimeMillis, 14, true));
        String str = uid.toString();
        // Same node and same millisecond as the previous call reuse the base and bump the
        // sequence, so two such calls end in 000 then 001; any change in the base resets it to
        // 000. With random node numbers the base nearly always differs.
        if (str.equals(lastPrefix))
        {
            lastPrefix = str;
            sequence += 1L;
            return lastPrefix + padNumber(sequence, 3, false);
        }
        lastPrefix = str;
        sequence = 0L;
        return str + "000";
    }

    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            System.out.println(generate("1.2.3.4.5.6.7.8.9", true));
        }
        else
        {
            System.out.println(generate(args[0], true));
        }
    }

    private static boolean isValidUid(String uid)
    {
        return (uid != null) && (uid.matches("(0|([1-9]\\d*))(\\.(0|([1-9]\\d*)))*\\.?"));
    }

    // Keeps the last width digits, or pads with zeros to width (right when padRight, else left)
    private static String padNumber(long number, int width, boolean padRight)
    {
        String str = Long.toString(number);
        int i = str.length();
        // E.g. padNumber(1234, 3, false) gives "234", padNumber(7, 3, false) gives "007" and
        // padNumber(42, 5, true) gives "42000".
        if (width < i)
        {
            return str.substring(i - width);
        }
        for (int j = 0; j < width - i; j++)
        {
            if (padRight)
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

    private static long getNodeId(boolean hardwareId)
    {
        if (hardwareId)
        {
            // -1 marks the cache as empty; the first hardware call loads the native library before
            // reading the address bytes, and later calls reuse the stored number.
            if (cachedNodeId == -1L)
            {
                loadNativeLibrary();
                cachedNodeId = bytesToLong(EthernetAddress.if_().a());
            }
            return cachedNodeId;
        }
        // Six bytes give a value below 2^48, at most 15 decimal digits, so padNumber never
        // truncates it.
        byte[] bytes = new byte[6];
        random.nextBytes(bytes);

        return bytesToLong(bytes);
    }

    private static void loadNativeLibrary()
    {
        // If the property jdt.uid.nativelib is set, its value is loaded as a file path with
        // System.load; otherwise System.loadLibrary searches java.library.path for
        // win_x86_EtherAddr. The flag is set only after a load returns, so a failed load is tried
        // again on the next call.
        if (!nativeLoaded)
        {
            String str = null;
            SecurityManager securityManager = System.getSecurityManager();
            if (securityManager != null)
            {
                try
                {
                    securityManager.checkPropertyAccess("jdt.uid.nativelib");
                    str = System.getProperty("jdt.uid.nativelib");
                }
                catch (SecurityException e)
                {
                    System.err.println("SecurityException when reading system property jdt.uid.nativelib ." + e);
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

    private static long bytesToLong(byte[] bytes)
    {
        long l = 0L;
        for (int i = 0; i < bytes.length; i++)
        {
            l <<= 8;
            // Masking with 0xFF stops sign extension of negative bytes; e.g. {0x01, 0xFF} packs
            // big-endian to 0x1FF = 511.
            l |= bytes[i] & 0xFF;
        }
        return l;
    }
}
