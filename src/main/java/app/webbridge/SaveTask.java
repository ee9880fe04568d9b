/*
 * Runs one of seven WebBridge actions chosen by kind, and each action forwards a string from the
 * page to the bridge's listener once posted to the WebView thread. Kind 1 works differently. It
 * first offers the string to the callback in slot 1 of callbackSlots, which setCallback fills for
 * callback code 2. It reaches listener.saveJson only when that slot is empty.
 */
package app.webbridge;

public final class SaveTask implements Runnable {

    public final int kind;
    public final WebBridge arg0;
    public final String arg1;

    public SaveTask(WebBridge webBridge, String str, int i) {
        kind = i;
        arg0 = webBridge;
        arg1 = str;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.setSectionCompleted(str);
                return;
            }
            case 1: {
                WebBridge webBridge = arg0;
                String str = arg1;
                // A pending result callback takes the JSON; otherwise the listener saves it.
                ResultSlots.ResultCallback[] callbacks = webBridge.callbackSlots.slots;
                boolean handled = true;
                ResultSlots.ResultCallback callback = callbacks[1];
                // Clearing the slot before the call makes the slot one-shot. After setCallback(id,
                // 2, cb), the first saveJson(s) goes to cb, and a second one with no new
                // setCallback goes to listener.saveJson.
                callbacks[1] = null;
                if (callback != null) {
                    callback.onResult(str);
                } else {
                    handled = false;
                }
                if (handled) {
                    return;
                }
                webBridge.listener.saveJson(str);
                return;
            }
            case 2: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.removeSectionCompleted(str);
                return;
            }
            case 3: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.getCoordinates(str);
                return;
            }
            case 4: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.jsError(str);
                return;
            }
            case 5: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.getEmail(str);
                return;
            }
            // Kind 6 from getBarcode lands here, and so does any unmatched number.
            default: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.getBarcode(str);
            }
        }
    }
}
