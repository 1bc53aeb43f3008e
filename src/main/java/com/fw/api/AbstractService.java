/*
 * Wraps one server call on a fixed path. execute hands the path and its parameters to the
 * subclass's request, and passes any response, with the same path and parameters, to the
 * subclass's parseResponse.
 */
package com.fw.api;

import android.content.Context;

import net.jalvovia.client.Response;

/**
 * A server call on one path: request sends it, parseResponse turns the answer into the result.
 */
public abstract class AbstractService {
	protected final Context mContext;
	protected final String mPath;

	public AbstractService(Context context, String path) {
		mContext = context;
		mPath = path;
	}

	/** A client whose answers are read as JsonObject, as parseResponse takes them. */
	protected CustomRESTClient newRESTClient(String baseUri) {
		CustomRESTClient client = CustomRESTClient.create(mContext, baseUri);
		client.setEntityReader(new EntityReaderImplJSON());
		return client;
	}

	/** Calls the path; null when there was no answer. */
	public Object execute(String... urlParams) {
		Response response = request(mPath, urlParams);
		// parseResponse is never reached with a null response, so subclasses need not check for
		// one.
		return response == null ? null : parseResponse(response, mPath, urlParams);
	}

	protected abstract Response request(String path, String... urlParams);

	protected abstract Object parseResponse(Response response, String path, String... urlParams);
}
