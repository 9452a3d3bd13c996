/*
 * Wraps a Volley request queue with one method per request style, each reporting its outcome
 * through a CallBackListener as an object plus a status code. The styles are: GET parsed to a Gson
 * type, JSON array, JSON object or string; POST, PUT and DELETE with a JSON body; form-encoded
 * POST and DELETE; and multipart upload. A fixed XML GET that only logs its result is also
 * included. Each listener-based method passes a success on with code 200. Failures follow one
 * repeated rule: a JSON error body is parsed into NewErrorInfo with the response's status, a
 * non-JSON body becomes ERROR_MSG with 400, and no body gives the error message with -1. The queue
 * is built once in the constructor.
 */
package com.valrito.common.api;

import android.util.Log;

import com.android.volley.Request;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valrito.ContextUtil;
import com.valrito.common.entity.NewErrorInfo;
import com.volley.RequestQueue;
import com.volley.Response;
import com.volley.error.VolleyError;
import com.volley.request.DeleteFormRequest;
import com.volley.request.GsonRequest;
import com.volley.request.JsonArrayRequest;
import com.volley.request.JsonObjectRequest;
import com.volley.request.PostFormRequest;
import com.volley.request.PostMultiPartRequest;
import com.volley.request.StringRequest;
import com.volley.request.XMLRequest;
import com.volley.request.multipart.MultiPartStack;
import com.volley.toolbox.Volley;

import io.realm.RealmObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * T is the type that the Gson-based requests deliver on success; the JSON array, JSON object and
 * string methods ignore it and deliver org.json or String values.
 */
public class VolleyApi<T> {

    /**
     * Sent to the callback, paired with status 400, when an error body is present but does not
     * parse as a JSON object.
     */
    private static final String ERROR_MSG = "请求错误";
    /**
     * One queue per instance; every method adds to it, and the listeners run later, after the
     * adding method has returned.
     */
    private RequestQueue queue;
    /**
     * Used only to parse error bodies; success bodies are handed to the request classes together
     * with the caller's Type.
     */
    private Gson mGson;
    // 错误响应统一解析为 NewErrorInfo
    private Type errorType = new TypeToken<NewErrorInfo>() {
    }.getType();

    public VolleyApi(boolean isPostFile) {
        // A true flag builds the queue on MultiPartStack, and false uses the default stack from
        // Volley.newRequestQueue; either way every request of this instance goes through that one
        // queue.
        if (isPostFile) {
            queue = Volley.newRequestQueue(ContextUtil.getAppContext(), new MultiPartStack());//上传文件的时候处理
        } else {
            queue = Volley.newRequestQueue(ContextUtil.getAppContext());
        }
        //跳过 RealmObject 中声明的字段
        mGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Any field declared on RealmObject itself is skipped, while fields declared on
                // its subclasses are still parsed.
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is excluded, only the RealmObject fields above.
                return false;
            }
        }).create();
    }

    /**
     * GsonRequest
     * GET请求数据解析
     *
     * @param inUrl            url
     * @param type             返回格式实体Class
     * @param isShouldCache
     * @param callBackListener
     */
    public void getRequestData(String inUrl, Type type, boolean isShouldCache, final CallBackListener callBackListener) {
        // Sends a GET whose success body GsonRequest turns into T using type.
        GsonRequest<T> gsonRequest = new GsonRequest<T>(inUrl, type, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // Every success is reported as 200 whatever status the server sent, so a 201 reply
                // also arrives here as 200.
                callBackListener.callBack(response, 200);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // Example: a 422 reply with a JSON object body is parsed into a NewErrorInfo
                    // and delivered with 422. A 500 reply with an HTML page fails isJson and is
                    // delivered as ERROR_MSG with 400, not 500. An error with no response at all
                    // gives getMessage() with -1.
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        // Decoded as UTF-8; the same bytes are decoded again for Gson below, which
                        // gives the same text.
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            // errorType is NewErrorInfo, so callers must cast value to that class;
                            // fields missing from the body stay at Gson's defaults.
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        // getMessage can be null, so the callback may receive a null object
                        // together with -1.
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset Java must always support, so this branch is not reached
                    // in practice; if it were, no callback would be made.
                    e.printStackTrace();
                }
            }
        });
        // 不使用缓存，isShouldCache 不起作用
        gsonRequest.setShouldCache(false);
        // add only queues the request; callBack runs later from the listeners above.
        queue.add(gsonRequest);
    }

    /**
     * JsonArrayRequest
     * GET解析可以解析JSONarry
     *
     * @param inUrl            url
     * @param isShouldCache
     * @param callBackListener
     */
    public void getRequestJsonArray(String inUrl, boolean isShouldCache, final CallBackListener callBackListener) {
        // JsonArrayRequest delivers an org.json JSONArray, so T plays no part in the success path;
        // errors follow the same three-way rule as getRequestData.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(inUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                callBackListener.callBack(response, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonArrayRequest.setShouldCache(false);
        queue.add(jsonArrayRequest);
    }

    /**
     * JSONObjectRequest
     * HTTP GET 解析
     *
     * @param inUrl            url
     * @param isShouldCache
     * @param callBackListener
     */
    public void getRequestJsonObj(String inUrl, boolean isShouldCache, final CallBackListener callBackListener) {
        // The second argument is null, so no JSONObject is supplied to the request; the success
        // value is an org.json JSONObject.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(inUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBackListener.callBack(response, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /**
     * StringRequest
     * HTTP  String 请求
     *
     * @param inUrl            url
     * @param isShouldCache
     * @param callBackListener
     */
    public void getRequestJsonString(String inUrl, boolean isShouldCache, final CallBackListener callBackListener) {
        // The response text is handed to the callback unparsed, so the caller decides how to read
        // it.
        StringRequest stringRequest = new StringRequest(inUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                callBackListener.callBack(json, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * XMLRequest
     */
    public void getXMLRequest() {
        // The URL is fixed and the parsed result is only logged; this method takes no callback, so
        // nothing reaches callers.
        String url = "http://flash.weather.com.cn/wmaps/xml/china.xml";
        XMLRequest xmlRequest = new XMLRequest(url,
                new Response.Listener<XmlPullParser>() {
                    @Override
                    public void onResponse(XmlPullParser response) {
                        try {
                            // Walks the pull parser one event at a time until END_DOCUMENT. Each
                            // start tag named city logs its first attribute, read by index rather
                            // than name, so attribute order in the XML decides what is logged.
                            int eventType = response.getEventType();
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        String nodeName = response.getName();
                                        if ("city".equals(nodeName)) {
                                            String pName = response.getAttributeValue(0);
                                            Log.d("TAG", "pName is " + pName);
                                        }
                                        break;
                                }
                                // next must run for every event, including those the switch
                                // ignores, or the loop would never advance.
                                eventType = response.next();
                            }
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, because no listener is passed into this method.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(xmlRequest);
    }

    /**
     * PostRequest
     * 数据以JSON传送过去，以type方式解析返回结果
     *
     * @param inUrl            url
     * @param type
     * @param json
     * @param callBackListener
     */
    public void postRequestData(String inUrl, Type type, String json, final CallBackListener callBackListener) {
        // The json string is sent as the request body and the reply is parsed with type; unlike
        // the GET methods, setShouldCache is not called, so caching stays at the request's own
        // setting.
        GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.POST, inUrl, type, json, new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                callBackListener.callBack(t, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        queue.add(gsonRequest);
    }

    /**
     * Error handling is the same as for POST.
     */
    public void putRequestData(String inUrl, Type type, String json, final CallBackListener callBackListener) {
        // Identical to postRequestData except that it uses Request.Method.PUT.
        GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.PUT, inUrl, type, json, new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                callBackListener.callBack(t, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        queue.add(gsonRequest);
    }

    /**
     * A DELETE carrying a JSON body.
     */
    public void deleteRequestData(String inUrl, Type type, String json, final CallBackListener callBackListener) {
        // Uses the same JSON-body GsonRequest as postRequestData, with Request.Method.DELETE
        // instead.
        GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.DELETE, inUrl, type, json, new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                callBackListener.callBack(t, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        queue.add(gsonRequest);
    }

    /**
     * DeleteFormRequest
     * 解析数据以参数的方式传送过去，后台以form表单的方式解析
     *
     * @param inUrl
     * @param type
     * @param param
     * @param callBackListener
     */
    public void deleteFormRequestData(String inUrl, Type type, Map<String, String> param, final CallBackListener callBackListener) {
        // param is handed to DeleteFormRequest as a map of form fields instead of a JSON string;
        // error handling is unchanged.
        DeleteFormRequest<T> deleteFormRequest = new DeleteFormRequest<T>(inUrl, type, param, new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                callBackListener.callBack(t, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        queue.add(deleteFormRequest);
    }

    /**
     * PostFormRequest
     * 解析数据以参数的方式传送过去，后台以form表单的方式解析
     *
     * @param inUrl
     * @param type
     * @param param
     * @param callBackListener
     */
    public void postFormRequestData(String inUrl, Type type, Map<String, String> param, final CallBackListener callBackListener) {
        // Form counterpart of postRequestData: param goes to PostFormRequest rather than being
        // serialized as JSON.
        PostFormRequest<T> postFormRequest = new PostFormRequest<T>(inUrl, type, param, new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                callBackListener.callBack(t, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        String netData = new String(volleyError.networkResponse.data, "utf-8");
                        if (isJson(netData)) {
                            Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                            callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                        } else {
                            callBackListener.callBack(ERROR_MSG, 400);
                        }
                    } else {
                        callBackListener.callBack(volleyError.getMessage(), -1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        queue.add(postFormRequest);
    }

    /**
     * PostMultiPartRequest
     * 文件上传，
     */
    public void postMutipartRequestData(String url, Type type, final Map<String, File> files, final Map<String, String> stringParams, final CallBackListener callBackListener) {
        // Passes Request.Method.POST, the url and type; the file and text parts come from the
        // overrides below rather than from the constructor.
        PostMultiPartRequest<T> multiPartRequest = new PostMultiPartRequest<T>(
                Request.Method.POST,
                url,
                type,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        callBackListener.callBack(response, 200);
                    }
                },
                new Response.ErrorListener() {
                    // Unlike the other error listeners, a null VolleyError produces no callback at
                    // all.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The outer check only guards against a null error; a missing response
                        // body is reported with -1, as in the other methods.
                        if (volleyError != null) {
                            try {
                                // Fails when there is no response body, so the -1 branch below
                                // reports timeouts and lost connections.
                                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                                    String netData = new String(volleyError.networkResponse.data, "utf-8");
                                    if (isJson(netData)) {
                                        Object value = mGson.fromJson(new String(volleyError.networkResponse.data, "utf-8"), errorType);
                                        callBackListener.callBack(value, volleyError.networkResponse.statusCode);
                                    } else {
                                        callBackListener.callBack(ERROR_MSG, 400);
                                    }
                                } else {
                                    callBackListener.callBack(volleyError.getMessage(), -1);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, File> getFileUploads() {
                // Returns the same map object passed in, not a copy, so any later change the
                // caller makes to it is visible here.
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {
                // stringParams is returned as passed as well, so a null map passed in is returned
                // as null.
                return stringParams;
            }
        };

        // The upload goes through this instance's queue, which was built with MultiPartStack only
        // when the constructor received true.
        queue.add(multiPartRequest);
    }

    /**
     * 判断字符串是否为json结构
     *
     * @param value json结构字符串
     * @return 判断结果
     */
    public static boolean isJson(String value) {
        // True only when the text parses as a JSON object. A JSON array such as [1,2], plain text
        // or empty text makes the JSONObject constructor throw, which gives false.
        boolean result = false;
        try {
            // The parsed object is discarded; only whether the constructor throws matters.
            new JSONObject(value);
            result = true;
        } catch (JSONException ex) {
        }
        return result;
    }

    /**
     * One callback serves success and failure. On success json is T, a JSONArray, a JSONObject or
     * a String, with 200. On failure it is a NewErrorInfo with the server's code, ERROR_MSG with
     * 400, or a possibly null error message with -1.
     */
    public interface CallBackListener {
        void callBack(Object json, int statusCode);
    }
}
