/*
 * DELETE request that, unlike HttpDelete, can carry a request body.
 */
package com.velmefen.fitness.component.network;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * 实现Apache http sdk中HttpDelete类，使其可以携带实际数据。
 *
 */
public class MyHttpDelete extends HttpEntityEnclosingRequestBase {
	private static final String METHOD_NAME = "DELETE";

	@Override
	public String getMethod() {
		return METHOD_NAME;
	}

	public MyHttpDelete(final String uri) {
		super();
		// URI.create throws IllegalArgumentException for a malformed string.
		setURI(URI.create(uri));
	}

	public MyHttpDelete(final URI uri) {
		super();
		setURI(uri);
	}

	/**
	 * No URI is set; call setURI before executing.
	 */
	public MyHttpDelete() {
		super();
	}
}
