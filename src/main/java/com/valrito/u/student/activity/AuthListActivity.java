/*
 * Fetches the student identities the current user has already authenticated, shows each in a list,
 * and opens AddAuthActivity to add another. The GET reply fills MyAdapter with the returned
 * records and, when the first record has a name, stores it in temp_name. The add button then
 * passes that name with source 1, so the next screen shows the name locked and hides its skip
 * option. Before a reply arrives, temp_name is empty and no extras are sent.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.common.Model.UserModel;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.bean.AuthStudentObject;
import com.valrito.u.student.bean.StudentObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthListActivity extends MbaseActivity {
	
	@ViewInject(R.id.universityList)
	ListView universityList;
	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	@ViewInject(R.id.add_auth_button)
	TextView add_auth_button;
	private Context mContext;
	/**
	 * Created once in initContextView and reused on every click, so extras put on an earlier click
	 * stay on later launches.
	 */
	public  Intent intent;
	static final int NO_DATA =  0;
	static final int MY_SHOW = 1;
	static final int MY_CLOSE = 2;
	static final int NETWORK = 3;
	private List<Map<String, Object>> total =new ArrayList<Map<String, Object>>();
	/**
	 * An empty string means no known name; it is replaced only by the first returned record's
	 * name.
	 */
	public String temp_name ="";
	/** 显示网络异常和无数据提示 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case NETWORK:
				Toast.makeText(AuthListActivity.this, "请检查您的网络设置!", Toast.LENGTH_SHORT).show();
			case NO_DATA:
				Toast.makeText(AuthListActivity.this, "暂无数据，请重新请求网络数据!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	protected void initContextView() {
		setContentView(R.layout.activity_auth_list);
        mContext = this;
        intent = new Intent();
	}

	@Override
	protected void setLinster() {
		
		iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		
		add_auth_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {         	
            	intent.setClass(mContext, AddAuthActivity.class);
            	if (!temp_name.equals("")) {
                	intent.putExtra("temp_name", temp_name);
            		intent.putExtra("source", 1);
            	}
            	MlogUtils.e("temp_name", temp_name);
            	startActivity(intent);
            }
        });
		
	}

	@Override
	protected void processlogic() {
		/**获取已认证的学生信息*/
		String alredy_url = MconfigUtils.HTTP_HOST + MconfigUtils.ALREADY_URL +"?access_token=" + UserModel.getUserModel().getUserToken();
		getServerData(HttpRequest.HttpMethod.GET,alredy_url,null, new CallBack(AuthStudentObject.class) {
			@Override
			protected void dataDidAppear(Object obj) {

				AuthStudentObject studentObject = (AuthStudentObject) obj;
				// Status is compared as the string "0"; any other status leaves the list without
				// an adapter and shows nothing.
				if ("0".equals(studentObject.getStatus())) {
					// The adapter is set even when the data array is null, which getCount turns
					// into an empty list.
					MyAdapter myAdapter = new MyAdapter(AuthListActivity.this.context,studentObject.getData());
					universityList.setAdapter(myAdapter);
					
					// Only the first record's name is kept, and only when it is not null.
					if (studentObject.getData() != null && studentObject.getData().length > 0) {
						if (studentObject.getData()[0].getName() != null ) {
							temp_name = studentObject.getData()[0].getName();
						}else{
							MlogUtils.e("MY","空");
						}
					}		
				}
			}

			@Override
			protected void dataGetedFailure(HttpException exception, String message) {
				toast("网络不给力!");
			
			}
		});
		
	}
	
	 public class MyAdapter extends BaseAdapter{
		private Context context;
		private StudentObject[] list;
		
		public MyAdapter(Context context, StudentObject[] list) {
			this.list = list;
			this.context = context;
		}
		@Override
		public int getCount() {
			// A null array gives zero rows instead of failing.
			return list == null ? 0 : list.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the StudentObject at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its views are looked up once, with the holder stored in
			// the view's tag; recycled rows read the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AuthListActivity.this).inflate(R.layout.universitylist, null);
				holder.et_universitie_name = (TextView) convertView.findViewById(R.id.universitie_name);
				holder.et_universitie = (TextView) convertView.findViewById(R.id.et_universitie);
				holder.et_number = (TextView) convertView.findViewById(R.id.et_number);
				holder.et_username = (TextView) convertView.findViewById(R.id.et_username);
				holder.et_faculty = (TextView) convertView.findViewById(R.id.et_faculty);
				holder.et_major = (TextView) convertView.findViewById(R.id.et_major);
				holder.et_classes = (TextView) convertView.findViewById(R.id.et_classes);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row header and the school field both show the school name.
			holder.et_universitie_name.setText(list[position].getSchoolName());
			holder.et_universitie.setText(list[position].getSchoolName());
			holder.et_number.setText(list[position].getNo());
			holder.et_username.setText(list[position].getName());
			holder.et_faculty.setText(list[position].getSchoolDepartment());
			holder.et_major.setText(list[position].getMajor());
			holder.et_classes.setText(list[position].getSchoolClass());
			return convertView;
		}
		
		public class ViewHolder{
			TextView et_universitie_name = null;
			TextView et_universitie = null;
			TextView et_number = null;
			TextView et_username = null;
			TextView et_faculty = null;
			TextView et_major = null;
			TextView et_classes = null;
		}
	}
}
