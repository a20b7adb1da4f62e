package dev.elmerix.ixiaocun.util.network;

import com.android.volley.toolbox.HurlStack;

/**
 * The HttpStack NetWorkApi's queue runs on: HttpURLConnection for http and https, with the
 * platform's trust store for https.
 */
public class HttpsStack extends HurlStack {
}
