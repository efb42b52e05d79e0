package com.android.jushicloud.callback;

public class RequestBase {

	/**
	 * Creates the handler that delivers results to the callback.
	 *
	 * @param callback callback instance provided by the user
	 * @param api  name of the API being called
	 * @return new handler instance
	 */
	protected static ResponseHandler newHandler(RequestCallback callback,
			String api) {
		// The api name becomes the tag passed back through onResult and onJson.
		return new CallbackHandler(api, callback);
	}

}
