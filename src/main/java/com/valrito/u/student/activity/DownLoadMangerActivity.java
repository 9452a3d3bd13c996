package com.valrito.u.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrito.ContextUtil;
import com.valrito.common.download.DownloadInfo;
import com.valrito.common.download.DownloadManager;
import com.valrito.u.student.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The download centre: every chapter video the download manager holds, with its class, its
 * progress and its state, kept up to date while the downloads run.
 */
public class DownLoadMangerActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView emptyView;
    private DownloadListAdapter adapter;
    private List<DownloadInfo> downloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_text)).setText("下载中心");
        emptyView = (TextView) findViewById(R.id.download_empty);
        adapter = new DownloadListAdapter();
        ((ListView) findViewById(R.id.download_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        downloads = ContextUtil.downloadManager.getDownloadInfoList();
        emptyView.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(back)) {
            finish();
        }
    }

    private static String stateText(HttpHandler.State state) {
        switch (state) {
            case WAITING:
                return "等待中";
            case STARTED:
            case LOADING:
                return "下载中";
            case CANCELLED:
                return "已暂停";
            case SUCCESS:
                return "已完成";
            default:
                return "下载失败";
        }
    }

    private class DownloadListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloads == null ? 0 : downloads.size();
        }

        @Override
        public Object getItem(int position) {
            return downloads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.download_manager_item, parent, false);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            DownloadInfo info = downloads.get(position);
            holder.bind(info);
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                RequestCallBack callBack = handler.getRequestCallBack();
                if (callBack instanceof DownloadManager.ManagerCallBack
                        && ((DownloadManager.ManagerCallBack) callBack).getBaseCallBack() == null) {
                    ((DownloadManager.ManagerCallBack) callBack).setBaseCallBack(new RefreshCallBack());
                }
                callBack.setUserTag(new WeakReference<>(holder));
            }
            return convertView;
        }
    }

    /** One row: class, chapter title, progress and state of a download. */
    public class ChildViewHolder {
        TextView className, fileName, state;
        ProgressBar progress;
        DownloadInfo info;

        ChildViewHolder(View v) {
            className = (TextView) v.findViewById(R.id.download_class_name);
            fileName = (TextView) v.findViewById(R.id.download_file_name);
            state = (TextView) v.findViewById(R.id.download_state);
            progress = (ProgressBar) v.findViewById(R.id.download_progress);
        }

        void bind(DownloadInfo info) {
            this.info = info;
            refresh();
        }

        public void refresh() {
            className.setText(info.getClassName());
            fileName.setText(info.getFileName());
            state.setText(stateText(info.getState()));
            progress.setProgress(info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0);
        }
    }

    /** Refreshes the row that the running download's callback is tagged with. */
    private static class RefreshCallBack extends RequestCallBack<File> {
        private void refreshRow() {
            Object holder = userTag instanceof WeakReference ? ((WeakReference) userTag).get() : null;
            if (holder instanceof ChildViewHolder) {
                ((ChildViewHolder) holder).refresh();
            }
        }

        @Override
        public void onStart() {
            refreshRow();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refreshRow();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshRow();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshRow();
        }

        @Override
        public void onCancelled() {
            refreshRow();
        }
    }
}
