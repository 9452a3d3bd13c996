package com.valrito.common.entity.student;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored unit of a class outline; groupSelected marks the unit picked in the download list.
 */
@RealmClass
public class CourseOutLineEntity extends RealmObject {

    private String title;
    private RealmList<OutLineChapterEntity> chapters;
    /**
     * Stored with the outline, so the selection is kept too. Changing it on a stored unit needs a
     * write transaction.
     */
    private boolean groupSelected;

    public String getTitle() {
        return title;
    }

    public RealmList<OutLineChapterEntity> getChapters() {
        return chapters;
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }

}
