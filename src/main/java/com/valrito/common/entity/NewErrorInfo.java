package com.valrito.common.entity;

/**
 * Body of an error reply of the server.
 */
public class NewErrorInfo {

    private String status;
    private String message;
}
