package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the MP3Recorder library (not served here; its encoder is a native library): a device
 * that writes what the microphone gives it to the file it is handed, as it comes, without encoding,
 * from start() until stop() or until the microphone gives nothing more.
 */
public class MP3Recorder {

    private static final int RATE = 44100;

    private final File file;
    private volatile boolean recording;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        final FileOutputStream out = new FileOutputStream(file);
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        final byte[] buffer = new byte[size];
        recording = true;
        mic.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // What the microphone captured before stop() is kept, however soon stop() comes.
                    for (int n; (n = mic.read(buffer, 0, buffer.length)) > 0; ) {
                        out.write(buffer, 0, n);
                        if (!recording) break;
                    }
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mic.stop();
                    mic.release();
                }
            }
        }, "MP3Recorder");
        thread.start();
    }

    public void stop() {
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
