/*
 * Stand-in for FastBle's BleScanRuleConfig: which devices a scan reports, and how long it runs.
 */
package com.clj.fastble.scan;

import java.util.List;
import java.util.UUID;

public class BleScanRuleConfig {

    private UUID[] serviceUuids;
    private String[] deviceNames;
    private boolean fuzzy;
    private String deviceMac;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    /**
     * Whether a device that advertises this name, address and services passes the rule: one of
     * the names (contained in the device's name when fuzzy), the address, one of the services,
     * each when set.
     */
    public boolean accepts(String name, String mac, List<UUID> services) {
        boolean named = deviceNames == null || deviceNames.length == 0;
        for (int i = 0; !named && i < deviceNames.length; i++) {
            named = fuzzy ? name.contains(deviceNames[i]) : name.equals(deviceNames[i]);
        }
        boolean serves = serviceUuids == null || serviceUuids.length == 0;
        for (int i = 0; !serves && i < serviceUuids.length; i++) {
            serves = services.contains(serviceUuids[i]);
        }
        return named && serves && (deviceMac == null || deviceMac.equalsIgnoreCase(mac));
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        /** The autoConnect argument of the connections; the stand-in device never leaves range. */
        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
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
