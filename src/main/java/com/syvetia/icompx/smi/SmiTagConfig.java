/*
 * Supplies SMI tagging settings as maps keyed by name.
 */
package com.syvetia.icompx.smi;

import java.util.Map;
import java.util.Set;

/**
 * SMI tag configuration.
 */
public interface SmiTagConfig
{
    Map<String, Set<String>> getAllTags();

    Map<String,String> getAllComponentAliases();

    Map<String,String> getAllComponentPlaces();

    Map<String,String> getAllPropertyAliases();

    /**
     * SmiConfigService treats keys as configuration property names and a non-null value as the
     * alias to send.
     */
    Map<String,String> getAllConfigurationProperties();
}
