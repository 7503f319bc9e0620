/*
 * Supplies image streams to Universal Image Loader by opening an HTTP or HTTPS connection to the
 * image URI with the loader's connect and read timeouts. The response is wrapped in a buffer and a
 * FlushedInputStream before it is returned.
 */
package com.braleria.properties.unregistered;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AuthImageDownloader extends BaseImageDownloader {

	public static final String TAG = AuthImageDownloader.class.getName();
	public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}

	/**
	 * Returns whatever the platform default hostname verifier decides; this class never installs
	 * it on a connection.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		HttpURLConnection conn = null;
		URL url = null;
		try {
			url = new URL(imageUri);
		} catch (MalformedURLException e) {
			// An invalid URI reaches the caller as the original MalformedURLException.
			throw e;
		}
		try {
			// Only HTTPS connections are connected explicitly here; a plain HTTP connection
			// connects when its input stream is requested.
			if(ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.HTTPS){
				conn = (HttpsURLConnection) url.openConnection();
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				conn.connect();
			}
			else {
				conn =  (HttpURLConnection) url.openConnection();

			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
		} catch (Exception e) {
			// Errors while opening are only printed, so conn can still be null when the stream is
			// read below.
			e.printStackTrace();
		}
		return new FlushedInputStream(new BufferedInputStream(conn.getInputStream()));
	}

}
