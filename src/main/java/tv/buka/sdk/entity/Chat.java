/*
 * Adds the message text to the sender fields that User holds. The first nine constructor values go
 * to User's constructor in the same order.
 */
package tv.buka.sdk.entity;

/**
 * A chat message with its sender (ChatBlock.getBean()).
 */
public class Chat extends User {
    private String mMessage;

    public Chat(Integer sdk, int versionCode, String device, String os, String sessionId, String userId,
                String loginId, int role, String userNickname, String sendId, String receiverId,
                String message, long timestamp) {
        super(sdk, versionCode, device, os, sessionId, userId, loginId, role, userNickname);
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
