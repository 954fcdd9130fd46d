/*
 * Wraps a Properties table for lookup, and getString returns null for a missing key.
 */
package com.u8.sdk;

import java.util.Properties;

public class SDKParams {
    private final Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }
}
