package com.valrito.u.student.bean;

/**
 * desc: 该类没啥子用处
 **/

public class State {
}
