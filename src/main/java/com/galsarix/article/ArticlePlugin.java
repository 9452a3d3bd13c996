/*
 * Handles the articleDetail action from the web layer. It reads articleId and an optional
 * accessToken from the first argument, builds the article API URL and fetches it through
 * HttpXUtils3Manager. On success the response is parsed into an ArticleModel, and
 * ArticleDetailActivity is started with that model and the token. On failure a short toast is
 * shown. Every other action falls through to the CordovaPlugin default.
 */
package com.galsarix.article;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Cordova bridge that loads one article by id and opens ArticleDetailActivity with the parsed
 * result.
 */
public class ArticlePlugin extends CordovaPlugin {
    /**
     * These fields belong to the plugin, not to one call. The async callback reads accessToken
     * from the field as it stands when the response arrives.
     */
    private String articleId;
    private String accessToken = "";
    private String url;

    private Context context;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The activity is kept rather than the application context, so startActivity and the toast
        // run from an activity.
        context = cordova.getActivity();
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        Log.e("devtag", "result.args:" + action.toString());

        if (action.equals("articleDetail")) {
            JSONObject articleJson = args.getJSONObject(0);
            if (articleJson.has("articleId")) {
                articleId = articleJson.get("articleId").toString();
            }
            if (articleJson.has("accessToken")) {
                accessToken = articleJson.get("accessToken").toString();
            } else {
                accessToken = "";
            }

            // An empty or null token leaves off the query string. For example, articleId 42 with
            // token abc gives .../article/42/api?access_token=abc, and without a token it gives
            // .../article/42/api.
            if (null == accessToken || accessToken.equals("")){
                url = "https://api.example/hybird-web/charging/article/" + articleId
                        + "/api";
            } else {
                url = "https://api.example/hybird-web/charging/article/" + articleId
                        + "/api?access_token=" + accessToken;
            }
            RequestParams params = new RequestParams(url);
            HttpXUtils3Manager.getHttpRequest(context, params, new XUtils3Callback() {
                @Override
                public void onSuccess(String s) {
                    Log.e("devtag", "articleDetail:" + s);
                    Intent articleDetail = new Intent(context, ArticleDetailActivity.class);
                    articleDetail.putExtra("article", articleModel(s));
                    articleDetail.putExtra("token", accessToken);
                    context.startActivity(articleDetail);
                }

                @Override
                public void onError(Throwable throwable, String errorMsg) {
                    Toast.makeText(context, "获取文章失败，稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {

                }
            });
            // Returns true at once. The outcome arrives later through the callback, and
            // callbackContext is not answered here.
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * Reads each field from the "data" object of the response. A missing key or a bad number is
     * caught and printed, so the fields set before that point stay set and the rest are left
     * unset. The model returned is never null.
     */
    private ArticleModel articleModel(String s) {
        ArticleModel model = new ArticleModel();
        try {
            JSONObject jsonObject =  new JSONObject(s.toString());
            JSONObject dataObject =  new JSONObject(jsonObject.get("data").toString());

            model.setArticleId(dataObject.get("articleId").toString());
            model.setTitle(dataObject.get("title").toString());
            model.setDesc(dataObject.get("desc").toString());
            model.setAuthor(dataObject.get("author").toString());
            model.setCreatedAt(dataObject.getLong("createdAt"));
            model.setContent(dataObject.get("content").toString());
            model.setCover(dataObject.get("cover").toString());
            model.setUserId(dataObject.get("userId").toString());
            // voteCount and hasVote go through toString and parseInt, so both a JSON number and a
            // numeric string are accepted.
            model.setVoteCount(Integer.parseInt(dataObject.get("voteCount").toString()));
            model.setHasVote(Integer.parseInt(dataObject.get("hasVote").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

}
