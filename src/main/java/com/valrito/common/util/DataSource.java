package com.valrito.common.util;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrito.ContextUtil;
import com.valrito.common.entity.dashboard.LoginInfo;

/**
 * The records kept in the app's local database: the user logged in to the dashboard.
 */
public class DataSource {

    private static DataSource dataSource;
    /**
     * Opened with the application context when the single instance is first made.
     */
    private final DbUtils db = DbUtils.create(ContextUtil.getContext());

    /**
     * Made lazily under the class lock, so all callers share one DbUtils.
     */
    public static synchronized DataSource getDataSourse() {
        if (dataSource == null) {
            dataSource = new DataSource();
        }
        return dataSource;
    }

    /** The stored dashboard user, or null when none is stored. */
    public LoginInfo.UserInfo findLoginUserInfo() throws DbException {
        // Checked first, so a store that has no such table yet reads as no user.
        if (!db.tableIsExist(LoginInfo.UserInfo.class)) {
            return null;
        }
        return db.findFirst(Selector.from(LoginInfo.UserInfo.class));
    }
}
