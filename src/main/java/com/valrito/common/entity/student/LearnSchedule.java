package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored learning state of a chapter for the user (learn_status 1 = started, 2 = done).
 */
@RealmClass
public class LearnSchedule extends RealmObject {

    /**
     * 0 when no state was given, which means neither started nor done.
     */
    private int learn_status;

    public int getLearn_status() {
        return learn_status;
    }

}
