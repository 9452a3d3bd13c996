package com.valrito.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tells whether the installed app is signed with the release key of the student or the teacher
 * app (then the release servers are used). The release keys' SHA-1 fingerprints are not in this
 * tree, so a build signed here is never taken for a release build.
 */
public class PackageSignManager {

    private static final String RELEASE_SHA1_STUDENT = "";
    private static final String RELEASE_SHA1_TEACHER = "";

    public static boolean isReleaseSignForStudent(Context context) throws PackageManager.NameNotFoundException {
        return isSignedWith(context, RELEASE_SHA1_STUDENT);
    }

    public static boolean isReleaseSignForTeacher(Context context) throws PackageManager.NameNotFoundException {
        return isSignedWith(context, RELEASE_SHA1_TEACHER);
    }

    private static boolean isSignedWith(Context context, String sha1) throws PackageManager.NameNotFoundException {
        // These are the package's own signing certificates. A NameNotFoundException from the
        // lookup goes to the caller.
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        if (signatures == null) {
            return false;
        }
        try {
            for (Signature s : signatures) {
                // A fresh digest for each signature, taken over the certificate's encoded bytes.
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // Upper-case hex, two digits a byte and no separators, so 0x0A gives "0A". The
                    // expected fingerprint must be written the same way, as equals is
                    // case-sensitive.
                    hex.append(String.format("%02X", b));
                }
                // A blank expected fingerprint never matches, whatever the signatures are.
                if (!sha1.isEmpty() && hex.toString().equals(sha1)) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to offer SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return false;
    }
}
