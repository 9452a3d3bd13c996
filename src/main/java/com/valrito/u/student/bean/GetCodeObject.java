package com.valrito.u.student.bean;

/** Reply of sending a code, registering or changing a password or phone: same shape as StatusObject. */
public class GetCodeObject extends StatusObject {
}
