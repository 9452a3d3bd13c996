/*
 * Static helpers that read and write small values through SharedPreferences obtained from
 * ContextUtil's context: the selected tab name and index, a reply count, the fields of one reply,
 * and a tenant id and name. Each call reopens its preference file and commits synchronously. The
 * tab and tenant values use the same file name, com.valrito.preferences, but tab methods open it
 * with MODE_MULTI_PROCESS and tenant methods with MODE_PRIVATE.
 */
package com.valrito.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrito.ContextUtil;

import java.util.HashMap;

public class SharedPreferenceUtils {
	
	/**
	 * Most methods reassign this to the file they open, so it holds only the last one used; no
	 * method reads it without assigning it first.
	 */
	private static SharedPreferences appPrefs;
	
	public static void saveTabInfo(String tabValue, int index) {
    	appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString("TabTag", tabValue);
        editor.putInt("TabTagIndex", index);
        editor.commit();
    }
	// 增加评论数的sharedpreference
	public static void saveReplyInfoCount(int count) {
    	appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences.come_reply_count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt("come_reply_count", count);
        editor.commit();
    }
	/**
	 * Returns 0 until saveReplyInfoCount has stored a count.
	 */
	public static int getComeReplyCount() {
		
		appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences.come_reply_count", Context.MODE_PRIVATE);
		return appPrefs.getInt("come_reply_count",0);
	}
	
	/**
	 * Stores one reply under fixed keys, replacing any earlier one; getReply returns empty strings
	 * for keys never written.
	 */
	public static void save_reply(String UserId, String CreateTime, String ReplyValue, String num){
		
		SharedPreferences pref = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences.disscussion",
                Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("UserId", UserId);
		edit.putString("CreateTime", CreateTime);
		edit.putString("ReplyValue", ReplyValue);
		edit.putString("Number", num);
		edit.commit();
	}
	
	public static HashMap<String, String> getReply() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreferences pref = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences.disscussion",
                Context.MODE_PRIVATE);
        String CreateTime = pref.getString("CreateTime", "");
        String ReplyValue = pref.getString("ReplyValue", "");
        String num = pref.getString("Number", "");
        String UserId = pref.getString("UserId", "");
        map.put("CreateTime", CreateTime);
        map.put("ReplyValue", ReplyValue);
        map.put("Number", num);
        map.put("UserId", UserId);
		return map;
	}
	
	public static void clearData(){
		SharedPreferences pref = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences.disscussion",
                Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.remove("CreateTime");
		edit.remove("ReplyValue");
		edit.remove("Number");
		edit.remove("UserId");
		// An editor applies clear() before its removals regardless of call order, so this commit
		// empties the whole disscussion file.
		edit.clear();
		edit.commit();
	}

    /**
     * Writes the same defaults the getters fall back to, so a reset file reads back exactly like
     * one never written.
     */
    public static void resetTabInfo() {
        appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString("TabTag", "TAB_1");
        editor.putInt("TabTagIndex", 0);
        editor.commit();
    }

    public static String getTabValue() {
        appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences", Context.MODE_MULTI_PROCESS);
        return appPrefs.getString("TabTag", "TAB_1");
    }

    public static int getTabIndex() {
        appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences", Context.MODE_MULTI_PROCESS);
        return appPrefs.getInt("TabTagIndex", 0);
    }
    
    
    public static void saveTenantsId(int tenantId,String tenantName) {
    	appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt("TENANT_ID", tenantId);
        editor.putString("TENANT_NAME", tenantName);
        editor.commit();
    }

    /**
     * Returns 0 before any tenant is saved, just as getTenantName returns an empty string.
     */
    public static int getTenantsId() {
        appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences", Context.MODE_PRIVATE);
        return appPrefs.getInt("TENANT_ID", 0);
    }
    public static String getTenantName() {
    	appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.preferences", Context.MODE_PRIVATE);
    	return appPrefs.getString("TENANT_NAME", "");
    }
}
