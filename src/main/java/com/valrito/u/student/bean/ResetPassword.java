/*
 * Carries the old password, the new one and its repeat; it has setters only, so the fields can be
 * read only through reflection, such as by a JSON serialiser.
 */
package com.valrito.u.student.bean;

/** Body of a password change by a logged-in user. */
public class ResetPassword {
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
