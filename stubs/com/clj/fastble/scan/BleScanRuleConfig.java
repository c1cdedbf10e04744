/*
 * Stand-in for FastBle's BleScanRuleConfig: which devices a scan reports, and how long it runs.
 */
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private String[] deviceNames;
    private boolean fuzzy;
    private long scanTimeOut = 10000;

    /**
     * Whether a device that advertises this name passes the rule: one of the names (contained in
     * the device's name when fuzzy), when set.
     */
    public boolean accepts(String name) {
        boolean named = deviceNames == null || deviceNames.length == 0;
        for (int i = 0; !named && i < deviceNames.length; i++) {
            named = fuzzy ? name.contains(deviceNames[i]) : name.equals(deviceNames[i]);
        }
        return named;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        /** Does nothing: the app filters on no service. */
        public Builder setServiceUuids(UUID[] uuids) {
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        /** Does nothing: the app filters on no address. */
        public Builder setDeviceMac(String mac) {
            return this;
        }

        /** Does nothing: the stand-in device never leaves range. */
        public Builder setAutoConnect(boolean autoConnect) {
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
