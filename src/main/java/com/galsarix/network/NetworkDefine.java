/*
 * Holds the NetworkStatus enum, which maps the none, Wi-Fi and mobile states to integer codes 0, 1
 * and 2 through value().
 */
package com.galsarix.network;

public class NetworkDefine {
    public static enum NetworkStatus {
        MC_NETWORK_STATUS_NONE(0),
        MC_NETWORK_STATUS_WIFI(1),
        MC_NETWORK_STATUS_WWAN(2);
        int _value;

        NetworkStatus(int value) {
            _value = value;
        }

        public int value() {
            return _value;
        }
    }
}
