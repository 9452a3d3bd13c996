/*
 * Adapts AsyncTask to a callback object: each lifecycle method forwards to the matching
 * AsyncTaskSteps method, so callers supply behaviour without subclassing. As AsyncTask arranges,
 * doInBackground runs on a worker thread and the other callbacks on the main thread.
 */
package tv.buka.sdk.utils;

import android.os.AsyncTask;

import java.util.HashMap;

public class NetWorkAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
    private AsyncTaskSteps asyncTaskSteps;

    public interface AsyncTaskSteps {
        void onPreExecute();

        HashMap<String, Object> doInBackground(String... params);

        void onProgressUpdate(Integer... values);

        void onPostExecute(HashMap<String, Object> p_result);

        void onCancelled();
    }

    /**
     * The steps object must not be null, since every callback calls through it.
     */
    public NetWorkAsyncTask(AsyncTaskSteps asyncTaskSteps) {
        super();
        this.asyncTaskSteps = asyncTaskSteps;
    }

    @Override
    public void onPreExecute() {
        asyncTaskSteps.onPreExecute();
    }

    @Override
    public HashMap<String, Object> doInBackground(String... params) {
        return asyncTaskSteps.doInBackground(params);
    }

    @Override
    public void onPostExecute(HashMap<String, Object> p_result) {
        asyncTaskSteps.onPostExecute(p_result);
    }

    @Override
    public void onCancelled() {
        asyncTaskSteps.onCancelled();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        asyncTaskSteps.onProgressUpdate(values);
    }
}
