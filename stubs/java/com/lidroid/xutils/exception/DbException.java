package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's DbException: a failure of the DbUtils stand-in's SQLite work.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
