/*
 * Read-only record of one student authentication: the student's name and number plus school,
 * department, major and class, all kept as strings.
 */
package com.valrito.u.student.bean;

/** One student-ID authentication of the user. */
public class StudentObject {
    private String name;
    private String no;
    private String schoolName;
    private String schoolDepartment;
    private String major;
    private String schoolClass;

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolDepartment() {
        return schoolDepartment;
    }

    public String getMajor() {
        return major;
    }

    public String getSchoolClass() {
        return schoolClass;
    }
}
