/*
 * Performs blocking HTTP GET and POST calls through Apache HttpClient, returning response text, a
 * content length or a decoded bitmap, or draining a download without storing it. Every public
 * request method runs the same loop: build a fresh client and request, execute, accept only status
 * 200, and on failure sleep one second and try again, up to RETRY_TIME attempts, before wrapping
 * the error in an AppException. Each attempt's finally block aborts the request and shuts down
 * that client's connection manager, so no client is reused. The cached user agent is shared by all
 * calls.
 */
package com.PRILEVO;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ApiClient {
	private final static int TIMEOUT_CONNECTION = 10000;
	private final static int TIMEOUT_SOCKET = 10000;
	/**
	 * Total attempts, not extra retries: with 2, a request is tried once, then once more after a
	 * one-second pause.
	 */
	private final static int RETRY_TIME = 2;

	/**
	 * Built lazily by getUserAgent and then reused, in the form android_<model>/<release>/Android
	 * from the Build fields.
	 */
	private static String appUserAgent;

	public static String getUserAgent() {
		if(appUserAgent==null || appUserAgent=="")
		{
			String agent="android_"+android.os.Build.MODEL;
			String  version="/"+android.os.Build.VERSION.RELEASE;
			appUserAgent=agent+version+"/Android";
		}
		
		return appUserAgent;
	}

	/**
	 * get 请求URL
	 * 
	 * @param url
	 * @param params
	 * @throws AppException
	 */
	public static String http_get(String url, Map<String, Object> params)
			throws AppException {
		String result = null;
		String userAgent = getUserAgent();
		int time = 0;
		// Query parameters are appended once before the loop, so every attempt requests the same
		// URL.
		url = _MakeURL(url, params);

		HttpClient httpClient = null;
		HttpGet httpGet = null;
		while (time < RETRY_TIME) {
			try {
				// A new client is needed on each attempt because the finally block shuts down the
				// previous one's connection manager.
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, userAgent);

				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
				} else {
					throw AppException.http(statusCode);
				}
				// Leaving here on success skips the remaining attempts; the finally block still
				// runs.
				break;
			} catch (IOException e) {
				// time counts from 0, so with RETRY_TIME 2 the first failure (time 0) sleeps and
				// retries, and the second (time 1) is wrapped by AppException.network and thrown.
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					// An interrupted pause is ignored and the next attempt starts at once.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (Exception e) {
				// Non-IO failures follow the same schedule but are wrapped by AppException.http
				// instead.
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				// Runs after success, retry or throw alike, so time advances and each attempt's
				// request and connections are released.
				time++;
				// 释放连接
				if (httpGet != null)
					httpGet.abort();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	public static void http_get_download(Context context, String url,
			int lenghtOfFile, Map<String, Object> params) throws AppException {
		String userAgent = getUserAgent();
		int time = 0;
		url = _MakeURL(url, params);

		HttpClient httpClient = null;
		HttpGet httpGet = null;
		while (time < RETRY_TIME) {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, userAgent);

				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					if (inputStream != null) {
						// The body is only counted, never kept. A positive lenghtOfFile caps the
						// read: with 3000, two full 2048-byte chunks bring total to 4096, which
						// exceeds it and stops the loop; zero or a negative value reads to the end
						// of the stream.
						int total = 0;
						int len = 0;
						byte[] buffer = new byte[2048];
						// 只读取数据，不保存
						while ((len = inputStream.read(buffer)) != -1) {
							total += len;
							if (lenghtOfFile > 0) {
								if (total > lenghtOfFile) {
									break;
								}
							}
						}
					}
				} else {
					throw AppException.http(statusCode);
				}
				// Reached after reading completes or the cap ends the inner loop; the method
				// returns nothing, so success is only the absence of an exception.
				break;
			} catch (IOException e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (Exception e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				time++;
				// 释放连接
				if (httpGet != null)
					httpGet.abort();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return;
	}

	/**
	 * POST 提交表单
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @throws AppException
	 */
	public static String http_post(String url, Map<String, Object> params,
			Map<String, File> files) throws AppException {
		String result = null;
		String userAgent = getUserAgent();
		int time = 0;

		HttpClient httpClient = null;
		HttpPost httpPost = null;

		// 数据
		List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
		// Each value becomes text through String.valueOf, so a null value is sent as the string
		// null; an entry that fails is logged and skipped.
		if (params != null) {
			for (String name : params.keySet()) {
				try {
					nvps.add(new BasicNameValuePair(name, String.valueOf(params
							.get(name))));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		while (time < RETRY_TIME) {
			try {
				httpClient = getHttpClient();
				// A new HttpPost is built on every attempt and given the same pairs as a UTF-8
				// url-encoded form body.
				httpPost = getHttpPost(url, userAgent);

				// 表单提交
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

				HttpResponse response = httpClient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
				} else {
					throw AppException.http(statusCode);
				}
				break;
			} catch (IOException e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (Exception e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				time++;
				// 释放连接
				if (httpPost != null)
					httpPost.abort();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	public static long getNetFileSize(String url) throws AppException {
		long size = 0;
		int time = 0;
		HttpClient httpClient = null;
		HttpGet httpGet = null;

		while (time < RETRY_TIME) {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, null);

				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					// getContentLength is -1 when the server sends no length; the body itself is
					// never read, and the finally block's abort discards it.
					size = entity.getContentLength();
				} else {
					throw AppException.http(statusCode);
				}
				break;
			} catch (IOException e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (Exception e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				time++;
				// 释放连接
				if (httpGet != null)
					httpGet.abort();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return size;
	}

	public static Bitmap getNetBitmap(String url) throws AppException {
		Bitmap bm = null;
		int time = 0;
		HttpClient httpClient = null;
		HttpGet httpGet = null;

		while (time < RETRY_TIME) {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, null);

				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					InputStream inStream = entity.getContent();
					// decodeStream gives null for data it cannot decode, so a null result can come
					// from a 200 response with a non-image body.
					bm = BitmapFactory.decodeStream(inStream);
					inStream.close();
				} else {
					throw AppException.http(statusCode);
				}
				break;
			} catch (IOException e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (Exception e) {
				if (time >= RETRY_TIME - 1) {
					// 发生网络错误
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				time++;
				// 释放连接
				if (httpGet != null)
					httpGet.abort();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return bm;
	}

	/**
	 * 获取HttpClient对象
	 */
	public static DefaultHttpClient getHttpClient() {

		// Every call builds a new client: 10-second connect and read timeouts, an 8 KB socket
		// buffer, redirects followed, UTF-8 content charset and browser-compatible cookies.
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

		HttpClientParams.setRedirecting(httpParameters, true);// 设置是否是302跳转

		HttpProtocolParams.setUserAgent(httpParameters, getUserAgent());// 设置客户信息
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");// 设置字符集

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		httpClient.getParams().setParameter("http.protocol.content-charset",HTTP.UTF_8);
		httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,CookiePolicy.BROWSER_COMPATIBILITY);
		return httpClient;
	}

	/**
	 * 获取HttpGet对象
	 * 
	 * @param url
	 * @param userAgent
	 * @return
	 * @throws MalformedURLException
	 */
	public static HttpGet getHttpGet(String url, String userAgent) throws MalformedURLException {
		// new URL throws MalformedURLException for a bad address before any request exists; since
		// that is an IOException, the retry loops treat it as a network failure.
		URL u = new URL(url); // 用于获取主机和端口信息
		HttpGet get = new HttpGet(url);

		get.addHeader("Host", u.getHost() + ":"
				+ (u.getPort() == -1 ? u.getDefaultPort() : u.getPort()));

		get.addHeader("Connection", "Keep-Alive");

		get.addHeader("User-Agent", userAgent);
		get.getParams().setParameter(ClientPNames.COOKIE_POLICY,CookiePolicy.BROWSER_COMPATIBILITY);
		return get;
	}

	/**
	 * 获取HttpPost对象
	 * 
	 * @param url
	 * @param userAgent
	 * @return
	 * @throws MalformedURLException
	 */
	public static HttpPost getHttpPost(String url, String userAgent) throws MalformedURLException {
		URL u = new URL(url);
		HttpPost post = new HttpPost(url);

		// Same Host and Keep-Alive header rules as getHttpGet.
		post.addHeader("Host", u.getHost() + ":"
				+ (u.getPort() == -1 ? u.getDefaultPort() : u.getPort()));

		post.addHeader("Connection", "Keep-Alive");
		post.addHeader("User-Agent", userAgent);

		post.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);
		return post;
	}

	/** 将参数转成url */
	private static String _MakeURL(String p_url, Map<String, Object> params) {
		if (params == null)
			return p_url;
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0)
			url.append('?');
		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(String.valueOf(params.get(name)));
		}
		// 不做URLEncoder处理
		return url.toString().replace("?&", "?");
	}
}
