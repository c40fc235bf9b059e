/*
 * Serializable holder for protocol and privacy strings, read through getters only, matching
 * PackageDetailBean's two String fields of the same names.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class ProtocolBean implements Serializable {
    private static final long serialVersionUID = 8408571683665254151L;
    private String protocol;
    private String privacy;

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }
}
