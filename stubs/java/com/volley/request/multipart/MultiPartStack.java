package com.volley.request.multipart;

import com.android.volley.toolbox.HurlStack;

/**
 * Stand-in for the com.volley fork's MultiPartStack: the HttpURLConnection stack for queues that
 * upload files; it sends the multipart body that PostMultiPartRequest makes.
 */
public class MultiPartStack extends HurlStack {
}
