/*
 * Cordova plugin whose "init" action chooses between a forced and a normal Umeng update check.
 * initialize must run first, because it sets the context that every later call uses. init
 * refreshes the online configuration and reads "upgrade_mode" as a semicolon-separated list of
 * version codes. If the installed versionCode appears in that list, the update is forced and a
 * dialog listener can close the activity. Otherwise a normal update check runs. Any other action
 * goes to the base plugin.
 */
package com.galsarix.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class MUpdatePlugin extends CordovaPlugin {
   /**
    * The application context, set in initialize; used for the config, package and update calls and
    * for the toast.
    */
   private Context mContext;

   @Override
   public void initialize(CordovaInterface cordova, CordovaWebView webView) {
      super.initialize(cordova, webView);
      this.mContext = cordova.getActivity().getApplicationContext();
   }

   @Override
   public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
      Log.e("tester", "result.args:" + action.toString());
      if ("init".equals(action)) {
         init();
         return true;
      }
      // Any action other than "init" is left to the base class handling.
      return super.execute(action, args, callbackContext);
   }

   public void init() {
      // Asks for a refresh first, then reads the "upgrade_mode" parameter through the same agent.
      OnlineConfigAgent.getInstance().updateOnlineConfig(this.mContext);
      String result = OnlineConfigAgent.getInstance().getConfigParams(this.mContext, "upgrade_mode");
      Log.e("TASK", result);
      // An empty value means no update check is started at all, neither forced nor normal.
      if(!"".equals(result)) {
         // For example, "12;15" splits into the entries "12" and "15".
         String[] res = result.split(";");

         try {
            // The versionCode as a string, matched exactly against each list entry.
            String versionCode = "" + this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0).versionCode;
            String[] entries = res;
            int len = res.length;
            int index = 0;

            // counts the configured version codes matching the installed one
            int matchCount;
            String entry;
            // Counts every match, so a duplicated entry counts twice, but only zero versus
            // non-zero is used below.
            for(matchCount = 0; index < len; ++index) {
               entry = entries[index];
               // Matching is an exact string compare. With installed code 15, the entry "15"
               // matches, while " 15" or "015" do not.
               if(entry.equals("" + versionCode)) {
                  ++matchCount;
               }
            }

            if(matchCount != 0) {
               UmengUpdateAgent.forceUpdate(this.mContext);
               // The listener is registered on the update agent after the forced update is
               // requested.
               UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
                  @Override
                  public void onClick(int status) {
                     // Any button status other than 5 shows a long toast and finishes the hosting
                     // activity; status 5 leaves the app running.
                     if (status != 5) {
                        Toast.makeText(MUpdatePlugin.this.mContext, "版本紧急更新,请更新最新程序!", Toast.LENGTH_LONG).show();
                        MUpdatePlugin.this.cordova.getActivity().finish();
                     }
                  }
               });
            } else {
               // Installed version not listed, so only the regular update check runs.
               UmengUpdateAgent.update(this.mContext);
            }
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         }

      }
   }
}
