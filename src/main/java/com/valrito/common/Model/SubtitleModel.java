/*
 * Turns a course and video pair, or a URL, into the path of a cached .srt file on external
 * storage. If the file is missing, SubtitleService downloads it; the map is then parsed from that
 * path, either at once or in the download callback. addSubtitles walks the parsed TreeMap for the
 * entry whose time window contains the given time. The map is static, so it is shared by every
 * instance, and each new SubtitleModel empties it.
 */
package com.valrito.common.Model;

import android.os.Environment;

import com.valrito.common.entity.VideoSubtitle;
import com.valrito.common.util.SubtitleService;

import java.util.Iterator;
import java.util.TreeMap;

public class SubtitleModel {
    /**
     * Static, so any instance's load or reset affects what every other instance reads.
     */
    private static TreeMap<Integer, VideoSubtitle> subtitle_srt_map = null;
    private String fileName = "";

    /**
     * Each construction replaces the shared map with an empty one, so subtitles loaded earlier are
     * gone until the next load.
     */
    public SubtitleModel() {
        subtitle_srt_map = new TreeMap<>();
    }

    /**
     * 根据当前课程id、视频id加载字幕
     * @param lms_courseId
     * @param currentVideoId
     */
    public void loadSubTitle(int lms_courseId, int currentVideoId) {
        // 拼成字符串，用于字幕文件路径名（kkb_subtitles_711_18873.srt）
        fileName = Environment.getExternalStorageDirectory() + "/valrito/kkb_subtitles_" + lms_courseId + "_" + currentVideoId + ".srt";
        //缓存字幕文件是否存在
        if (!SubtitleService.fileIsExists(fileName)) {
            //无缓存,直接下载
            SubtitleService.loadSubtitles(lms_courseId, currentVideoId, callBackLyricListener);
        } else {// 存在 直接加载
            subtitle_srt_map.clear();
            // The parsed result replaces the map object; clear() above only empties the previous
            // one.
            subtitle_srt_map = SubtitleService.loadSubtitle(fileName);
        }
    }

    /**
     * 根据当前视频url加载字幕
     * @param url
     */
    public void loadSubTitle(String url) {
        // 拼成字符串，用于字幕文件路径名
        fileName = Environment.getExternalStorageDirectory() + "/valrito/kkb_subtitles_" + url.substring(url.lastIndexOf("/") + 1) ;
        //缓存字幕文件是否存在
        if (!SubtitleService.fileIsExists(fileName)) {
            //无缓存,直接下载
            SubtitleService.loadSubtitles(url, callBackLyricListener);
        } else {// 存在 直接加载
            // For a URL ending in "/a/b.srt", fileName ends in "/valrito/kkb_subtitles_b.srt".
            subtitle_srt_map.clear();
            subtitle_srt_map = SubtitleService.loadSubtitle(fileName);
        }
    }

    /**
     * 下载字幕回调接口
     */
    SubtitleService.LoadingSubtitlesListener callBackLyricListener = new SubtitleService.LoadingSubtitlesListener() {
        // Runs after a download and reads fileName at that moment, which is the path set by the
        // most recent loadSubTitle call.
        @Override
        public void loadSuccessful() {
            //下载成功后重新加载字幕
            subtitle_srt_map.clear();
            subtitle_srt_map = SubtitleService.loadSubtitle(fileName);
        }
    };

    /**
     * 获取当前播放时间对应的字幕内容
     *
     * @param currentTime 	当前播放时间
     */
    public String addSubtitles(long currentTime) {
        // Stays empty when no entry covers the time or the map is empty.
        String subtitle_content = "";
        //Iterator一个集类对象，一旦collection的内容被改变，那么所有和集类对象创建链接的Iterator对象都会立即失效，
        // 并且对失效后的Iterator进行操作都将导致异常的产生。注意，只有Iterator自己对元素的修改可以使和它相关的集类对象保持同样的更新。
        Iterator<Integer> keys = subtitle_srt_map.keySet().iterator();
        // TreeMap iterates keys in ascending order, so when windows overlap, the entry with the
        // smallest key wins.
        while (keys.hasNext()) {
            Integer key = keys.next();
            VideoSubtitle srtbean = subtitle_srt_map.get(key);
            // 当前时间大于srt_map中某个字幕的开始时间，并且小于其结束时间，将与srt_map中key索引相同的数据进行显示
            if (currentTime > srtbean.getStart_time() && currentTime < srtbean.getEnd_time()) {
                subtitle_content = srtbean.getSubtitle_content();
                break;
            }
        }
        return subtitle_content;
    }
}
