package com.valrito.common.entity.dashboard;

/**
 * Base of the dashboard replies: the status and message the server gives with the data.
 */
public class MessageInfo {

    /**
     * Protected so each reply built on this base can read them.
     */
    protected String status;
    protected String message;
}
