/*
 * Adds a list of TeacherModel entries to PageModel; the setter keeps the given list reference as
 * is, without copying or null checks.
 */
package com.galsarix.project.model;

import java.util.List;

public class TeacherPageModel extends PageModel {

    private List<TeacherModel> teacherModelList;

    public List<TeacherModel> getTeacherModelList() {
        return teacherModelList;
    }

    public void setTeacherModelList(List<TeacherModel> teacherModelList) {
        this.teacherModelList = teacherModelList;
    }
}
