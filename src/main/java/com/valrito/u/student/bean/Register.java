package com.valrito.u.student.bean;

/** Body of a registration; isEmail is sent as the string "true" or "false". */
public class Register {
    private String username;
    private String validateCode;
    private String password;
    /**
     * Left null unless setIsEmail is called; nothing here checks the value.
     */
    private String isEmail;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsEmail(String isEmail) {
        this.isEmail = isEmail;
    }
}
