package com.galsarix.play.model;

import java.io.Serializable;

/**
 * The parameters of a log event (LogModleM); nothing in the app reads or fills them.
 */
public class LogModle implements Serializable {
}
