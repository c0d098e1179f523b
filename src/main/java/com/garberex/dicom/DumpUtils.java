/*
 * Turns a DicomObject into text by walking its elements in enumeration order and appending one
 * line per element. Each line holds the tag, the type name, optionally the dictionary description,
 * and then the values in brackets. Elements that hold items call the same private dump again with
 * a deeper indent, so the nesting depth sets the indentation.
 */
package com.garberex.dicom;

import java.util.Enumeration;

/**
 * Text dumps of DicomObjects, one line per element, items indented.
 */
public class DumpUtils {

    private final boolean descriptions;

    private final boolean meta;

    /**
     * @param descriptions write the dictionary description of each tag
     * @param meta also dump the file meta information
     */
    public DumpUtils(boolean descriptions, boolean meta) {
        this.descriptions = descriptions;
        this.meta = meta;
    }

    /**
     * Group 0x10 and element 0x20 give "(0010,0020)".
     */
    public static String tagString(int group, int element) {
        return String.format("(%04X,%04X)", group, element);
    }

    public static String tagDescriptionString(int group, int element) {
        return tagString(group, element) + " " + DDictBase.getDescription(DDictBase.lookupDDict(group, element));
    }

    public void dump(DicomObject object, StringBuffer out) {
        // File meta information is asked for only at the top level, since items are always
        // enumerated without it.
        dump(object, out, "", meta);
    }

    private void dump(DicomObject object, StringBuffer out, String indent, boolean withMeta) {
        for (Enumeration e = object.enumerateVRs(withMeta); e.hasMoreElements();) {
            DataElement el = (DataElement) e.nextElement();
            out.append(indent).append(tagString(el.group, el.element)).append(' ')
                    .append(DDict.getTypeName(el.dcm_type));
            if (descriptions) {
                out.append(' ').append(DDictBase.getDescription(DDictBase.lookupDDict(el.group, el.element)));
            }
            // Values of type 10 are DicomObjects. Each is dumped as a numbered item four spaces
            // deeper, and the bracketed value list is skipped.
            if (el.dcm_type == 10) {
                out.append(" (").append(el.size()).append(" items)\n");
                for (int i = 0; i < el.size(); i++) {
                    out.append(indent).append("  > item ").append(i + 1).append('\n');
                    dump((DicomObject) el.val.elementAt(i), out, indent + "    ", false);
                }
                continue;
            }
            out.append(" [");
            for (int i = 0; i < el.size(); i++) {
                if (i > 0) {
                    out.append('\\');
                }
                Object v = el.val.elementAt(i);
                // Byte arrays of the five non-text types, and float arrays, print only their
                // length, such as "512 bytes".
                if (v instanceof byte[] && !isText(el.dcm_type)) {
                    out.append(((byte[]) v).length).append(" bytes");
                } else if (v instanceof float[]) {
                    out.append(((float[]) v).length).append(" floats");
                } else {
                    try {
                        out.append(el.getString(i));
                    } catch (DicomException x) {
                        // A value that cannot be converted prints '?', so one bad value does not
                        // end the dump.
                        out.append('?');
                    }
                }
            }
            out.append("]\n");
        }
    }

    private static boolean isText(int type) {
        return type != 0 && type != 8 && type != 22 && type != 24 && type != 25;
    }
}
