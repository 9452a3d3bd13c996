/*
 * Chat callbacks: onChatRecv plus onChatChanged for each incoming chat, and onChatChanged alone
 * when the list is cleared.
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Chat;

public interface ChatListener {
    void onChatRecv(Chat chat);

    void onChatChanged();
}
