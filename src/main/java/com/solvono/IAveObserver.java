/*
 * Callback interface handed to SolvoNo's play and publish stream calls, receiving disconnect
 * events, PCM audio with timestamps, and timeouts.
 */
package com.solvono;

public interface IAveObserver {
    public void OnAvePlayDisconnetEvent(int stream_id, long userid, long devid);
    public void OutAveLocalPcm(byte[] data, int timeStamp);
    public void OnRTSPPCM(byte[] data, int timeStamp);
    public void OnAvePublishDisconnetEvent(int stream_id, long userid, long devid) ;
    public void OnAveRTSPDisconnetEvent(int stream_id, int type);
    public void OnTimeOut();
}
