/*
 * Receives each incoming RPC as an Rpc entity.
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Rpc;

public interface RpcListener {
    void onRpcRecv(Rpc rpc);
}
