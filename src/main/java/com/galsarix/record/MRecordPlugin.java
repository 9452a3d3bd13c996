/*
 * A Cordova plugin that records MP3 audio, uploads it to object storage and reports back to the
 * web page. startRecord parses the JSON options into a RecordModel and chooses a directory by its
 * from value. stopRecord gives the page the file path, stops the recorder and, 300 ms later
 * through the handler, starts a thread that uploads the file. After the upload succeeds, a
 * "bigbang" recording goes back to the page through window.soundCallback, while any other is
 * posted by commitAudio. Recording state lives in fields, so startRecord must run before
 * mStopRecord.
 */
package com.galsarix.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.czt.mp3recorder.MP3Recorder;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.valrito.u.student.Constants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MRecordPlugin extends CordovaPlugin {
    private Context context;
    /**
     * Static, so the upload callbacks reach the web view through the most recently constructed
     * plugin.
     */
    private static MRecordPlugin instance;
    private MP3Recorder mRecorder;
    private MediaPlayer mediaPlayer;

    /**
     * Replaced on each startRecordFrom. The upload reads it when it runs, 300 ms after stopRecord,
     * so it uploads whichever file was set last.
     */
    private File file;
    private long starttime;
    /**
     * The reported length is (stoptime - starttime) / 1000 in integer division, so 4750 ms becomes
     * 4 seconds.
     */
    private long stoptime;
    private RecordModel record;

    // 你的accessKeyId和accessKeySecret 可以在控制台上创建和查看
    private OSSCredentialProvider credentialProvider;
    /**
     * Created once by initAliyun during initialize and used for every upload.
     */
    private OSS oss;

    private String endpoint = Constants.ALIYUN_ENDPOINT;

    /**
     * Stores this in the static instance before Cordova calls initialize.
     */
    public MRecordPlugin() {
        instance = this;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        //获取应用上下文
        this.context = cordova.getActivity().getApplicationContext();
        // Initializes xUtils with the application, which the HttpXUtils3Manager posts in
        // commitAudio and submitRecord rely on.
        x.Ext.init(cordova.getActivity().getApplication());
        initAliyun();
    }

    @Override
    public boolean execute(String action, JSONArray args,
            final CallbackContext callbackContext) throws JSONException {
        Log.e("appdebug", "result.args:" + action.toString());
        // Handled actions return true without using callbackContext. Results reach the page only
        // through sendJavascript.
        if (action.equals("startRecord")) {
            startRecord(args.getString(0));
            return true;
        }
        if (action.equals("mStopRecord")) {
            stopRecord();
            return true;
        }
        if (action.equals("playSound")) {
            playSound(args.getString(0));
            return true;
        }
        if (action.equals("pauseSound")) {
            pauseSound();
            return true;
        }
        // Unmatched actions go to the base class, which reports them as not handled by returning
        // false.
        return super.execute(action, args, callbackContext);
    }

    /**
     * Expects args[0] to be a JSON object string. A missing topicId or accessToken leaves that
     * field unset, while from defaults to "discuss" and lid to "0". A parse error is only logged
     * and no recording starts, although record has already been replaced.
     */
    private void startRecord(String arguments) {
        record = new RecordModel();
        try {
            JSONObject json = new JSONObject(arguments);
            if (json.has("topicId")) {
                record.setTopicId(json.getString("topicId"));
            }
            if (json.has("accessToken")) {
                record.setToken(json.getString("accessToken"));
            }

            if (json.has("from")) {
                record.setFrom(json.getString("from"));
            } else {
                record.setFrom("discuss");
            }

            if (json.has("lid")) {
                record.setLid(json.getString("lid"));
            } else {
                record.setLid("0");
            }

            //只有从大保健界面进入 录音的文件路径才会改变
            if (record.getFrom().equals("bigbang")) {
                startRecordFrom(Constants.AUDIOSOUND_PATH);
            } else {
                startRecordFrom(Constants.AUDIORECORD_PATH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the directory if needed, then names the file by the current milliseconds plus a
     * 10-character random suffix, giving a name shaped like <millis>-aZ3k9QpL0b.mp3.
     */
    private void startRecordFrom(String path) {
        file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        random = getRandomString(10);
        file = new File(path, System.currentTimeMillis() + "-" + random + ".mp3");
        try {
            // starttime is set before the recorder is created and started, so setup time counts
            // toward the reported length.
            starttime = System.currentTimeMillis();
            mRecorder = new MP3Recorder(file);
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the file and mRecorder set by startRecordFrom, so calling this before any startRecord
     * throws a NullPointerException.
     */
    private void stopRecord() {
        //发送停止录音事件
        String filePath = file.getAbsoluteFile().toString();
        // The page receives the local path at once, before the recorder stops and before any
        // upload.
        instance.webView.sendJavascript("window.stopRecord('" + filePath + "')");
        mRecorder.stop();
        stoptime = System.currentTimeMillis();
        // The upload is deferred 300 ms through the handler. The message's what value 0 is never
        // examined.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Built with no explicit Looper, so handleMessage runs on the thread that constructed the
     * plugin. The upload itself runs on a new thread, so that thread is not held.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //上传录音
                    uploadAliyun();
                }
            }).start();
        }
    };

    /**
     * 上传本地SD卡录音到服务器
     *
     * @param topicId
     * @param seconds
     * @param access_token
     * @param file
     */
    private void submitRecord(String topicId, long seconds, String access_token, File file) {
        // The arguments go into the query string as given, and the file is sent as a body part
        // named file. The server's reply is only logged.
        String url = "https://api.example/hybird-web/cdn/post/uploadVoice?topicId=" + topicId + "&seconds=" + seconds + "&access_token=" + access_token;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("file", file);
        HttpXUtils3Manager.postHttpRequest(context, params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.e("appdebug", "上传录音到服务器success********" + result);
            }

            @Override
            public void onError(Throwable error, String msg) {
                Log.e("appdebug", "上传接口error********" + msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 录音文件名中的随机部分
     */
    private String random;

    /**
     * 生成随机字符串
     *
     * @param length 生成字符串的长度
     */
    public String getRandomString(int length) {
        // Picks length characters uniformly from 62 letters and digits. The local Random shadows
        // the random field.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Two-digit month and day for the upload path, for example 03 and 07.
     */
    private SimpleDateFormat monthsdf = new SimpleDateFormat("MM");
    private SimpleDateFormat daysdf = new SimpleDateFormat("dd");

    /**
     * Builds the shared client from plain access-key credentials in Constants, with 15 s connect
     * and socket timeouts, up to 5 concurrent requests and 2 retries.
     */
    private void initAliyun() {
        credentialProvider =
                new OSSPlainTextAKSKCredentialProvider(Constants.ALIYUN_ACCESS_KEY_ID, Constants.ALIYUN_SECRET_ACCESS_KEY);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时15秒
        conf.setSocketTimeout(15000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    // 从客户端直接上传到OSS
    private void uploadAliyun() {
        // 路径格式：年份后两位/月/日/文件名
        int year = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2));
        Date currentTime = Calendar.getInstance().getTime();
        String month = monthsdf.format(currentTime);
        String day = daysdf.format(currentTime);

        // The object key is prefix/yy/MM/dd/name, with the sound prefix for bigbang and audio
        // otherwise. The two-digit year goes through Integer.parseInt, so a leading zero is
        // dropped (05 becomes 5), while month and day keep theirs.
        String path;
        if(record.getFrom().equals("bigbang")){
            path = "sound/" + year + "/" + month + "/" + day + "/" + file.getName();
        }else{
            path = "audio/" + year + "/" + month + "/" + day + "/" + file.getName();
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constants.ALIYUN_DEFAULT_BUCKET, path, file.getAbsolutePath());

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("appdebug", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Copied into a final local so the anonymous callbacks can use the key.
        final String filePath = path;
        // Returns at once, and the outcome arrives in one of the two callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("appdebug", "UploadSuccess");
                if(record.getFrom().equals("bigbang")){
                    // Sends status 200, the length in whole seconds and the object key to the
                    // page. Other recordings are posted instead, with the key prefixed by a slash
                    // as mediaId and an empty message.
                    instance.webView.sendJavascript("window.soundCallback('200','" + ((stoptime - starttime) / 1000) + "','" + filePath + "')");
                }else{
                    commitAudio(record.getTopicId(), "", record.getToken(), "Audio", (stoptime - starttime) / 1000, "/"+filePath);
                }
              }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                Log.e("appdebug", "onFailure:" + request.getUploadFilePath());
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    final String rawMessage = serviceException.getRawMessage();
                    // The toast carrying the service's raw message is posted to the UI thread.
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, rawMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Only bigbang recordings report failure to the page, as status 500. Others are
                // only logged.
                if(record.getFrom().equals("bigbang")){
                    instance.webView.sendJavascript("window.soundCallback('500','" + ((stoptime - starttime) / 1000) + "','" + filePath + "')");
                }
            }

        });
    }

    /**
     * Posts a JSON body of type, message, second and mediaId to the topic's submit endpoint, with
     * the token in the query string. A JSONException while building the body leaves it unset, but
     * the request is still sent.
     */
    private void commitAudio(String topicId, final String message, String accessToken, String type, final long second,
                             final String mediaId) {
        String url = "https://api.example/hybird-web/post/" + topicId + "/submitPost/api?access_token=" + accessToken;
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        try{
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("message", message);
            json.put("second", second);
            json.put("mediaId", mediaId);
            params.setBodyContent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpXUtils3Manager.postHttpRequest(context, params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.e("appdebug", "success********" + result);
            }

            @Override
            public void onError(Throwable error, String msg) {
                Log.e("appdebug", "error********" + msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A player is created with arguments as its source only when none exists. Otherwise the
     * existing player is prepared again and the new path is ignored.
     */
    private void playSound(String arguments) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(arguments);
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the page gets window.soundEnd, and the player is released and
                    // cleared so the next playSound builds a new one.
                    instance.webView.sendJavascript("window.soundEnd()");
                    mp.release();
                    mediaPlayer = null;
                }
            });
            // prepare is synchronous, so it blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases instead of pausing, so the next playSound starts from the beginning with
     * a new player. No soundEnd is sent.
     */
    private void pauseSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
