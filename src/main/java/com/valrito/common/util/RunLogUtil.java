/*
 * Appends a line to kkblog.txt in the external storage root, made of the current hour, minute and
 * second followed directly by msg. It does nothing when storage is not mounted, and write failures
 * are only printed.
 */
package com.valrito.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class RunLogUtil {
	public static void mark(String msg){
		Date today = new Date();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	
            FileWriter fw;
			try {
				fw = new FileWriter (new File(Environment.getExternalStorageDirectory(), "kkblog.txt"), true);
				fw.write(today.getHours()+":"+today.getMinutes()+":"+today.getSeconds()+msg+"\n");
				fw.flush();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
        }
	}
}
