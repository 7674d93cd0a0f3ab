/*
 * Wraps one Apache HttpClient request: the caller builds it with a URL, optionally a target path
 * and parameters, then calls send once. send turns the parameters into a query string for GET or a
 * form body for POST and passes the request to execute. execute records the status and reads the
 * body according to the ResponseType. Results land in fields: JSON text through getResponse, the
 * zip or MP4 outcome through isSuccess, and an image in bitmap.
 */
package com.zensalio.drbone.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.zensalio.drbone.search.FileUtils;
import com.zensalio.drbone.search.ZipUtils;

public class HttpRequest {
	/**
	 * Set only by the ZIP and MP4 branches; stays false for JSON, for IMAGE and when the request
	 * throws.
	 */
	private boolean success;
	private String url;
	private ArrayList<NameValuePair> headers;
	private ArrayList<NameValuePair> params;	
	private String responseText;
	private int statusCode;
	private Bitmap bitmap;
	private String reasonPhrase;
	/**
	 * Null unless the two-argument constructor was used; the ZIP and MP4 branches write here.
	 */
	private String targetPath;

	public HttpRequest(final String url) {
		this.url = backendUrl(url);
		this.params = new ArrayList<NameValuePair>();
		this.headers = new ArrayList<NameValuePair>();
	}

	/**
	 *  下载文件s时调用此构造函数.
	 */
	public HttpRequest(final String url, final String targetPath) {
		this.url = backendUrl(url);
		this.targetPath = targetPath;
		this.params = new ArrayList<NameValuePair>();
		this.headers = new ArrayList<NameValuePair>();
	}

	// The system property backend.url, when given, replaces the backend prefix (e.g. "http://127.0.0.1:8099/").
	private static String backendUrl(final String url) {
		final String base = System.getProperty("backend.url");
		return base == null ? url : url.replace("https://backend.example/", base);
	}

	// read string from response stream
	private static String readStream(final InputStream in) {
		// Uses the platform default charset and re-adds a newline after every line, so a non-empty
		// body ends with a newline and CRLF breaks become plain newlines.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				in));
		final StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (final IOException e) {
			e.printStackTrace();
			// A body cut off part way is no response.
			return null;
		} finally {
			try {
				in.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	// execute http request
	private void execute(final HttpUriRequest request, final ResponseType type,
			final String url) {
	    // Creates a fresh client for each call; the finally block shuts its connection manager
	    // down whether or not the request succeeded.
	    final HttpClient client = new DefaultHttpClient();
		// Only ClientProtocolException and IOException are caught; after either, status, response
		// and success keep their earlier values.
		try {
			final HttpResponse response = client.execute(request);
			this.statusCode = response.getStatusLine().getStatusCode();
			this.reasonPhrase = response.getStatusLine().getReasonPhrase();
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				final InputStream instream = entity.getContent();
				switch (type) {
				case JSON: //解析json字符串
					// An error status leaves the response null, as a failed request does.
					if (this.statusCode == HttpStatus.SC_OK)
						this.responseText = readStream(instream);
					break;
				// Like MP4, only a 200 response is unpacked, so an error body leaves the folder as it was.
				case ZIP: //解压zip压缩包.
					this.success = this.statusCode == HttpStatus.SC_OK && saveToFile(instream);
					break;
				case IMAGE:
					try {
						final BitmapFactory.Options o2 = new BitmapFactory.Options();
						o2.inJustDecodeBounds = true;
						// The stream is wrapped in SkippingInputStream so that skip calls keep
						// skipping until the requested count is reached or a skip returns zero.
						this.bitmap = BitmapFactory
								.decodeStream(new SkippingInputStream(this,
										instream));
					} catch (final Exception e) {
						e.printStackTrace();
					}
					break;
				case MP4:
					if (this.statusCode == HttpStatus.SC_OK) {
						this.success = FileUtils.copyStreamToFile(instream,
								this.targetPath);
					} else
						this.success = false;
					break;
				default:
					break;
				}

				instream.close();
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();

		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	//保存Zip文件到设备上.
	private boolean saveToFile(final InputStream inputStream) {
		// Runs deleteRecursively on the target before creating it and unpacking into it; returns
		// true only when createDirectory succeeds and unzip throws nothing.
		boolean result = false;
		try {
			FileUtils.deleteRecursively(new File(this.targetPath));
			if (FileUtils.createDirectory(this.targetPath)) {
				ZipUtils.unzip(inputStream, this.targetPath);
				result = true;
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Throws UnsupportedEncodingException only from the encoding calls; network failures are
	 * swallowed in execute, so callers check isSuccess or getResponse instead.
	 */
	public void send(final HttpMethod method, final ResponseType type) throws UnsupportedEncodingException {
		switch (method) {
		case GET: {
			String combinedParams = ""; //追加参数到url.
			String combinedWithUrl = "";
			// Example: params url=a b and x=1 give ?url=a+b&x=1. Values are encoded as UTF-8 form
			// data and names are not; with no params the URL is left unchanged.
			if (!this.params.isEmpty()) {
				combinedParams += "?";
				for (final NameValuePair p : this.params) {
					final String paramString = p.getName()
							+ "="
							+ URLEncoder.encode(p.getValue(), "UTF-8");
					if (combinedParams.length() > 1) {
						combinedParams = combinedParams + "&"
								+ paramString;
					} else {
						combinedParams += paramString;
					}
				}
			}
			combinedWithUrl = this.url + combinedParams;
			final HttpGet request = new HttpGet(combinedWithUrl);

			for (final NameValuePair h : this.headers) {
				request.addHeader(h.getName(), h.getValue());
			}

			execute(request, type, this.url);
			break;
		}
		case POST: {
			final HttpPost request = new HttpPost(this.url);

			for (final NameValuePair h : this.headers) {
				request.addHeader(h.getName(), h.getValue());
			}

			// An empty parameter list sends no body at all.
			if (!this.params.isEmpty()) {
				request.setEntity(new UrlEncodedFormEntity(this.params,
						"UTF-8"));
			}

			execute(request, type, this.url);
			break;
		}
		default:
			break;
		}
	}

	public void addParam(final String name, final String value) {
		this.params.add(new BasicNameValuePair(name, value));
	}

	public boolean isSuccess() {
		return this.success;
	}

	public String getResponse() {
		return this.responseText;
	}
}
