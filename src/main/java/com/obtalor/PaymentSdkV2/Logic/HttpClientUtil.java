/*
 * Sends an HTTP POST of name/value pairs and returns the reply body as text. post builds the whole
 * form body first, then opens the connection, writes the body, reads the full reply and
 * disconnects. postJSON parses that same reply as a JSON object. No failure is caught here, so
 * every error reaches the caller as an exception.
 */
package com.obtalor.PaymentSdkV2.Logic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpClientUtil {

	/**
	 * Posts the params form-encoded and returns the reply's text; any failure throws.
	 */
	public static String post(String url, List<BasicNameValuePair> params) throws Exception {
		// Each name and value is URL-encoded in UTF-8, and pairs are joined with '&'. A null value
		// becomes empty, so [("a","1"),("b",null)] gives "a=1&b=", and an empty list gives an
		// empty body.
		StringBuilder form = new StringBuilder();
		for (BasicNameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws on an error status, so such a reply also surfaces as an
			// exception.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				reply.write(buf, 0, len);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			conn.disconnect();
		}
	}

	/**
	 * Throws JSONException when the reply text is not a JSON object.
	 */
	public static JSONObject postJSON(String url, List<BasicNameValuePair> params) throws Exception {
		return new JSONObject(post(url, params));
	}
}
