/*
 * Sends RPC messages as HTTP posts, either to one user or to everyone in the current room. Each
 * body is built from the session, room and user state that ConnectManager and UserManager hold.
 * Received RPC blocks are relayed to every registered listener, while responses are only logged
 * and failures ignored.
 */
package tv.buka.sdk.manager;

import android.util.Log;

import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.block.RpcBlock;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.RpcListener;
import tv.buka.sdk.utils.HttpUtils;

public class RPCManager extends Manager<RpcListener> implements NetWorkListener{

	public RPCManager() {
		
	}

	private static final class LazyHolder {
		private static final RPCManager INSTANCE = new RPCManager();
	}

	public static final RPCManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	private final int TAG_REQUEST_BROADCAST = 1;
	private final int TAG_REQUEST_UNICAST = 2;
	
	/**
	 * 单播
	 * @param user_id 接收者ID
	 * @param data 消息
	 * @param msg_type 类型
	 * @param timestamp 时间戳
	 */
	public boolean sendRpcMsg(String user_id,String data,int msg_type,Long timestamp) {
		// Returns false without sending unless the user is logged in; true only means the request
		// was started, not that it was delivered.
		if (!UserManager.getInstance().isLogin()) {
			return false;
		}
		HttpUtils.startPostAsyncRequest(Url.getInstance().rpcUnicast(user_id),
				new RpcBlock(ConnectManager.getInstance().getSessionId(), UserManager.getInstance().getUserId(), UserManager.getInstance().getLoginId(), UserManager.getInstance().getRole(),
						UserManager.getInstance().getUserNickname(), ConnectManager.getInstance().getSessionId(),user_id, data, msg_type,timestamp).tlv(),
				TAG_REQUEST_UNICAST, this);
		return true;
	}
	
	public boolean sendRpcMsg(String data,int msg_type,Long timestamp) {
		if (!UserManager.getInstance().isLogin()) {
			return false;
		}
		// The broadcast URL uses the room id stored at login, and the receiver is passed as null.
		HttpUtils.startPostAsyncRequest(Url.getInstance().rpcBroadcast(ConnectManager.getInstance().getRoomId()),
				new RpcBlock(ConnectManager.getInstance().getSessionId(), UserManager.getInstance().getUserId(), UserManager.getInstance().getLoginId(), UserManager.getInstance().getRole(),
						UserManager.getInstance().getUserNickname(), ConnectManager.getInstance().getSessionId(),null, data, msg_type,timestamp).tlv(),
				TAG_REQUEST_BROADCAST, this);
		return true;
	}
	
	/**
	 * Each listener receives the block's bean, in registration order.
	 */
	public void onRPC(RpcBlock block) {
		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onRpcRecv(block.getBean());
		}
	}

	@Override
	public void GB_requestDidSuccess(String response, int requestTag) {
		if (requestTag == TAG_REQUEST_BROADCAST) {
			Log.e("TAG_REQUEST_BROADCAST", "res:" + response);
		}
		if (requestTag == TAG_REQUEST_UNICAST) {
			Log.e("TAG_REQUEST_UNICAST", "res:" + response);
		}
	}

	@Override
	public void GB_requestDidFailed(int requestTag) {

	}
}
