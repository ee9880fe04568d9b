/*
 * Runs one of six WebBridge actions chosen by kind, each handing a string to one method of the
 * bridge's listener once posted to the WebView thread. The actions add a section, hide a section,
 * clear a section's error, request an image, request an address, or navigate.
 */
package app.webbridge;

public final class SectionTask implements Runnable {

    public final int kind;
    public final WebBridge arg0;
    public final String arg1;

    public SectionTask(WebBridge webBridge, String str, int i) {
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
                webBridge.listener.addSection(str);
                return;
            }
            case 1: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.setSectionHidden(str);
                return;
            }
            case 2: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.getImage(str);
                return;
            }
            case 3: {
                WebBridge webBridge = arg0;
                String str = arg1;
                // Kind 3 also receives every URL the WebView tries to load, because WebBridge's
                // WebViewClient turns each navigation into this call.
                webBridge.listener.onNavigate(str);
                return;
            }
            case 4: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.removeSectionError(str);
                return;
            }
            // Kind 5 from getAddress lands here, and so does any unmatched number.
            default: {
                WebBridge webBridge = arg0;
                String str = arg1;
                webBridge.listener.getAddress(str);
                return;
            }
        }
    }
}
