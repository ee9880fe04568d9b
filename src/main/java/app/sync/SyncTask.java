/*
 * Shared base for sync tasks. It keeps the context and an arguments bundle that callers assign
 * before running. It turns failed API responses into reported errors plus checked exceptions.
 * getResponseOrThrow returns the payload of a successful response and otherwise delegates to
 * handleErrorResponse, which throws on every path.
 */
package app.sync;

import android.content.Context;
import android.os.Bundle;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.sync.state.SyncHelper;

public abstract class SyncTask {

	public final Context context;
	public Bundle arguments;

	public SyncTask(Context context) {
		this.context = context;
	}

	/**
	 * Because handleErrorResponse always throws, the return below is reached only for a successful
	 * response.
	 */
	public final <T> T getResponseOrThrow(ApiV1Response<T> response)
			throws ResponseValidationException, InvalidTokenException {
		if (!response.isSuccess()) {
			handleErrorResponse(response);
		}
		return response.getResponseObject();
	}

	public final <T> void handleErrorResponse(ApiV1Response<T> response)
			throws ResponseValidationException, InvalidTokenException {
		// A response that is not logged in is treated as an expired session: the message is
		// reported and an InvalidTokenException with code 2 ends the task.
		if (!response.isLogin()) {
			String errorMessage = context.getString(R.string.error_session_invalid);
			SyncHelper.reportError(errorMessage);
			throw new InvalidTokenException(2, errorMessage);
		}

		String errorString;
		if (response.getErrorCode() != null) {
			String errorCode = response.getErrorCode();
			// Subscription and storage errors get their own type and the server's error text
			int type = 2;
			if (errorCode == null || !errorCode.equals("NoSubscription") && !errorCode.equals("NoMoreStorageAvailable")) {
				type = 1;
			}
			// Only the two codes above leave with type 2. Every other code should parse as an
			// integer; one that does not is reported as an unknown network error.
			if (type != 1) {
				SyncHelper.reportError(response.getError());
				throw new ResponseValidationException(type);
			}
			// Any other error code is read as an HTTP status
			int statusCode;
			try {
				// Example: code "404" parses to 404 and yields "404: " plus the resource-missing
				// text, while "abc" fails to parse and is reported with the unknown-network text.
				statusCode = Integer.parseInt(errorCode);
			} catch (NumberFormatException e) {
				errorString = errorCode + ": " + context.getString(R.string.error_unknown_network);
				SyncHelper.reportError(errorString);
				throw new ResponseValidationException(errorString);
			}
			int messageId;
			if (statusCode == 301 || statusCode == 307) {
				messageId = R.string.error_internet_access;
			} else if (statusCode == 500) {
				messageId = R.string.error_server;
			} else if (statusCode == 400 || statusCode == 401 || statusCode == 403) {
				messageId = R.string.error_internet_access;
			} else if (statusCode == 404) {
				messageId = R.string.error_resource_missing;
			} else {
				messageId = R.string.error_unknown_network;
			}
			errorString = statusCode + ": " + context.getString(messageId);
		} else {
			// With no error code, the response builds its own text using the context.
			errorString = response.getErrorString(context);
		}
		// Each error is reported through SyncHelper before the exception is thrown, so catchers
		// need not report it again.
		SyncHelper.reportError(errorString);
		throw new ResponseValidationException(errorString);
	}
}
