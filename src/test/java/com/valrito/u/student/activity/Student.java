package com.valrito.u.student.activity;

import com.valrito.common.Model.UserModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Requests of the quiz and discussion tests to the student API, as the logged-in user. */
final class Student {

    /** The reply to a GET of path, or to a POST of the form when there is one. */
    static String call(String path, String form) throws Exception {
        // The token joins the query with & when path already has one, or starts it with ?
        // otherwise.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app-api.example/gxb-app/" + path
                + (path.contains("?") ? "&" : "?") + "access_token=" + UserModel.getUserModel().getUserToken()).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole body as one token, so an empty body makes next()
            // throw.
            return s.useDelimiter("\\A").next();
        }
    }
}
