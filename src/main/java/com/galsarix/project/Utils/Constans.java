/*
 * Static shared values: a 10-second timeout in milliseconds, a mutable user id and token, and a
 * fixed host string.
 */
package com.galsarix.project.Utils;

public class Constans {
    public static  int CONNECTION_TIME_OUT = 10 * 1000;
    public static  int  USERID=0;
    public static  String  TOKEN="";
    public static final String HOST="https://gateway.campus-app.example/app/cxcy";

}
