/*
 * Lets the user write a question, a title plus content, and post it to the server for the class
 * and chapter named by the PlaySectionModel passed in under the "section" extra. Both text
 * watchers enable the commit button only while either trimmed field holds text, and the title
 * watcher also caps the title at 120 characters. A commit tap checks both fields, ignores quick
 * repeats, shows a loading overlay and posts the request; the callbacks hide the overlay, and
 * success closes the screen. ScreenSwitchUtils is started and stopped with the activity and
 * decides whether the window goes fullscreen when orientation changes.
 */
package com.galsarix.play;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsarix.play.model.PlaySectionModel;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.valrito.u.student.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AskActivity extends Activity implements View.OnClickListener {
    private ScreenSwitchUtils instance;
    private boolean isfull = true;
    private EditText title, content;
    private TextView cancel, commit;
    /**
     * Supplies the classId, chapterId and token for the request; stays null when the intent has no
     * "section" extra.
     */
    private PlaySectionModel sectionModel;
    private LinearLayout loadlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_layout);
        x.Ext.init(getApplication());
        instance = ScreenSwitchUtils.init(getApplicationContext());
        title = (EditText) findViewById(R.id.title_edit);
        content = (EditText) findViewById(R.id.content_edit);
        loadlayout = (LinearLayout) findViewById(R.id.commit_loading);
        cancel = (TextView) findViewById(R.id.ask_cancel);
        commit = (TextView) findViewById(R.id.ask_commit);
        // Commit starts disabled and grey, since both fields are empty on entry.
        commit.setEnabled(false);
        commit.setTextColor(getResources().getColor(R.color.color_8d8d8d));
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
        // The title watcher both limits length and toggles commit, so typing in either field
        // updates the button.
        title.addTextChangedListener(new MaxLengthWatcher(120, title));

        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String title1 = title.getText().toString().trim();
                String content1 = content.getText().toString().trim();
                // A positive sum means at least one field has non-blank text; title "  " with
                // content "a" gives 0 + 1 = 1 and enables commit.
                if (title1.length() + content1.length() > 0) {
                    commit.setEnabled(true);
                    commit.setTextColor(getResources().getColor(
                            R.color.color_1fb4ff));

                } else {
                    commit.setEnabled(false);
                    commit.setTextColor(getResources().getColor(
                            R.color.color_8d8d8d));

                }

            }
        });
        // Extras may be missing entirely, so the bundle is checked before its key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("section")) {
                sectionModel = (PlaySectionModel) bundle.getSerializable("section");
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_cancel:
                finish();
                break;
            case R.id.ask_commit:
                // These checks compare untrimmed text with "", so a field of only spaces passes
                // here even though such a field did not count when enabling the button.
                if (title.getText().toString().equals("")) {
                    Toast.makeText(this, this.getResources().getString(R.string.title_null_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (content.getText().toString().equals("")) {
                    Toast.makeText(this, this.getResources().getString(R.string.content_null_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Taps that Utils.isFastDoubleClick(800) reports return here, before the overlay
                // appears, so they start no second request.
                if (Utils.isFastDoubleClick(800)) return;
                // The overlay stays visible until one of the request callbacks hides it.
                loadlayout.setVisibility(View.VISIBLE);
                if (sectionModel != null) {
                    commitAsk(sectionModel.getClassId(), sectionModel.getChapterId(), sectionModel.getToken(), title.getText().toString(), content.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every title change: it refreshes the commit button the same way as the content
     * watcher, then trims the title back when it is longer than maxLen.
     */
    public class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            Editable editable = editText.getText();
            int len = editable.toString().length();
            int i = this.maxLen;
            String title1 = title.getText().toString().trim();
            String content1 = content.getText().toString().trim();
            if (title1.length() + content1.length() > 0) {
                commit.setEnabled(true);
                commit.setTextColor(getResources().getColor(
                        R.color.color_1fb4ff));

            } else {
                commit.setEnabled(false);
                commit.setTextColor(getResources().getColor(
                        R.color.color_8d8d8d));

            }
            // Cursor positions are read from the title field, so this watcher assumes it is
            // attached to the title.
            selectionStart = title.getSelectionStart();
            selectionEnd = title.getSelectionEnd();
            // Drop the character just typed once the title exceeds the limit
            if (title.getText().toString().length() > maxLen) {
                // Removes the character just before the cursor, the one just typed; with maxLen
                // 120, a 121st character typed at the end is cut.
                editable.replace(selectionStart - 1, selectionEnd, "");

                // The cursor position is saved before setText, which replaces the field's text,
                // and is put back afterwards.
                int tempSelection = selectionStart;
                title.setText(editable);
                title.setSelection(tempSelection);

            }

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        /**
         * Cursor bounds captured in afterTextChanged for the trim step.
         */
        private int selectionStart;

        private int selectionEnd;
    }

    /**
     * 提问
     *
     * @param id
     * @param chapterId
     * @param access_token
     * @param title
     * @param message
     */
    private void commitAsk(String id, String chapterId, String access_token, String title, String message) {

        // The class, chapter and token travel in the query string; the title and message go in the
        // body.
        RequestParams params = new RequestParams("https://app.example/hybird-web/topic/saveTopicByChapter/api");
        // Connection attempts give up after 5 seconds, which reaches onError.
        params.setConnectTimeout(5 * 1000);
        params.addQueryStringParameter("classId", id);
        params.addQueryStringParameter("chapterId", chapterId);
        params.addQueryStringParameter("access_token", access_token);
        // The body is JSON holding title and message; if building it throws JSONException, the
        // trace is printed and the request is still sent.
        params.setAsJsonContent(true);
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("title",title);
            jsonObject.put("message",message);
            params.setBodyContent(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same two values are also added as body parameters.
        params.addBodyParameter("title",title);
        params.addBodyParameter("message",message);

        HttpXUtils3Manager.postHttpRequest(this, params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // On success the overlay is hidden and the screen closed; the toast still shows
                // because it is posted with the activity as context.
                loadlayout.setVisibility(View.GONE);
                finish();
                Toast.makeText(AskActivity.this,getResources().getString(R.string.ask_commit_success),Toast.LENGTH_LONG).show();

            }

            @Override
            public void onError(Throwable ex, String errorMsg) {
                // On failure the screen stays open with its text, so the user can tap commit
                // again.
                loadlayout.setVisibility(View.GONE);
                Toast.makeText(AskActivity.this,getResources().getString(R.string.ask_commit_error),Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onStart() {
        // The ScreenSwitchUtils instance is started in onStart and stopped in onStop, so it runs
        // only while the activity is visible.
        instance.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        instance.stop();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait by either measure clears fullscreen; landscape sets it only when
        // instance.isPortrait() also returns false.
        if (instance.isPortrait() || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        } else if (!instance.isPortrait() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);


        }
        super.onConfigurationChanged(newConfig);
    }

}
