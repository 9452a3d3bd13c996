package standin.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

import tv.buka.sdk.jni.entity.Server;
import tv.buka.sdk.jni.speed.SpeedJNI;

/**
 * Stand-in for the Buka SDK's native speed-test library (speedclient), as a Robolectric shadow of
 * SpeedJNI: it can't measure the media servers here, so it reports them back in the order given.
 */
@Implements(SpeedJNI.class)
public class ShadowSpeedJNI {

    @Implementation
    protected int AveSetSpeedServerList(ArrayList<Server> serverList, int udpConn, int udpChecks, int dataSize) {
        SpeedJNI.onFinished(new ArrayList<>(serverList));
        return 0;
    }
}
