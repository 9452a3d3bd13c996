/*
 * Cordova plugin that lets the web page change the user's avatar. On editHeadImage it checks
 * camera permission, then offers camera or gallery. The chosen picture's file path and the access
 * token go to a crop screen, and the crop's photo URL is passed back to the page. The token from
 * execute stays in a field until a crop intent is launched, and request codes tie each launched
 * activity to its branch in onActivityResult.
 */
package com.galsarix.headimage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrito.u.student.R;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class MHeadImagePlugin extends CordovaPlugin {

    /**
     * Name relative to the external storage root; startCamera writes the shot there and the camera
     * branch of onActivityResult rebuilds the same path for cropping.
     */
    public static final String TMP_PATH = "temp.jpg";
    /**
     * Set by each constructor call; onActivityResult posts JavaScript through this reference
     * rather than through the current object.
     */
    public static MHeadImagePlugin instance;
    private Context context;
    /**
     * Request codes 1, 2 and 3 must stay distinct, since onActivityResult tells camera, gallery
     * and crop results apart only by them.
     */
    private static final int FLAG_CHOOSE_IMG = 2;
    private static final int FLAG_MODIFY_FINISH = 3;
    private final int CAMERA_WITH_DATA = 1;
    /**
     * Empty until editHeadImage supplies it; each new call overwrites it, so the latest token goes
     * with any crop launched afterwards.
     */
    private String accessToken = "";

    public MHeadImagePlugin() {
        instance = this;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.context = cordova.getActivity();
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("devlog", "result.args:" + action.toString());
        if (action.equals("editHeadImage")) {
            // The first argument is the token; getString throws JSONException when it is missing.
            accessToken = args.getString(0).toString();
            // Runtime permission checks exist from API 23; below that the manifest grant is
            // enough, so the menu opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = ContextCompat.checkSelfPermission(cordova.getActivity(), Manifest.permission.CAMERA);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    showSelectPictureMenu();
                } else {
                    // The answer arrives in onRequestPermissionResult under the same code 222,
                    // while execute still returns true at once.
                    cordova.requestPermission(this, 222, Manifest.permission.CAMERA);
                }
            } else {
                showSelectPictureMenu();
            }
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * Runs each time the menu opens, so the relaxed VM policy is already installed before
     * startCamera passes a file Uri to the camera app.
     */
    private void initPhotoError() {
        // 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void showSelectPictureMenu() {
        initPhotoError();
        // The which index is ignored, because each item has its own listener.
        SelectDialog dialog = new SelectDialog(context).builder().setCancelable(true)
                .setTitle(context.getResources().getString(R.string.photo_dialog_title).toString())
                .setCanceledOnTouchOutside(true)
                .addSelectItem(context.getResources().getString(R.string.dialog_photograph).toString(), SelectDialog.SelectItemColor.Main,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startCamera();
                            }
                        }).addSelectItem(context.getResources().getString(R.string.dialog_localimage).toString(),
                        SelectDialog.SelectItemColor.Main,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startAlbum();
                            }
                        });
        dialog.show();
    }

    private void startAlbum() {
        Intent chooseFromAlbumIntent = new Intent();
        chooseFromAlbumIntent.setAction(Intent.ACTION_PICK);
        chooseFromAlbumIntent.setType("image/*");
        cordova.startActivityForResult(this, chooseFromAlbumIntent, FLAG_CHOOSE_IMG);
    }

    /**
     * With EXTRA_OUTPUT set, the camera writes the full image to the file instead of returning it
     * in the result intent, so the camera branch reads the file and ignores data.
     */
    private void startCamera() {
        Intent takePhotoIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
        cordova.startActivityForResult(this, takePhotoIntent, CAMERA_WITH_DATA);
    }

    /**
     * Routes by request code: gallery picks and camera shots both lead to the crop screen, and a
     * finished crop sends its URL to the page; results that are not RESULT_OK fall through
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FLAG_CHOOSE_IMG
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri mImageUri = data.getData();
                if (!TextUtils.isEmpty(mImageUri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = context.getContentResolver().query(
                            mImageUri,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        Toast.makeText(context.getApplicationContext(),
                                "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 光标移动至开头 获取图片路径
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty result or a missing DATA column is treated as not found.
                    if (!cursor.moveToFirst() || columnIndex < 0) {
                        cursor.close();
                        Toast.makeText(context.getApplicationContext(),
                                "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The DATA column holds the image's absolute file path, passed on to the crop
                    // screen as the path extra.
                    String pathImg = cursor.getString(columnIndex);
                    cursor.close();
                    Intent cutIntent = new Intent(context, CutPictureAty.class);
                    cutIntent.putExtra("path", pathImg);
                    cutIntent.putExtra("accesstoken", accessToken);
                    cordova.startActivityForResult(this
                            , cutIntent
                            , FLAG_MODIFY_FINISH);
                } else {
                    Intent cutIntent = new Intent(context, CutPictureAty.class);
                    cutIntent.putExtra("path", mImageUri.getPath());
                    cutIntent.putExtra("accesstoken", accessToken);
                    cordova.startActivityForResult(this
                            , cutIntent
                            , FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_MODIFY_FINISH
                && resultCode == Activity.RESULT_OK) {
            // 更新个人信息
            if (data != null) {
                // May be null; Gson skips null fields by default, so the page then receives {},
                // while a photoUrl of x yields window.getPhotoUrl({"avatar":"x"}).
                String photoUrl = data.getStringExtra("photoUrl");
                Log.e("devlog", "photoUrl:" + photoUrl);

                HeadImageModel headImageModel = new HeadImageModel();
                headImageModel.setAvatar(photoUrl);
                String jsonData = new Gson().toJson(headImageModel);
                // The JSON text is spliced in as an object literal argument, so the page receives
                // an object, not a string.
                instance.webView.sendJavascript("window.getPhotoUrl(" + jsonData + ")");
            }
        }
        // Checked separately, so the crop screen opens for this code only when the capture
        // succeeded.
        if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
            // The path is rebuilt from the same storage root and TMP_PATH that startCamera used.
            startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
        }
    }

    /**
     * Launcher for the camera path; its result comes back as FLAG_MODIFY_FINISH, like the gallery
     * branches.
     */
    private void startCropImageActivity(String imageUrl) {
        Intent intent = new Intent(context, CutPictureAty.class);
        intent.putExtra("path", imageUrl);
        intent.putExtra("accesstoken", accessToken);
        cordova.startActivityForResult(this
                , intent
                , FLAG_MODIFY_FINISH);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException {
        switch (requestCode) {
            case 222:
                // Only the camera permission was requested, so the first result is the one to
                // check.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPictureMenu();
                } else {
                    // Permission Denied
                    Toast.makeText(context, "你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Exists only to give Gson the avatar key; the field name becomes the JSON property name.
     */
    private class HeadImageModel {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
