/*
 * Reads the download manager's list of DownloadInfo on each resume and shows it through a
 * BaseAdapter whose rows are ChildViewHolder objects. Each holder keeps the DownloadInfo it shows
 * and redraws from it in refresh. While a download has a handler, its request callback is tagged
 * with the row's holder, so progress can reach the visible row.
 */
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
import com.valrito.u.student.R;
import com.lidroid.xutils.http.HttpHandler;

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
    /**
     * Replaced, not copied, on each onResume, and the adapter reads it directly. Before the first
     * resume it is null, so the list shows no rows.
     */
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
        // Fetched again on every resume, so downloads started from other screens while this one
        // was hidden appear when it returns.
        downloads = ContextUtil.downloadManager.getDownloadInfoList();
        emptyView.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        if (v.equals(back)) {
            finish();
        }
    }

    /**
     * Maps the handler's state to the row's label. Any state not listed, such as FAILURE, reads as
     * failed, and a cancelled download shows as paused.
     */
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
            // A running download's callback refreshes the row it is tagged with (the course screen's
            // download callback knows this screen's holder).
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                // Held through a WeakReference, so a running request does not keep the row's
                // holder in memory. When a view is recycled, its holder comes back here and is
                // tagged again for the download it now shows.
                handler.getRequestCallBack().setUserTag(new WeakReference<>(holder));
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
            // Percent done from the downloaded and total lengths: 2,500,000 of 10,000,000 gives
            // 25. A length of 0 or less shows 0 and avoids dividing by zero.
            progress.setProgress(info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0);
        }
    }
}
