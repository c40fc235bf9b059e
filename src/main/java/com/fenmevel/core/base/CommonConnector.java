package com.fenmevel.core.base;

/**
 * The reporting part of the connector that the market channels use.
 */
public interface CommonConnector {

    void reportedData(String media, String extension, String promotionId);
}
