/*
 * Wraps one shared Realm in write helpers that add or update objects from a RealmObject or JSON,
 * and that delete rows by field equality. getInstance lazily builds the helper and gets the Realm
 * through RealmService.configRealm, which also attaches the change listener. So getInstance must
 * run before any write method. Variants that take an action and a source first queue an event in
 * RealmUtil.eventInfoList, so the listener that runs after the commit can notify matching
 * observers. Variants without them queue no event.
 */
package com.valrito.common.realmImp;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * realm 操作封装类
 */

public class RealmHelper {

    private static RealmHelper helper;
    /**
     * Static and shared by all callers; set once, on the first getInstance call, and reused
     * afterwards.
     */
    private static Realm realm;

    public static RealmHelper getInstance() {
        if (helper == null)
            helper = new RealmHelper();

        if (realm == null) {
            realm = RealmService.configRealm();
        }

        return helper;
    }

    private RealmHelper() {
    }


    /**
     * Queues the event before the transaction starts, so it is already pending when the change
     * listener runs after the commit.
     */
    public void createOrUpdateDbFromObj(RealmObject object, String packagename, String action, String source) {
        RealmUtil.addEventHashMap(packagename, action, source);
        realm.beginTransaction();
        //添加或更新
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void createOrUpdateDbFromObj(RealmObject object) {
        realm.beginTransaction();
        //添加或更新
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }


    /**
     * Opens no transaction of its own, so the caller must already hold an open write transaction
     * on this Realm.
     */
    public void updateDbFromObj(RealmObject object, String packageName, String action, String source) {
        RealmUtil.addEventHashMap(packageName, action, source);
        realm.copyToRealmOrUpdate(object);
    }


    public void createOrUpdateDbFromJsonStr(Class cla, String jsonStr, String action, String source) {
        // Uses the class's fully qualified name as the event's package name, so observers must
        // register with cla.getName() to be matched.
        RealmUtil.addEventHashMap(cla.getName(), action, source);
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(cla, jsonStr);
        realm.commitTransaction();

    }

    public void createOrUpdateDbFromJsonStr(Class cla, String jsonStr) {
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(cla, jsonStr);
        realm.commitTransaction();

    }

    /**
     * 数据库删除
     *
     * @param cla            操作的bean的Class
     * @param tableName1
     * @param tableName2
     * @param tableValue1
     * @param tableValue2
     * @param action         操作类型 有UPDATE DELETE等 
     * @param source         数据来源 UI 或者NET
     */
    public void deleteDb(Class cla, String tableName1, String tableValue1, String tableName2, String tableValue2, String action, String source) {
        RealmUtil.addEventHashMap(cla.getName(), action, source);
        realm.beginTransaction();
        // Removes every row whose two fields both equal the given values; when nothing matches,
        // nothing is deleted.
        realm.where(cla).equalTo(tableName1, tableValue1).equalTo(tableName2, tableValue2).findAll().clear();
        realm.commitTransaction();
    }

    public void deleteDb(Class cla, String tableName, String tableValue, String action, String source) {
        RealmUtil.addEventHashMap(cla.getName(), action, source);
        realm.beginTransaction();
        realm.where(cla).equalTo(tableName, tableValue).findAll().clear();
        realm.commitTransaction();
    }

    /**
     * Removes only the first object of the class, if there is one; an empty table commits with no
     * change and queues no event.
     */
    public void deleteDb(Class cla) {
        realm.beginTransaction();
        RealmObject first = realm.where(cla).findFirst();
        if (first != null) {
            first.removeFromRealm();
        }
        realm.commitTransaction();
    }

}
