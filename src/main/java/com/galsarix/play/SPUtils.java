/*
 * Static helpers over SharedPreferences, with a separate file for each concern. They store offline
 * learning state as ints, keep two boolean flags for the exam popup and the exam toast that read
 * as true until saved otherwise, and read the uid kept by the hybrid app. Each save uses commit,
 * which writes synchronously before returning.
 */
package com.galsarix.play;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Small wrappers around SharedPreferences used by the player.
 */
public class SPUtils {
	private static final String PLAYSPEED_FILE = "speed_file";
	private static final String SPEED_KEY = "speed_key";
	private static final String EXAMPOPUP_FILE = "exampopup_file";
	private static final String EXAMTOAST_FILE = "examtoast_file";
	private static final String OFFLINE_LEARNSTATE_FILE = "offline_learnstate_file";

	private static final String GXB_UID="gxb-hybrid";

	public static void saveOffLineLearnState(String key, int value,Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				OFFLINE_LEARNSTATE_FILE, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public static void saveIsExamPopup(String key, boolean value,Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				EXAMPOPUP_FILE, Context.MODE_APPEND);
		Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static boolean isExamPopup(String key,Context mContext) {

		boolean isExamPopup;
		SharedPreferences  sp = mContext.getSharedPreferences(EXAMPOPUP_FILE, Context.MODE_APPEND);
		// An unsaved key returns true, so the popup counts as enabled until saveIsExamPopup stores
		// false.
		isExamPopup=sp.getBoolean(key, true);
		return isExamPopup;
	}
	public static void saveIsExaminationToast(String key, boolean value,Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				EXAMTOAST_FILE, mContext.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static boolean isExaminationToast(String key,Context mContext) {

		boolean isExamPopup;
		SharedPreferences  sp = mContext.getSharedPreferences(EXAMTOAST_FILE,  mContext.MODE_PRIVATE);
		isExamPopup=sp.getBoolean(key, true);
		return isExamPopup;
	}
	/**
	 * Reads "uid" from the "gxb-hybrid" file, which this class never writes; an absent key returns
	 * an empty string.
	 */
	public static String getUid(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				GXB_UID, Activity.MODE_PRIVATE);
		String uid = sharedPreferences.getString("uid", "");
		return uid;
	}

}
