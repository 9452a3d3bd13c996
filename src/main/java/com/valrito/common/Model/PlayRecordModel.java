/*
 * Builds a "listening" log entry for the current play time and POSTs it as a one-element JSON
 * array to a per-video URL, with the stored user token as a query parameter. The field ch keeps
 * the time of the last upload, so a repeated call with the same time sends nothing. When an upload
 * flagged as the end of playback fails, the entry is saved through DbUtils with the token and
 * video id, and ch is reset. Separately, addPlayTrack appends action and time pairs to an
 * in-memory list.
 */
package com.valrito.common.Model;

import com.google.gson.Gson;
import com.valrito.common.entity.Logs;
import com.valrito.common.entity.VideoLog;
import com.valrito.common.util.LogUtil;
import com.valrito.common.util.MconfigUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;

public class PlayRecordModel {
    /**
     * Starting at -1 means a first call with time 0 still passes the same-second check.
     */
    private int ch=-1;//上一次上传log时的播放时间，上传失败并已保存后重置为-1
    private int loop=0;
    private Logs log;
    private ArrayList<VideoLog.ViewPeriod> viewPeriods =new ArrayList<>();
    private VideoLog.ViewPeriod viewPeriod=new VideoLog.ViewPeriod();
    private static final String FINISH="finish";
    public DbUtils dbUtils;
    public PlayRecordModel(DbUtils dbUtils){
        this.dbUtils=dbUtils;
    }


    /**
     * A new ViewPeriod is made on each call, so entries already in the list are not overwritten;
     * viewPeriod only points at the latest one.
     */
    public void addPlayTrack(String state,int time){
        viewPeriod=new VideoLog.ViewPeriod();
        viewPeriod.setAction(state);
        viewPeriod.setTime(time);
        viewPeriods.add(viewPeriod);
    }

    /**
     *  上传播放记录，isEnd为true时上传失败则保存到本地
     *   currentVideoId为当前视频id。
     */
    public void uploadForListening(int currentTime, final int currentVideoId, int totalLength, final boolean isEnd) {
        //判断是否是同一秒 如果是的话，就不做处理
        if (ch != currentTime) {
            // Wrapping the single entry in a list makes Gson produce a JSON array with one
            // element.
            ArrayList<Logs> al = new ArrayList<>();
            log = new Logs();
            log.setState("listening");
            log.setCh(currentTime);
            log.setCt(System.currentTimeMillis());
            log.setMh(currentTime);
            // Set before the request is sent, so a second call with the same time is skipped even
            // while the first upload is still in flight.
            ch = currentTime;
            al.add(log );
            final Logs sentLog = log;
            Gson gson = new Gson();
            final String jsStr = gson.toJson(al);
            HttpUtils httpUtil = new HttpUtils();
            RequestParams params = new RequestParams();
            try {
                // The StringEntity constructor can throw UnsupportedEncodingException; the catch
                // below then only prints it, and no request is sent.
                params.setBodyEntity(new StringEntity(jsStr, "utf-8"));
                params.setHeader("Content-Type", "application/json");
                // For video 42 the URL is LOG_URL + "42/api?access_token=" + token, where the
                // token is "" when no user is stored.
                httpUtil.send(HttpRequest.HttpMethod.POST, MconfigUtils.LOG_URL + currentVideoId + "/api" + "?access_token=" + UserModel.getUserModel().getUserToken(), params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        //上传成功就不需要保存log了
                        LogUtil.e(MconfigUtils.LOG_URL + currentVideoId + "/api" + "视屏 log 上传成功!!!" + currentVideoId + "JS=" + jsStr);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failed uploads with isEnd false are dropped; only end-of-playback
                        // entries are kept locally.
                        if (isEnd) {
                        /*如果视频停止时，log没有发送出去，保存到本地*/
                            try {
                                LogUtil.e(MconfigUtils.LOG_URL + currentVideoId + "/api" + "视屏 log 上传失败!!!" + currentVideoId + "JS=" + jsStr);
                                // This uses the entry sent by this call, even if a later upload
                                // has replaced the field log with a newer entry.
                                sentLog.setToken(UserModel.getUserModel().getUserToken());
                                sentLog.setChaperId(currentVideoId + "");
                                dbUtils.save(sentLog);
                                // Clearing ch lets a later call with the same time pass the
                                // duplicate check and upload again.
                                ch=-1;
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
