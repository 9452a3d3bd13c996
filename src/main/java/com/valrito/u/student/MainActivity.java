package com.valrito.u.student;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The hybrid shell: a Cordova activity that loads the launch page named in res/xml/config.xml,
 * whose JavaScript reaches the com.galsarix plugins declared there.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
