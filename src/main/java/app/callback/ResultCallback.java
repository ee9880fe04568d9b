/*
 * Declares a callback that receives one boolean outcome through onResult.
 */
package app.callback;

public interface ResultCallback {
	void onResult(boolean result);
}
