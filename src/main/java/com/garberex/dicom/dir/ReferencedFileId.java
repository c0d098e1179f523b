package com.garberex.dicom.dir;

/**
 * The file a directory record references: Referenced File ID (0004,1500), the components of its
 * path in the file-set.
 */
public interface ReferencedFileId {
}
