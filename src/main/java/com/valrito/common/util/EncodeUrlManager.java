/*
 * URL-encodes a string as UTF-8 with URLEncoder, so a space becomes "+"; if
 * UnsupportedEncodingException is thrown, an empty string is returned.
 */
package com.valrito.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUrlManager {
	
	
	public static String getEncodeURL(String str)
	{
		String returnStr="";
		try {
			returnStr=URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		
		return returnStr;
	}
	
}
