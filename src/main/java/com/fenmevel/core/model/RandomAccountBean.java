/*
 * Read-only generated-account reply; with no setters, its username and password are filled only
 * when Gson parses a server reply.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class RandomAccountBean implements Serializable {
    private static final long serialVersionUID = 7360528911342851186L;
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
