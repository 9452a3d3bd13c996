package com.galsarix.share.login;

/** The registration info filled in from a platform user's info (OnLoginListener.onRegister). */
public class UserInfo {
}
