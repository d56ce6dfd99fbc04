// Stand-in for the Tencent Open SDK's request listener (com.tencent.tauth, obfuscated b).
package com.tencent.tauth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface b {

	void a(JSONObject response);

	void a(IOException e);

	void a(MalformedURLException e);

	void a(JSONException e);

	void a(ConnectTimeoutException e);

	void a(SocketTimeoutException e);

	void a(com.tencent.a.e e);

	void a(com.tencent.a.i e);

	void a(Exception e);
}
