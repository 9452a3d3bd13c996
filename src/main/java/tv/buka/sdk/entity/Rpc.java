package tv.buka.sdk.entity;

/**
 * A remote call message: a chat message with a type and an optional execute time (RpcBlock.getBean()).
 */
public class Rpc extends Chat {

    public Rpc(Integer sdk, int versionCode, String device, String os, String sessionId, String userId,
               String loginId, int role, String userNickname, String sendId, String receiverId,
               String message, int type, Long executeTimestamp, long timestamp) {
        // Everything is passed on to Chat, so getMessage returns the call's message and the User
        // getters its sender.
        super(sdk, versionCode, device, os, sessionId, userId, loginId, role, userNickname, sendId,
                receiverId, message, timestamp);
    }
}
