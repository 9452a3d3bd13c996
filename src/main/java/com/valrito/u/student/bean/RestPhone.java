package com.valrito.u.student.bean;

/** Body of binding a phone: the new mobile, its SMS code and the account password. */
public class RestPhone {
    /**
     * ForgetPasswdObject reuses these fields, so renaming one changes both request bodies.
     */
    private String mobile;
    private String password;
    private String validateCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
