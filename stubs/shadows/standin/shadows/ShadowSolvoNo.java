package standin.shadows;

import com.solvono.IAveObserver;
import com.solvono.SolvoNo;
import com.solvono.StreamStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SolvoNo media engine (solvono-android), as a Robolectric shadow: a play opens an
 * engine stream and returns its StreamStatus with a new stream id, it decodes and renders nothing.
 * The engine's other calls do nothing and return 0.
 */
@Implements(SolvoNo.class)
public class ShadowSolvoNo {
    private static int lastStreamId;

    @Implementation
    protected StreamStatus AveStartPlayStream(int play_video, long userid, long devid, long index, long index2,
                                              int recordType, int auidoSwitch, int codecId, int width, int height,
                                              int fps, String token, int net_work, IAveObserver cb) {
        StreamStatus status = new StreamStatus();
        synchronized (ShadowSolvoNo.class) {
            status.play_stream_id = ++lastStreamId;
        }
        return status;
    }
}
