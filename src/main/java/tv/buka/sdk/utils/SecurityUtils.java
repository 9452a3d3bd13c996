package tv.buka.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Hashing and random digits for the device id.
 */
public class SecurityUtils {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns negative bytes into 0 to 255 so each prints as two hex digits,
                // e.g. -1 becomes "ff"; the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both MD5 and UTF-8 must exist on every Java platform, so this is not expected to
            // throw.
            throw new IllegalStateException(e);
        }
    }

    /** A string of count random decimal digits. */
    public static String getRandomNumber(int count) {
        // Leading zeros are kept, e.g. count 4 can give "0071"; a count of 0 or less gives an
        // empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
