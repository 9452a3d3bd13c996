package com.valrito.common.download;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.HttpHandler;
import com.valrito.ContextUtil;
import com.valrito.common.util.FileUtils;
import com.valrito.u.student.NativeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.FilesApi;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void downloadsTheVideoAndKeepsItsStateInTheDatabase() throws Exception {
        StandInServer.start();
        String dir = FileUtils.getVideoFilePath(7, "11", "3", "1111");
        ContextUtil.downloadManager.addNewDownload("7_11_3_1111", "数据结构", "http://files.example/video/1111.mp4",
                "", "顺序表", dir + "顺序表.mp4", true, false, null, null);
        final DownloadInfo info = ContextUtil.downloadManager.getDownloadInfoByCourseId("11", 1111);
        NativeApp.await(() -> info.getState() == HttpHandler.State.SUCCESS || info.getState() == HttpHandler.State.FAILURE);
        assertEquals(HttpHandler.State.SUCCESS, info.getState());
        assertEquals(FilesApi.SIZE, new File(dir + "顺序表.mp4").length());

        DownloadInfo stored = new DownloadManager(ContextUtil.getContext()).getDownloadInfoByCourseId("11", 1111);
        assertEquals(HttpHandler.State.SUCCESS, stored.getState());
        assertEquals(FilesApi.SIZE, stored.getProgress());
        assertEquals(stored.getFileLength(), stored.getProgress());
    }
}
