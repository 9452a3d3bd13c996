/*
 * Shows a themed dialog that recommends two courses, each shown as an image chosen by class id,
 * with two buttons under them. The static factory getIstance builds a new dialog, stores it in the
 * shared static mInstance, sets the ids and cancel behaviour, shows it, and then calls onResume to
 * fill the images. show must run first because it triggers onCreate, and onCreate is where the
 * views are looked up. Clicks go to optional listeners: the left button goes to the yes listener,
 * the right button to the no listener, and each image reports its own class id. When any dialog of
 * this class stops, it dismisses whichever dialog mInstance holds at that moment.
 */
package com.galsarix.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valrito.u.student.R;

/**
 * <pre>
 *    desc   :  课程推荐对话框
 * </pre>
 */
public class DialogCustomRecommend extends Dialog {
    private static final String TAG = "DialogCustomRecommend";
    /**
     * Shared by all callers. Each getIstance call replaces it, and a failed call sets it to null.
     */
    public static DialogCustomRecommend mInstance = null;
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onIvOnclickListener ivOnclickListener;//ImageView被点击了的监听器

    private Button bt_left, bt_right;
    private boolean isOutCanle = true;
    private int width;
    private ImageView iv_left, iv_right;
    public int classId1, classId2;

    /**
     * Any exception during build, show or image setup is logged, and the method returns null.
     * Callers must check the result before they register listeners on it.
     */
    public static DialogCustomRecommend getIstance(Context context, boolean isOutCanle, int classId1, int classId2) {
        try {
            mInstance = new DialogCustomRecommend(context, R.style.MyDialog);
            mInstance.setClassId(classId1, classId2);
            mInstance.isOutCancele(isOutCanle);
            mInstance.show();
            // Runs after show() because iv_left and iv_right are only assigned in initViews during
            // onCreate. Before that they are null and onResume would throw.
            mInstance.onResume();
            return mInstance;
        } catch (Exception e) {
            Log.e(TAG, "getIstance: " + e.toString());
            mInstance = null;
            return mInstance;
        }
    }

    private void setClassId(int classId1, int classId2) {
        this.classId1 = classId1;
        this.classId2 = classId2;
    }

    /**
     * Only the ids 27883, 27891 and 30215 map to drawables. Any other id leaves that image as the
     * layout defines it. Example: classId1 27891 and classId2 5 give the left image classid_27891
     * and leave the right image unchanged.
     */
    public void onResume() {
        switch (classId1) {
            case 27883:
                iv_left.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27883));
                break;
            case 27891:
                iv_left.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27891));
                break;
            case 30215:
                iv_left.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_30215));
                break;
        }
        switch (classId2) {
            case 27883:
                iv_right.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27883));
                break;
            case 27891:
                iv_right.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27891));
                break;
            case 30215:
                iv_right.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_30215));
                break;
        }

    }

    public DialogCustomRecommend(Context context) {
        super(context);
    }

    public DialogCustomRecommend(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_recommond);
        initViews();

    }


    /**
     * Every listener is checked for null when the click happens, not when it is wired. So the
     * setters can still be called after show() and take effect on the next click.
     */
    void initViews() {
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);

        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivOnclickListener != null) {
                    // Reads classId1 when the click happens, so it reports the id last passed to
                    // setClassId.
                    ivOnclickListener.onIvClick(classId1);
                }
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivOnclickListener != null) {
                    ivOnclickListener.onIvClick(classId2);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // When the flag is false, the back key is swallowed and the dialog stays open.
        if (isOutCanle) {
            super.onBackPressed();
        }
    }

    /**
     * 设置对话框可以点击返回或者外部
     */
    public void isOutCancele(boolean isOutCanle) {
        this.isOutCanle = isOutCanle;
        // A single flag controls both back-key dismissal (via onBackPressed) and dismissal by a
        // touch outside the dialog.
        this.setCanceledOnTouchOutside(isOutCanle);
    }


    /**
     * 设置宽度
     */
    public void setWidth(int width) {
        // Only stored and returned by getWidth. The shown code never applies it to the window.
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog held in the static mInstance, which is the most recently created
        // one and not necessarily this dialog.
        onDestory();
    }

    /**
     * Does nothing when mInstance is null. It does not clear mInstance after dismissing.
     */
    public static void onDestory() {
        if (mInstance != null) {
            mInstance.dismiss();
        }
    }

    /**
     * 设置取消按钮的监听
     */
    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的监听
     */
    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * 设置ImageView的监听
     */
    public void setIvOnclickListener(onIvOnclickListener onIvOnclickListener) {
        this.ivOnclickListener = onIvOnclickListener;
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesOnclick();
    }

    public interface onIvOnclickListener {
        public void onIvClick(int classId);
    }
}
