/*
 * Contract for reading upload query parameters out of an archive stream; it fails with
 * SmiUnsupportedDataException.
 */
package com.syvetia.pts.bms.common.smi;

import java.io.InputStream;
import java.util.Map;

@FunctionalInterface
public interface SmiParametersProvider {
    Map<String, String> extractParameters(String pFilename, InputStream pStream) throws SmiUnsupportedDataException;
}
