/*
 * Drives MainActivity through HybridShell and calls its plugins the way the page's JavaScript
 * does. Each test then checks what came back: started Activities, JavaScript sent to the page,
 * callback results, or what StandInServer and HybridApi recorded. Tests that need network replies
 * start StandInServer before building the shell. Screens that a plugin starts are built by
 * Robolectric from the started Intent, and their result is passed back with returnResult, as
 * Android would deliver it.
 */
package com.valrito.u.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galsarix.browser.BrowserActivity;
import com.galsarix.article.ArticleDetailActivity;
import com.galsarix.headimage.CutPictureAty;
import com.galsarix.qrcode.MipcaActivityCapture;
import com.galsarix.share.share.ShareActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import standin.HybridApi;
import standin.StandInServer;
import standin.UmengApi;

/** The hybrid shell: the launch page of config.xml, and the page's plugin calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNumericAddress.class)
public class MainActivityTest {

    @Test
    public void commentOpensTheChatAndExitFinishesTheShell() throws Exception {
        HybridShell shell = new HybridShell();
        // HybridShell has already signalled start and finish for this page, so no load timeout
        // follows.
        assertEquals("file:///android_asset/www/index.html", shell.webView.getUrl());
        shell.exec("MCommentPlugin", "comment", "[]");
        // This action starts an Activity by its data URI rather than by component, and nextStarted
        // waits until that start is seen.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=1234567890", shell.nextStarted().intent.getDataString());

        shell.exec("MUpdatePlugin", "init", "[]");
        shell.exec("MExitPlugin", "exit", "[]");

        assertTrue(shell.activity.isFinishing());
        // None of the three actions sent any callback result, whether success or error.
        assertTrue("handled actions send no error: " + shell.results, shell.results.isEmpty());
    }

    @Test
    public void updateInitForcesTheUpdateThatTheOnlineParametersNameForThisVersion() throws Exception {
        StandInServer.start();
        // Set before the shell is built, so the first init can fetch it from the server.
        UmengApi.params.put("upgrade_mode", "1;7");
        UmengApi.offer(2, "2.0", "Urgent fix.");
        UmengUpdateAgent.setUpdateListener(null);
        try {
            final HybridShell shell = new HybridShell();
            shell.exec("MUpdatePlugin", "init", "[]");
            // The first init only fetches the online parameters off the main thread; the second
            // init must run after this value is readable.
            shell.await(() -> "1;7".equals(MobclickAgent.getConfigParams(shell.activity, "upgrade_mode")));
            shell.exec("MUpdatePlugin", "init", "[]");
            shell.await(() -> ShadowAlertDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs what the negative button queued, so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("版本紧急更新,请更新最新程序!", ShadowToast.getTextOfLatestToast());
            assertTrue(shell.activity.isFinishing());
        } finally {
            // Resets the parameter and the offered version so later tests do not see them.
            UmengApi.reset();
        }
    }

    @Test
    public void shareOpensTheShareSheetAndLoginSendsTheUserToThePage() throws Exception {
        final HybridShell shell = new HybridShell();
        shell.exec("MSharePlugin", "share", "[{\"title\":\"Course\",\"url\":\"https://www.portal.example/c/1\"}]");
        Intent started = shell.nextStarted().intent;
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // Built from the Intent the plugin started, as Android would start it.
        final ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        sheet.findViewById(R.id.qq_share).performClick();
        // The share finishes on another thread; waiting for the sheet to finish keeps the read of
        // ShareSDK.shared from racing it.
        shell.await(sheet::isFinishing);
        // Each recorded share begins with its platform name.
        assertTrue(ShareSDK.shared.get(0), ShareSDK.shared.get(0).startsWith("QQ {"));
        assertTrue(ShareSDK.shared.get(0).contains("title=Course"));

        shell.exec("MSharePlugin", "login", "[{\"type\":\"wechat\"}]");
        // The login result reaches the page as JavaScript, not as a callback result, so the wait
        // is on the javascript list.
        shell.await(() -> !shell.javascript.isEmpty());
        String js = shell.javascript.get(0);
        assertTrue(js, js.startsWith("window.loginWechatData({") && js.contains("\"type\":\"WECHAT\"")
                && js.contains("\"unionId\":\"union_wechat_") && js.contains("\"gender\":\"2\""));
    }

    @Test
    public void scanSendsTheCodeToThePage() throws Exception {
        HybridShell shell = new HybridShell();
        shell.exec("MQRcodePlugin", "scan", "[]");
        IntentForResult started = shell.nextStarted();
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, started.intent).setup().get();

        // The scanner's camera is read through its private field "camera".
        Camera camera = (Camera) HybridShell.field(MipcaActivityCapture.class, scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("{\"classId\":\"42\"}", BarcodeFormat.QR_CODE, size.width, size.height);
        // A luma plane of width*height bytes followed by half as many chroma bytes, left at zero;
        // for a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Dark modules get luma 0 and light ones 255, giving the decoder full contrast.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // One preview frame is enough for the scanner to decode the code and finish.
        shadowOf(camera).invokePreviewCallback(frame);

        assertTrue(scanner.isFinishing());
        // Hands the scanner's result back to MainActivity, whose plugin then sends window.scan
        // with the decoded text.
        shell.returnResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("window.scan({\"classId\":\"42\"})", shell.javascript.get(0));
    }

    @Test
    public void onlineTimeReachesTheServerAndIsKeptAndSentAgainWhenRefused() throws Exception {
        StandInServer server = StandInServer.start();
        HybridShell shell = new HybridShell();
        final File keptDir = new File(Constants.UPLOAD_ONLINE_TIME);
        // With uploads refused, onlineStop cannot send its record and must keep it as exactly one
        // file.
        server.setRefusing(true);
        try {
            shell.exec("MOnlinePlugin", "onlineStart", "[{\"uid\":\"9\",\"tid\":\"3\"}]");
            // Lets some time pass between start and stop.
            Thread.sleep(20);
            shell.exec("MOnlinePlugin", "onlineStop", "[{\"uid\":\"9\",\"tid\":\"3\"}]");
            shell.await(() -> keptDir.list() != null && keptDir.list().length == 1);
        } finally {
            // Restored in finally so later uploads, including the next shell's, are accepted.
            server.setRefusing(false);
        }

        // A second shell acts as a relaunch; its onlineStart sends the kept record, after which
        // the directory is empty.
        HybridShell next = new HybridShell();
        next.exec("MOnlinePlugin", "onlineStart", "[{\"uid\":\"9\",\"tid\":\"3\"}]");
        next.await(() -> keptDir.list().length == 0);
        // The posted body carries tid under the name tenantId.
        assertTrue(HybridApi.kept.toString(), HybridApi.kept.toString().contains("online {\"uid\":\"9\",\"tenantId\":\"3\""));
    }

    @Test
    public void browserOpensThePage() throws Exception {
        HybridShell shell = new HybridShell();
        shell.exec("MBrowserPlugin", "browser", "[\"https://www.portal.example/course/1\"]");
        IntentForResult started = shell.nextStarted();
        // The browser is started for a result with request code 1.
        assertEquals(1, started.requestCode);

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started.intent).setup().get();
        // The browser's WebView is the first child of the content view.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.portal.example/course/1", shadowOf(page).getLastLoadedUrl());

        // Finishes the BrowserActivity started above, given an empty-string argument.
        shell.exec("MBrowserPlugin", "browserClose", "[\"\"]");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void articleDetailOpensTheArticle() throws Exception {
        StandInServer.start();
        HybridShell shell = new HybridShell();
        shell.exec("ArticlePlugin", "articleDetail", "[{\"articleId\":\"7\",\"accessToken\":\"tok\"}]");
        Intent started = shell.nextStarted().intent;
        // The accessToken argument travels as the "token" extra.
        assertEquals("tok", started.getStringExtra("token"));

        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, started).setup().get();
        // Title and content come from the server's answer to articleId 7.
        assertEquals("How to read a paper", ((TextView) detail.findViewById(R.id.article_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.article_content)).getText().toString().startsWith("Start with the abstract."));
    }

    @Test
    public void networkAnswersFromTheServerThenFromTheCacheAndTheServer() throws Exception {
        StandInServer.start();
        final HybridShell shell = new HybridShell();
        // Arguments are the API path and a JSON body given as a string; callback ids count per
        // shell, so this one is MnetworkPlugin1.
        String first = shell.exec("MnetworkPlugin", "network", "[\"/class/recommend/api\",\"{}\"]");
        shell.await(() -> shell.results.size() == 1);
        // The first call gives exactly one result, with status OK and not kept.
        assertEquals(first + " OK", shell.results.get(0).callbackId + " " + shell.results.get(0).status);
        assertTrue(shell.results.get(0).message, shell.results.get(0).message.contains("\"className\":\"Physics\""));

        String second = shell.exec("MnetworkPlugin", "network", "[\"/class/recommend/api\",\"{}\"]");
        // The second call, MnetworkPlugin2, gives two results: first a kept one, which leaves the
        // callback open, then a final one.
        shell.await(() -> shell.results.size() == 3);
        // Both results carry the same message as the first call, one read from the cache and one
        // from the server.
        assertEquals("[" + second + " OK (kept) " + shell.results.get(0).message + ", " + second + " OK " + shell.results.get(0).message + "]",
                shell.results.subList(1, 3).toString());
    }

    @Test
    public void aRecordIsMadeUploadedAndSubmitted() throws Exception {
        StandInServer.start();
        final byte[] sound = "a few seconds of speech".getBytes("UTF-8");
        // Gives the sound once and then 0 bytes, so recording ends after one read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            boolean given;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                if (given) return 0;
                given = true;
                System.arraycopy(sound, 0, buffer, offset, sound.length);
                return sound.length;
            }
        });
        final HybridShell shell = new HybridShell();
        shell.exec("MRecordPlugin", "startRecord", "[{\"topicId\":\"55\",\"accessToken\":\"tok\"}]");
        shell.exec("MRecordPlugin", "mStopRecord", "[]");
        // stopRecord's JavaScript is sent before the upload finishes.
        assertTrue(shell.javascript.get(0).startsWith("window.stopRecord('"));

        // Upload and submission run off the main thread; waits until a kept post names topic 55.
        shell.await(() -> HybridApi.kept.toString().contains("\"topicId\":\"55\""));
        String post = HybridApi.kept.get(HybridApi.kept.size() - 1);
        // Takes the mediaId without its leading slash, e.g. "/audio/x" becomes "audio/x".
        String mediaId = post.replaceAll(".*\"mediaId\":\"/([^\"]+)\".*", "$1");
        assertTrue(post, post.contains("\"type\":\"Audio\"") && mediaId.startsWith("audio/"));
        // The uploaded file holds exactly the recorded bytes.
        assertEquals(new String(sound, "UTF-8"), new String(HybridApi.file(mediaId), "UTF-8"));
    }

    @Test
    public void aHeadImageIsCutUploadedAndItsUrlSentToThePage() throws Exception {
        StandInServer.start();
        HybridShell shell = new HybridShell();
        shadowOf(shell.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shell.exec("MHeadImagePlugin", "editHeadImage", "[\"tok\"]");
        // Item 1 of the chooser opens the album, as the ACTION_PICK check below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult album = shell.nextStarted();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        File picture = new File(shell.activity.getCacheDir(), "picked.png");
        // A 400x300 PNG in the cache directory serves as the picked picture.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shell.returnResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult cut = shell.nextStarted();
        // The token reaches the cutting screen as the "accesstoken" extra.
        assertEquals("tok", cut.intent.getStringExtra("accesstoken"));
        final CutPictureAty cutter = Robolectric.buildActivity(CutPictureAty.class, cut.intent).setup().get();
        cutter.findViewById(R.id.cut_ok).performClick();
        // The cut picture is uploaded before the cutter finishes, so waiting for that also waits
        // for the upload.
        shell.await(cutter::isFinishing);

        shell.returnResult(cut.intent, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        String js = shell.javascript.get(0);
        assertTrue(js, js.startsWith("window.getPhotoUrl({\"avatar\":\"https://files.example/avatar/"));
        // The path taken from the URL, e.g. "/avatar/123.jpg", must name a non-empty file that
        // HybridApi received.
        assertTrue(HybridApi.file(js.replaceAll(".*files.example(/avatar/[0-9]+.jpg).*", "$1")).length > 0);
    }
}
