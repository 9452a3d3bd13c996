package com.valrito.u.student.bean;

/** A part of the paged reply that the app does not read. */
public class fieldList {
}
