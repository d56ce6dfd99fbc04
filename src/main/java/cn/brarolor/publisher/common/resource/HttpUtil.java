/*
 * Sends form POST requests to the app's server, returns parsed JSON, and starts statistics reports
 * on a background thread. postRequest adds appId and the version to the caller's params and builds
 * a query string used only for logging and as the cache key. It then sends the params as a UTF-8
 * form body with the stored cookie. shouldRequest uses a per-request timestamp cache to hold back
 * repeats of two issue-list paths for an hour. A reply with code 400 triggers an auto-login
 * notification instead of returning JSON, and requestAsyncCallback hands reporting to
 * StatReporter.
 */
package cn.brarolor.publisher.common.resource;

import android.util.Log;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP工具类。
 *
 */
public final class HttpUtil {
    
    /**
     * url is a path appended to BrarolorApp.siteUrl.
     */
    public static JSONObject postToServer(String url, Map params) {
        return postRequest(BrarolorApp.siteUrl + url, params);
    }
    
    /**
     * Same as requestAsyncCallback with no callback.
     */
    public static void requestAsync(ActionType action, Map params) {
    	requestAsyncCallback(action, params, null);
    }

    /**
     * The checks run in order. In debug mode, nothing happens and runnable is not run.
     * When offline, runnable runs at once on the calling thread. A null action returns without
     * running it. Otherwise StatReporter runs runnable on its own thread when finished.
     */
    public static void requestAsyncCallback(ActionType action, Map params, Runnable runnable) {
        if (BrarolorApp.debugMode) {
            return;
        }
        
        if (!UiUtil.isOnline()) {
        	if (runnable != null) {
        		runnable.run();
        	}
        	
        	return;
        }

        if (action == null) {
            return;
        }
        
        //avoid the null pointer exception when stat post request.
        if (params == null) {
        	params = new HashMap();
        }

        new StatReporter(action, params, runnable).start();
    }
    
    /**
     * Maps the MD5 of a full request string to the time, in milliseconds, of its last accepted
     * reply. This static map is shared by all callers.
     */
    private static Map lastRequestTimes = new HashMap();
    /**
     * 缓存请求的URL，防止重复请求太频繁。
     */
    private static final String[] cachedPaths = new String[] {
        "/app/app-util!allIssue.action",
        "/app/app-util!latestIssues.action"
    };
    
    /**
     * 判断是否要发送请求。
     * 
     * @param path 请求的PATH。
     * @param key 请求的KEY。
     * 
     * @return boolean
     */
    private static boolean shouldRequest(String path, String key) {
        // A request goes out when the cache is bypassed, when this key has no recorded time, or
        // when the path ends with none of cachedPaths. A cached path goes out again only after
        // more than one hour. A repeat 30 minutes later gets false, and postRequest then returns
        // null without contacting the server.
        boolean shouldRequest = true;
        
        if (BrarolorApp.isCacheBypassed()) {
            return shouldRequest;
        }
        
        Long lastRequestTime = (Long) lastRequestTimes.get(key);
        if (lastRequestTime != null) {
            for (String cachePath : cachedPaths) {
                if (path.endsWith(cachePath)) {
                    long duration = System.currentTimeMillis() - lastRequestTime;
                    // 1*60*60*1000 is 3,600,000 milliseconds, which is one hour.
                    shouldRequest = duration > 1 * 60 * 60 * 1000;
                    break;
                }
            }
        }
        
        return shouldRequest;
    }
    
    /**
     * Returns null when the request is held back, the status is not 200, the body fails to parse
     * or lacks a numeric "code", or the server answers with code 400. The caller's map is modified
     * in place: appId is added only if absent, and v is always overwritten.
     */
    public static JSONObject postRequest(String path, Map params) {
        JSONObject json = null;
        
        if (params == null) {
            params = new HashMap();
        }
        if (!params.containsKey("appId")) {
            params.put("appId", BrarolorApp.appId);
        }
        params.put("v", BrarolorApp.versionName);
        
        String fullRequest = path + "?" + BeanMapUtil.toQueryString(params);
        
        if (BrarolorApp.debugMode) {
            Log.i("requestUtil", "request: " + fullRequest);
        }
        
        // The key covers the full path and every parameter, so identical requests share one cache
        // entry.
        String lastRequestKey = Md5Util.md5(fullRequest);
        boolean shouldRequest = shouldRequest(path, lastRequestKey);
        
        boolean is400 = false;
        if (shouldRequest) {
            try {
                HttpPost post = new HttpPost(path);  
                HttpEntity entity = buildEntity(params);
                post.setEntity(entity);
                
              //添加Cookie  
                if (BrarolorApp.cookie != null)  
                {  
                    post.setHeader("Cookie", BrarolorApp.cookie);    
                }
                
                DefaultHttpClient client = new DefaultHttpClient();  
                // The connection timeout is 6000 milliseconds.
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);

                HttpResponse response = client.execute(post);  
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                    HttpEntity httpEntity = response.getEntity();
                    String jsonStr = EntityUtils.toString(httpEntity, "UTF-8"); // 返回JSON格式
                    
                    if (BrarolorApp.debugMode) {
                        Log.i("requestUtil", jsonStr);
                    }
                    
                    // An empty body counts as invalid, like a 400 reply, and json stays null for
                    // it.
                    boolean isNotEmpty = !"".equals(jsonStr);
                    boolean isValid = isNotEmpty;
                    if (isNotEmpty) {
                        json = new JSONObject(jsonStr);
                        // getInt throws JSONException when "code" is missing or not numeric, and
                        // the catch below then returns null.
                        is400 = 400 == json.getInt("code");
                        isValid = !is400;
                    }
                    
                    // The time is recorded only for valid replies or when the device has gone
                    // offline. A rejected reply therefore records no time, and the next identical
                    // request is not held back by the one-hour cache.
                    if (isValid || !UiUtil.isOnline()) {//400错误自动登录，网络断开直接返回
                        lastRequestTimes.put(lastRequestKey, System.currentTimeMillis());
                    }
                    else {
                        BaseCenterControl.getInstance().sendNotification("note_auto_login", BrarolorApp.appContext);
                        json = null;
                    }
                }  
            }
            catch (ClientProtocolException e) {  
                Log.e("requestUtil", "execute error 1!", e);
            }  
            catch (IOException e) {
                Log.e("requestUtil", "http request failed!\n" + e.getCause());
            }
            catch (JSONException e) {
                Log.e("requestUtil", "build json error!", e);
                json = null;
            }
        }
        
        return json;
    }
    
    /**
     * Every entry becomes a name/value pair, with the key cast to String and the value taken from
     * toString, encoded as UTF-8 form data. Returns null only when the UTF-8 encoding is
     * unsupported.
     */
    public static HttpEntity buildEntity(Map params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();  
        Iterator it = params.entrySet().iterator();  
        
        while (it.hasNext()) {  
            Map.Entry en = (Map.Entry) it.next();  
            String key = (String) en.getKey();  
            String val = en.getValue().toString();
            list.add(new BasicNameValuePair(key, val));
        }
        
        try {
            return new UrlEncodedFormEntity(list, HTTP.UTF_8);
        } 
        catch (UnsupportedEncodingException e) {
            Log.e("requestUtil", "encoding error!", e);  
        }
        
        return null;
    }
}
