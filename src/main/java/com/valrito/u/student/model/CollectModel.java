/*
 * Keeps a class's favourite state for the current user in Realm and syncs it with the server. The
 * UI calls createRealm or deleteRealm, which write the local record tagged as a UI create or a UI
 * delete. The observers registered by addObserver under those same tags send the POST or DELETE,
 * and each server reply is written back through updateRealm with a synced or failed status.
 * isClassCollected refreshes the state from the server, while isCollected answers from the local
 * record only; addObserver must run before the UI writes, and removeCollectObserver detaches both
 * observers.
 */
package com.valrito.u.student.model;

import android.os.Handler;
import android.util.Log;

import com.valrito.common.Model.UserModel;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.CollectEntity;
import com.valrito.common.realmImp.RealmHelper;
import com.valrito.common.realmImp.RealmObserver;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.realmImp.RealmUtil;
import com.valrito.u.student.Util.MconfigUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 是否收藏课程
 */
public class CollectModel {
    private VolleyApi<CollectEntity> volleyApi;

    public CollectModel() {
        volleyApi = new VolleyApi<>(false);
    }

    /**
     * update collection in UI
     */
    private CollectEntity collection;
    private RealmObserver collectObserver = new RealmObserver() {
        @Override
        public void onChange() {
            if (collection != null)
                postCollection(collection.getClassId());
        }
    };

    private RealmObserver deleteCollectObserver = new RealmObserver() {
        @Override
        public void onChange() {
            if (collection != null)
                deleteCollection(collection.getClassId());
        }
    };

    public void isClassCollected(final int classId) {
        String url = MconfigUtils.HTTP_HOST + MconfigUtils.ISCOLLECTION_URL + classId + "?access_token=" + UserModel.getUserModel().getUserToken();
        // the access token is kept out of the log
        Log.e("gxb-url", "isClassCollected" + url.split("\\?")[0]);
        volleyApi.getRequestData(url, CollectEntity.class, false, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                // A failed request leaves the local record untouched.
                if (object == null || status != 200) {
                    return;
                }
                CollectEntity collect = (CollectEntity) object;
                // The reply is tagged with the current user and class so it lands on the same
                // record that isCollected and the observers look up by these two fields.
                collect.setUserId(UserModel.getUserModel().getUserId());
                collect.setClassId(classId);
                // A 200 reply whose data flag is false is stored as failed and not collected, so
                // isCollected then reports false.
                if (status == 200 && ((CollectEntity) object).isData()) {
                    updateRealm(collect, "STATUS_SYNCED", true);
                } else {
                    updateRealm(collect, "STATUS_FAILED", false);
                }
            }
        });
    }

    /**
     * Each observer is registered under the entity's class name plus an action tag and a source
     * tag, matching the tags createRealm and deleteRealm write with. updateRealm writes with
     * ACT_UPDATE and SOURCE_NET, a tag pair different from both registrations.
     */
    public void addObserver() {
        RealmUtil.addObserverHashMap(CollectEntity.class.getName(), "ACT_CREATE", "SOURCE_UI", collectObserver);
        RealmUtil.addObserverHashMap(CollectEntity.class.getName(), "ACT_DELETE", "SOURCE_UI", deleteCollectObserver);
    }

    public void removeCollectObserver() {
        RealmUtil.removeObserver(collectObserver);
        RealmUtil.removeObserver(deleteCollectObserver);
    }

    public void createRealm(CollectEntity collection) {
        this.collection = collection;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RealmHelper.getInstance().createOrUpdateDbFromObj(CollectModel.this.collection, CollectEntity.class.getName(), "ACT_CREATE", "SOURCE_UI");
            }
        });
    }

    public void deleteRealm(CollectEntity collection) {
        this.collection = collection;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The delete-tagged write goes through updateDbFromObj inside an explicit
                // transaction, whereas createRealm calls createOrUpdateDbFromObj without opening
                // one here.
                RealmService.configRealm().beginTransaction();
                RealmHelper.getInstance().updateDbFromObj(CollectModel.this.collection, CollectEntity.class.getName(), "ACT_DELETE", "SOURCE_UI");
                RealmService.configRealm().commitTransaction();
            }
        });
    }

    /**
     * Runs later on the handler's thread and sets the status, the collected flag and the data flag
     * together in one transaction. A null entity, as when no local record was found, is ignored.
     */
    private void updateRealm(final CollectEntity collection, final String status, final boolean isCollected) {
        if (collection != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    RealmService.configRealm().beginTransaction();
                    collection.setStatus(status);
                    collection.setIsCollected(isCollected);
                    collection.setData(isCollected);
                    RealmHelper.getInstance().updateDbFromObj(collection, CollectEntity.class.getName(), "ACT_UPDATE", "SOURCE_NET");
                    RealmService.configRealm().commitTransaction();
                }
            });

        }
    }

    private void postCollection(final int classId) {
        // Reads the stored record before the request so the reply updates that record; if none
        // exists, updateRealm's null check drops the reply.
        final CollectEntity collection = RealmService.configRealm().where(CollectEntity.class).equalTo("classId", classId).equalTo("userId", UserModel.getUserModel().getUserId()).findFirst();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classId", classId);
        } catch (Exception e) {
        }
        String url = MconfigUtils.HTTP_HOST + MconfigUtils.COLLECTION_URL + classId + "?access_token=" + UserModel.getUserModel().getUserToken();
        Log.e("gxb-url", "postCollection" + url.split("\\?")[0]);
        volleyApi.postRequestData(url, CollectEntity.class, jsonObject.toString(), new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                // Only the HTTP status is checked: 200 marks the record synced and collected, and
                // anything else marks it failed and not collected.
                if (status == 200) {
                    updateRealm(collection, "STATUS_SYNCED", true);
                } else {
                    updateRealm(collection, "STATUS_FAILED", false);
                }
            }
        });
    }

    private void deleteCollection(final int classId) {
        final CollectEntity collection = RealmService.configRealm().where(CollectEntity.class).equalTo("classId", classId).equalTo("userId", UserModel.getUserModel().getUserId()).findFirst();
        String url = MconfigUtils.HTTP_HOST + MconfigUtils.COLLECTION_URL + classId + "?access_token=" + UserModel.getUserModel().getUserToken();
        Log.e("gxb-url", "deleteCollection" + url.split("\\?")[0]);
        volleyApi.deleteFormRequestData(url, CollectEntity.class, new HashMap<String, String>(), new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                // The flags are the reverse of postCollection: a successful delete stores not
                // collected, and a failed one stores failed but still collected, though
                // isCollected reports false for any failed record.
                if (status == 200) {
                    updateRealm(collection, "STATUS_SYNCED", false);
                } else {
                    updateRealm(collection, "STATUS_FAILED", true);
                }
            }
        });
    }

    public boolean isCollected(int classId) {
        CollectEntity collectEntity = RealmService.configRealm().where(CollectEntity.class).equalTo("classId", classId).equalTo("userId", UserModel.getUserModel().getUserId()).findFirst();
        // True only for a synced record whose data flag is true; a missing record or a failed sync
        // counts as not collected.
        return collectEntity != null && collectEntity.getStatus().equals("STATUS_SYNCED") && collectEntity.isData();
    }
}
