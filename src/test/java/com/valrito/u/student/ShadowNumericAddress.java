package com.valrito.u.student;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * As on a device, only an address literal is a numeric address: Robolectric's own shadow resolves
 * any host name, so a named server (the OSS endpoint) would pass for an IP address.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        // Either digits and dots, or any string with a colon; anything else, such as a host name,
        // is null.
        if (!address.matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.%a-z]*")) return null;
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            // A string of the right characters that still isn't an address also ends here as null.
            return null;
        }
    }
}
