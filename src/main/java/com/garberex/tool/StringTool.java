package com.garberex.tool;

/**
 * String helpers for fixed width output and padded byte fields.
 */
public final class StringTool
{
        private StringTool()
        {
        }

        /**
         * @return the string (null as "null") cut or padded with spaces to exactly the width
         */
        public static String fstr(String s, int width)
        {
                // Null becomes "null", so fstr(null, 2) gives "nu".
                StringBuilder b = new StringBuilder(String.valueOf(s));
                if (b.length() > width)
                {
                        b.setLength(width);
                }
                // Pads on the right, so fstr("ab", 4) gives "ab  ".
                while (b.length() < width)
                {
                        b.append(' ');
                }
                return b.toString();
        }

        /**
         * @return the bytes without their trailing zero bytes (the padding of a UID field)
         */
        public static byte[] trimZeros(byte[] bytes)
        {
                int end = bytes.length;
                // Only trailing zeros go, so {49, 0, 0} gives {49}. A new array comes back even
                // when nothing is trimmed.
                while (end > 0 && bytes[end - 1] == 0)
                {
                        end--;
                }
                byte[] trimmed = new byte[end];
                System.arraycopy(bytes, 0, trimmed, 0, end);
                return trimmed;
        }
}
