/*
 * Alphabetical school list that uses a letter side bar and a search entry. ChooseSchoolModel
 * fetches the list from the network and stores it in Realm. A Realm observer refreshes the adapter
 * whenever the stored list changes. With the needItem extra, a chosen school's id and name are
 * returned to the caller as result 101; without it, the model loads the school's details and
 * loadSuccessListener then opens LoginActivity. On creation, the screen also runs a Umeng update
 * check that can force an update for listed version codes.
 */
package com.valrito.u.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.common.HttpCallBack.LoadSuccessListener;
import com.valrito.common.entity.student.SchoolEntitys;
import com.valrito.common.realmImp.RealmObserver;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.realmImp.RealmUtil;
import com.valrito.common.util.PinyinSort.SortModel;
import com.valrito.common.widget.SideBar;
import com.valrito.u.student.R;
import com.valrito.u.student.adapter.ChooseSchoolAdapter;
import com.valrito.u.student.model.ChooseSchoolModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

public class ChooseSchoolActivity extends Activity {
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private TextView mClearEditText;
    private LinearLayout ll_search;
    private ChooseSchoolAdapter adapter;
    private boolean needItem;
    private Context context;
    private ChooseSchoolModel model;
    /**
     * Registered in initViews and removed in onDestroy. It reloads the adapter from the model's
     * current list each time the stored schools change.
     */
    private RealmObserver chooseSchoolObserver = new RealmObserver() {
        @Override
        public void onChange() {
            adapter.updateListView(model.getSchoolList());
        }
    };
    /**
     * Passed to the model and called once the chosen school's id and name are saved. It opens the
     * login screen but leaves this activity running.
     */
    LoadSuccessListener loadSuccessListener = new LoadSuccessListener() {
        @Override
        public void loadSuccess() {
            // 保存学校id，名称成功，调登录
            Intent intent = new Intent(ChooseSchoolActivity.this,
                    LoginActivity.class);
            ChooseSchoolActivity.this.startActivity(intent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        context = this;
        // Chooses between returning a result to the caller and continuing to login on item click
        // and on search.
        needItem = getIntent().getBooleanExtra("needItem", false);
        initViews();
        onLinster();
    }

    /**
     * 升级
     */
    private void onLinster() {
        // 设置是否使用wifi更新, 默认全网络都提示更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // upgrade_mode is an online parameter that holds version codes separated by semicolons.
        String upgrade_mode = MobclickAgent.getConfigParams(
                getApplicationContext(), "upgrade_mode");
        MobclickAgent.updateOnlineConfig(this);
        UmengUpdateAgent.update(this);

        if (!"".equals(upgrade_mode)) {
            String[] upgrade_mode_array = upgrade_mode.split(";");
            // Stays 0 if the package lookup fails, so then only an entry of "0" would match.
            int versionCode = 0;

            try {
                versionCode = getApplicationContext().getPackageManager()
                        .getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            for (String mode : upgrade_mode_array) {
                // For example, with upgrade_mode "12;15" and versionCode 15, the second entry
                // matches and an update is forced.
                if (mode.equals(versionCode + "")) {
                    Log.e("robin", mode);
                    UmengUpdateAgent.forceUpdate(getApplicationContext());
                    UmengUpdateAgent
                            .setDialogListener(new UmengDialogButtonListener() {

                                @Override
                                public void onClick(int status) {
                                    // Status 5 leaves the dialog with no further action. Any other
                                    // button shows the urgent-update toast and closes this screen.
                                    switch (status) {
                                        case 5:
                                            break;
                                        default:
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "版本紧急更新,请更新最新程序!",
                                                    Toast.LENGTH_LONG).show();
                                            finish();
                                            break;

                                    }
                                }
                            });
                }
            }
        }
    }

    private void initViews() {
        // The network request starts before the observer and adapter are set up; the observer
        // later refreshes the adapter from model.getSchoolList().
        model = new ChooseSchoolModel(RealmService.configRealm(), loadSuccessListener);
        // 发起学校列表请求
        model.getSchoolListByNet();

        RealmUtil.addObserverHashMap(SchoolEntitys.class.getName(),
                "ACT_CREATE", "SOURCE_NET",
                chooseSchoolObserver);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (needItem) {
                    Intent intent = new Intent();
                    intent.putExtra("id", ((SortModel) adapter.getItem(position)).getId());
                    intent.putExtra("name", ((SortModel) adapter.getItem(position)).getName());
                    // Result code 101 is what callers receive with the chosen id and name, both
                    // here and when a choice is relayed from search.
                    setResult(101, intent);
                    finish();
                } else {
                    model.getSchoolDetailByNet(context, ((SortModel) adapter.getItem(position)).getId(), ((SortModel) adapter.getItem(position)).getName());
                }
            }
        });

        adapter = new ChooseSchoolAdapter(this, model.getSchoolList());
        sortListView.setAdapter(adapter);


        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needItem) {
                    Intent intent = new Intent(ChooseSchoolActivity.this, SearchSchoolActivity.class);
                    intent.putExtra("needItem", true);
                    // Request code 200 starts the search; its choice comes back through
                    // onActivityResult.
                    startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent(ChooseSchoolActivity.this, SearchSchoolActivity.class);
                    startActivity(intent);
                }
            }
        });
        mClearEditText = (TextView) findViewById(R.id.filter_edit);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RealmUtil.removeObserver(chooseSchoolObserver);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 is relayed, and the request code is not checked. The search
        // result's data is passed on unchanged as result 101, and this screen closes.
        if (resultCode == 201) {
            setResult(101, data);
            finish();
        }
    }

}
