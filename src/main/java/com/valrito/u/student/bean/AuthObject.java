package com.valrito.u.student.bean;

/** Body of a student-ID authentication: student number, school (tenant) id and real name. */
public class AuthObject {
    /**
     * No getters: the fields are only set, then sent as the body.
     */
    private String no;
    private String tenantId;
    private String name;

    public void setNo(String no) {
        this.no = no;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setName(String name) {
        this.name = name;
    }

}
