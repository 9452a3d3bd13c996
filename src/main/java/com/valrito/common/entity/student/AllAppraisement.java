/*
 * Realm model holding one RealmList of Appraisement entries; it has no primary key field, so Realm
 * cannot look it up or update it by key.
 */
package com.valrito.common.entity.student;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class AllAppraisement extends RealmObject {

    private RealmList<Appraisement> pageList;

    public RealmList<Appraisement> getPageList() {
        return pageList;
    }

    public void setPageList(RealmList<Appraisement> pageList) {
        this.pageList = pageList;
    }

}
