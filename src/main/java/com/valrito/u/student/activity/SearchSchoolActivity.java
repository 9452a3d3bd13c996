/*
 * Lets the user type a school name and filters a school list loaded through ChooseSchoolModel,
 * showing the matches in a ListView or, when none match, an empty-result panel. onCreate reads the
 * needItem extra, binds the views, creates the model and adapter, then wires the listeners. Each
 * text change asks the model for the filtered SortModel entries and pushes them into the adapter.
 * Tapping an entry either returns its id and name to the caller with result code 201, or asks the
 * model to fetch that school's details over the network.
 */
package com.valrito.u.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrito.common.HttpCallBack.LoadSuccessListener;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.util.InputMethodControl;
import com.valrito.common.util.PinyinSort.SortModel;
import com.valrito.common.widget.ClearEditText;
import com.valrito.u.student.R;
import com.valrito.u.student.adapter.SearchSchoolAdapter;
import com.valrito.u.student.model.ChooseSchoolModel;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends Activity implements OnClickListener{
	private TextView voice_cancle;
	private ClearEditText tv_search;
	private RelativeLayout rl_container;
	private LinearLayout ll_no_courses;
	private TextView tv_no_course;
	private ListView lv_show_school;
	private Context context;
	private ChooseSchoolModel model;
	/**
	 * true是返回学校item，
	 * false是进学校主页
	 */
	private boolean needItem;
	/**
	 * Handed to the model in initData; when the model reports a successful load, this callback
	 * opens LoginActivity.
	 */
	LoadSuccessListener loadSuccessListener=new LoadSuccessListener(){
        @Override
        public void loadSuccess(){
        	Intent intent = new Intent(SearchSchoolActivity.this, LoginActivity.class);
            startActivity(intent);
        }
	};
	
	private SearchSchoolAdapter adapter;
	/**
	 * Backing list for the adapter; it starts empty, so nothing is listed until the first text
	 * change replaces the adapter's contents.
	 */
	private List<SortModel> searchedLists=new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_school);
		context=this;
		// Defaults to false when the caller sets no extra, so the activity opens school detail
		// instead of returning a result.
		needItem=getIntent().getBooleanExtra("needItem", false);
		// initView must run before initData, and the watcher registered there reads model and
		// adapter, which are only set in initData; both calls finish before any text event can
		// arrive.
		initView();
		initData();
		setListener();
	}
	private void setListener() {
		voice_cancle.setOnClickListener(this);
		lv_show_school.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				if(needItem){
					Intent data=new Intent();
					// The caller receives both fields through onActivityResult with result code
					// 201 and has to check for that code.
					data.putExtra("id", ((SortModel)adapter.getItem(position)).getId());
					data.putExtra("name", ((SortModel)adapter.getItem(position)).getName());
					SearchSchoolActivity.this.setResult(201,data);
					SearchSchoolActivity.this.finish();					
				}else{
					model.getSchoolDetailByNet(context,((SortModel)adapter.getItem(position)).getId(),((SortModel)adapter.getItem(position)).getName());
				}
              
			}
		});
	}
	private void initData() {
		model=new ChooseSchoolModel(RealmService.configRealm(),loadSuccessListener);
		model.getSchoolList();
		adapter=new SearchSchoolAdapter(SearchSchoolActivity.this, searchedLists);	
		lv_show_school.setAdapter(adapter);
	}
	private void initView() {
		voice_cancle=(TextView)findViewById(R.id.voice_cancle);
		rl_container=(RelativeLayout)findViewById(R.id.rl_container);
		ll_no_courses=(LinearLayout)findViewById(R.id.ll_no_courses);
		tv_no_course=(TextView)findViewById(R.id.tv_no_course);
		tv_no_course.setText("未搜索到相关高校");
		tv_search=(ClearEditText)findViewById(R.id.et_search);
		tv_search.addTextChangedListener(watcher);
		lv_show_school=(ListView)findViewById(R.id.lv_show_school);	
	}
	private TextWatcher watcher=new TextWatcher(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	String inPutTxt=s.toString();
           // The filter runs twice per change: once to choose which panel shows and once to supply
           // the adapter's data. An input with no matches hides the list and shows the no-result
           // panel.
           if(model.getfilterData(inPutTxt).size()==0){
        	   showNothing();
            }else{
               showHasData();
            } 
            adapter.updateListView(model.getfilterData(inPutTxt));                  
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
        
    };
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.voice_cancle:
			hideSoftInput();
			// The button closes the screen only while its label reads the cancel text; the
			// keyboard is hidden either way.
			if("取消".equals(voice_cancle.getText().toString().trim())){
				finish();
			}
			break;
		}
	}
	private void hideSoftInput() {
		InputMethodControl.hideInputMethod(this);
	}
	private void showNothing(){
		lv_show_school.setVisibility(View.GONE);
		ll_no_courses.setVisibility(View.VISIBLE);
	}
	private void showHasData(){
		lv_show_school.setVisibility(View.VISIBLE);
		ll_no_courses.setVisibility(View.GONE);
	}	
}
