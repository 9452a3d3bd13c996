/*
 * Defines network connection states as an enum, each carrying a fixed int code (0 none, 1 wifi, 2
 * wwan) that value() returns.
 */
package com.galsarix.project.network;

public class NetworkDefine {

    public enum NetworkStatus {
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
