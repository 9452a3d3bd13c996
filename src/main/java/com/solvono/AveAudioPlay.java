/*
 * Plays raw PCM through an Android AudioTrack on the voice-call stream, using a bounded queue
 * between callers and one background thread. The constructor picks the channel mask and encoding
 * from the channel count and bit depth, creates the track, then starts the thread. AveAudioWrite
 * queues buffers, and the thread writes them to the track under the instance lock. AveAudioDestroy
 * clears the run flag and releases the track under that same lock. Channel counts other than 1 or
 * 2, or bit depths other than 8 or 16, leave the track null, so writes and play calls do nothing.
 */
package com.solvono;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.ArrayBlockingQueue;

/*
 *  AVE Audio play library
 */


public class AveAudioPlay {

    /**
     * Null when the format is unsupported and after destroy; every use checks for null first.
     */
    private AudioTrack _trackplayer;

    private byte[] _data;

    /**
     * Minimum buffer size in bytes from getMinBufferSize, also used as the track's own buffer
     * size; _minbufsize copies it and stays 0 for an unsupported bit depth.
     */
    private int _bufsize;

    private int _minbufsize;

    private int _samplesPerSec;

    private int _channels;

    private int _bitsPerSample;

    /**
     * Volatile so the playback thread sees destroy's write without taking a lock.
     */
    private volatile boolean m_run;


    /**
     * Fair queue of at most 1000 buffers; put blocks callers while it is full.
     */
    private ArrayBlockingQueue<byte[]> streamDatain;
    private int _mPlayOffset;

    public void AveAudioStartPlay() {
        if (_trackplayer != null) {
            _trackplayer.play();
        }
    }

    public void AveAudioPausePlay() {
        if (_trackplayer != null) {
            _trackplayer.pause();
        }
    }

    /**
     * For example, 1 channel at 16 bits gives CHANNEL_OUT_MONO with ENCODING_PCM_16BIT, and 2
     * channels at 8 bits gives CHANNEL_OUT_STEREO with ENCODING_PCM_8BIT.
     */
    public AveAudioPlay(int samplesPerSec, int channels, int bitsPerSample) {

        _samplesPerSec = samplesPerSec;
        _channels = channels;
        _bitsPerSample = bitsPerSample;
        _minbufsize = 0;
        _mPlayOffset = 0;
        m_run = true;
        if (_channels == 1) {
            if (_bitsPerSample == 8) {
                _bufsize = AudioTrack.getMinBufferSize(_samplesPerSec,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_8BIT);

                _trackplayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        _samplesPerSec,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_8BIT,
                        _bufsize,
                        AudioTrack.MODE_STREAM);
                _minbufsize = _bufsize;
            } else if (_bitsPerSample == 16) {
                _bufsize = AudioTrack.getMinBufferSize(_samplesPerSec,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                _trackplayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        _samplesPerSec,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        _bufsize,
                        AudioTrack.MODE_STREAM);
                _minbufsize = _bufsize;
            }

            _data = new byte[_minbufsize];

        } else if (_channels == 2) {
            if (_bitsPerSample == 8) {
                _bufsize = AudioTrack.getMinBufferSize(_samplesPerSec,
                        AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_8BIT);

                _trackplayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        _samplesPerSec,
                        AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_8BIT,
                        _bufsize,
                        AudioTrack.MODE_STREAM);
                _minbufsize = _bufsize;
            } else if (_bitsPerSample == 16) {
                _bufsize = AudioTrack.getMinBufferSize(_samplesPerSec,
                        AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT);

                _trackplayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        _samplesPerSec,
                        AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        _bufsize,
                        AudioTrack.MODE_STREAM);
                _minbufsize = _bufsize;
            }

            _data = new byte[_minbufsize];
        }
        // Must exist before AudioPlay starts the thread, which reads it immediately.
        streamDatain = new ArrayBlockingQueue<byte[]>(1000,true);

        AudioPlay();
    }

    /**
     * Queues the caller's array itself, by reference and whole, so length does not trim what is
     * played.
     */
    public void AveAudioWrite(byte[] data, int length) {
        if (_trackplayer != null) {
            byte[] _datain = new byte[length];

            try {
                // Blocks while 1000 buffers are waiting; on interrupt the buffer is dropped and
                // only a stack trace is printed.
                streamDatain.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Synchronized so stop cannot interleave with release in AveAudioDestroy or with a write on
     * the playback thread.
     */
    public synchronized void AveAudioStopPlay() {
        if (_trackplayer != null) {
            _trackplayer.stop();
        }
    }

    /**
     * Clearing m_run ends the playback loop, and nulling the track under the lock makes the
     * thread's guarded write skip, so it never touches a released track.
     */
    public synchronized void AveAudioDestroy() {
        m_run = false;
        if (_trackplayer != null) {
            _trackplayer.release();
            _trackplayer = null;
        }
    }

      /**
       * Consumer thread; it loops while m_run is true, and destroy clears m_run so the
       * thread ends after destroy.
       */
      public void AudioPlay(){
         new Thread(new Runnable() {

             @Override
             public void run() {
                 // Hysteresis flag kept across iterations, so the state holds while the queue size
                 // is between 10 and 900.
                 boolean startTrigger = false;
                 // 播放音频
                 AveAudioStartPlay();
                 byte[] playData = null;
                 while (m_run) {
                     try {
                         // Start draining once the queue is nearly full, stop when it runs low
                         if (streamDatain.size() > 900) {
                             startTrigger = true;
                         }
                         if (streamDatain.size() < 10) {
                             startTrigger = false;
                         }

                         if (startTrigger) {

                             // Cannot block here: only this thread removes items, and at least 10
                             // were queued when the trigger was checked.
                             playData = streamDatain.take();
                             // Empty buffers are taken off the queue but not written.
                             if (playData.length > 0) {
                                 synchronized (AveAudioPlay.this) {
                                     if (_trackplayer != null) {
                                         _trackplayer.write(playData, 0,playData.length);
                                     }
                                 }
                             }
                         }
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                 }

                 // After destroy the track is already null, so this stop does nothing.
                 AveAudioStopPlay();
             }
        }).start();
    }


}
