/*
 * Runs one WebBridge action chosen by kind. Kinds 0–5 and 7 each hand the string to one method of
 * the bridge's listener, and kind 6 runs the string as JavaScript in the bridge's WebView.
 * WebBridge builds one task per call and posts it with WebView.post, so the work happens on the
 * WebView's thread.
 */
package app.webbridge;

public final class DraftTask implements Runnable {
    public final WebBridge arg0;
    public final String arg1;
    public final int kind;

    public DraftTask(WebBridge webBridge, String str, int i) {
        kind = i;
        arg0 = webBridge;
        arg1 = str;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                webBridge.listener.setSection(arg);
                return;
            }
            case 1: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                webBridge.listener.removeSectionHidden(arg);
                return;
            }
            case 2: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                webBridge.listener.setDraftName(arg);
                return;
            }
            case 3: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                webBridge.listener.showImage(arg);
                return;
            }
            case 4: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                webBridge.listener.setSectionError(arg);
                return;
            }
            case 5: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                webBridge.listener.followUp(arg);
                return;
            }
            case 6: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                // The null callback discards the script's return value. This is the path
                // WebBridge.evaluateJs and setCallback use to push code into the page.
                webBridge.webView.evaluateJavascript(arg, null);
                return;
            }
            // Kind 7 from getSignatureImage lands here, and so does any number not matched above.
            default: {
                WebBridge webBridge = arg0;
                String arg = arg1;
                webBridge.listener.getSignatureImage(arg);
            }
        }
    }
}
