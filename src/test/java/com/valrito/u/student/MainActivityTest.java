package com.valrito.u.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hybrid shell: the launch page of config.xml, and the page's plugin calls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void exitFinishesTheShell() {
        HybridShell shell = new HybridShell();
        assertEquals("file:///android_asset/www/index.html", shell.webView.getUrl());

        shell.exec("MExitPlugin", "exit", "[]");

        assertTrue(shell.activity.isFinishing());
        assertEquals("INVALID_ACTION", shell.results.get(0).status);
    }
}
