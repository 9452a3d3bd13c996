/*
 * HTTP outcome callbacks, tied to each request by the integer tag it was started with.
 */
package tv.buka.sdk.listener;

public interface NetWorkListener {
    void GB_requestDidSuccess(String data, int requestTag);

    void GB_requestDidFailed(int requestTag);
}
