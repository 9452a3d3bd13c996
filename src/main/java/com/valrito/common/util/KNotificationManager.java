/*
 * Cancels every notification this app has posted, through the system NotificationManager obtained
 * from the given context.
 */
package com.valrito.common.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * @ClassName: KNotificationManager
 * @Description: 通知封装
 */

public class KNotificationManager {
    /**
     * 清空所有通知
     *
     * @param context
     */
    public static void clearAllNotifications(Context context) {
        // The context is used only to look up the system service, so any valid context of this app
        // works.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); // 获取通知管理
        notificationManager.cancelAll(); // 取消所有的通知
    }
}
