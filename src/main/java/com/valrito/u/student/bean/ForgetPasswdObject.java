package com.valrito.u.student.bean;

/** Body of a forgotten-password reset: the mobile, its SMS code and the new password (RestPhone's fields). */
public class ForgetPasswdObject extends RestPhone {
}
