package com.valrito.common.util;

/**
 * The lock under which shared single instances (UserModel) are made.
 */
public class ConfigLoader {
}
