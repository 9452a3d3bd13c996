/*
 * Sends chat messages and keeps the chats received. A send goes out only when the user is logged
 * in and content is non-null: a TLV-encoded ChatBlock is posted over async HTTP to a unicast URL
 * for a given target or a broadcast URL for the current room. Incoming chats reach onChat, where
 * they are appended to the list and every registered listener is told. A disconnect empties the
 * list, and HTTP responses are only logged.
 */
package tv.buka.sdk.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.block.ChatBlock;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.utils.HttpUtils;

/**
 * 聊天消息管理类
 */
public class ChatManager extends Manager<ChatListener> implements NetWorkListener {
    /**
     * Request tags that let GB_requestDidSuccess tell broadcast replies from unicast ones.
     */
    private final int TAG_REQUEST_BROADCAST = 1;
    private final int TAG_REQUEST_UNICAST = 2;
    /**
     * chatList
     */
    private ArrayList<Chat> mChatList = null;

    private ChatManager() {
        mChatList = new ArrayList<Chat>();
    }

    public static final ChatManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final ChatManager INSTANCE = new ChatManager();
    }


    /**
     * Returns true once the async request has been started, not when it is delivered; it returns
     * false early when the user is not logged in or content is null. targetId is not checked and
     * is used for both the block and the URL.
     */
    public boolean sendChatMsg(String targetId, String content) {
        if (!UserManager.getInstance().isLogin()) {
            return false;
        }
        if (content == null) {
            return false;
        }
        ChatBlock block = new ChatBlock(ConnectManager.getInstance().getSessionId(), UserManager.getInstance().getUserId(), UserManager.getInstance().getLoginId(), UserManager.getInstance().getRole(), UserManager.getInstance().getUserNickname(), ConnectManager.getInstance().getSessionId(), targetId, content);
        HttpUtils.startPostAsyncRequest(Url.getInstance().chatUnicast(targetId), block.tlv(), TAG_REQUEST_UNICAST, this);
        return true;
    }

    public boolean sendChatMsg(String content) {
        if (!UserManager.getInstance().isLogin()) {
            return false;
        }
        if (content == null) {
            return false;
        }
        // A null target marks the block as a broadcast, and the URL is built from the current room
        // id.
        ChatBlock block = new ChatBlock(ConnectManager.getInstance().getSessionId(), UserManager.getInstance().getUserId(), UserManager.getInstance().getLoginId(), UserManager.getInstance().getRole(), UserManager.getInstance().getUserNickname(), ConnectManager.getInstance().getSessionId(), null, content);
        HttpUtils.startPostAsyncRequest(Url.getInstance().chatBroadcast(ConnectManager.getInstance().getRoomId()), block.tlv(), TAG_REQUEST_BROADCAST, this);
        return true;
    }

    /**
     * Stores the chat first, then calls each listener in list order with onChatRecv followed by
     * onChatChanged, so listeners reading getChatList already see the new entry.
     */
    public void onChat(ChatBlock block) {
        mChatList.add(block.getBean());
        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onChatRecv(block.getBean());
            mListenerList.get(i).onChatChanged();
        }
    }

    /**
     * Clearing goes through clearChatList, so listeners also get onChatChanged on disconnect.
     */
    public void onDisconnected() {
        clearChatList();
    }

    public void clearChatList() {
        mChatList.clear();
        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onChatChanged();
        }
    }

    public List<Chat> getChatList() {
        return mChatList;
    }


    @Override
    public void GB_requestDidSuccess(String data, int requestTag) {
        if (requestTag == TAG_REQUEST_BROADCAST) {
            Log.e("TAG_REQUEST_RPC_BROADCAST", "res:" + data);
        }
        if (requestTag == TAG_REQUEST_UNICAST) {
            Log.e("TAG_REQUEST_RPC_UNICAST", "res:" + data);
        }
    }

    @Override
    public void GB_requestDidFailed(int requestTag) {

    }
}
