/*
 * Decodes the picture at the given path, cuts the largest centred square from it and scales that
 * square to 300×300 for display. The confirm button writes the square to the cache as JPEG and
 * posts it as a multipart upload through HttpXUtils3Manager. A reply whose data.avatar parses sets
 * RESULT_OK with that address and closes the screen. A failed write, request or parse shows a
 * toast and keeps the screen open.
 */
package com.galsarix.headimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.valrito.u.student.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Crops the picture at the "path" extra to its middle square, and on confirm uploads it as the
 * user's avatar (token in "accesstoken"); returns the new avatar's address in "photoUrl".
 */
public class CutPictureAty extends Activity {
    /**
     * Side, in pixels, of the square that is shown and uploaded.
     */
    private static final int SIZE = 300;
    private Bitmap cut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_picture);
        // xUtils must be initialised before HttpXUtils3Manager sends a request.
        x.Ext.init(getApplication());
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // A missing or undecodable file ends the screen with no result set.
        if (picture == null) {
            Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // For a 4000×3000 photo, side is 3000 and the square starts at x 500, y 0, and is then
        // scaled to 300×300 with filtering.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        cut = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side), SIZE, SIZE, true);
        ((ImageView) findViewById(R.id.cut_image)).setImageBitmap(cut);
        findViewById(R.id.cut_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        // The same cache file is overwritten by each upload.
        File file = new File(getCacheDir(), "avatar.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams("https://api.example/hybird-web/user/avatar/api?access_token="
                + getIntent().getStringExtra("accesstoken"));
        params.setMultipart(true);
        params.addBodyParameter("file", file, "image/jpeg");
        HttpXUtils3Manager.postHttpRequest(this, params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    String url = new JSONObject(result).getJSONObject("data").getString("avatar");
                    setResult(RESULT_OK, new Intent().putExtra("photoUrl", url));
                    finish();
                } catch (JSONException e) {
                    // A reply without data.avatar gets the same toast as a failed request.
                    onError(e, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, String errorMsg) {
                Toast.makeText(CutPictureAty.this, "头像上传失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
