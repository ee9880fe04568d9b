/*
 * Declares the events a form page can raise and the requests it can make. WebBridge implements it
 * to receive calls from JavaScript, and forwards each call to a second implementation on the
 * WebView thread through small Runnable tasks.
 */
package app.webbridge;

public interface BridgeListener {
    void addSection(String str);

    void onChanged();

    void onConfirm(String callback, String values);

    /**
     * WebBridge fills these from a parsed LatLngRecord, and callback carries that record's
     * callback id.
     */
    void onCoordinates(String callback, double latitude, double longitude);

    void onDatasourceData(String callback, String datasourceId);

    void onDatasourceScan(String callback, String id);

    void onFinalize();

    void onImages(String str, Number number);

    void onNavigate(String targetUrl);

    void onSave(String callback, String values);

    void removeSectionCompleted(String str);

    void removeSectionError(String str);

    void removeSectionHidden(String str);

    void saveJson(String str);

    void setSection(String str);

    void setSectionCompleted(String str);

    void setSectionError(String str);

    void setSectionHidden(String str);

    void jsError(String str);

    void setDraftName(String str);

    void showImage(String str);

    void getImage(String str);

    void getSignatureImage(String str);

    void getCoordinates(String str);

    void getAddress(String str);

    void getEmail(String str);

    void getBarcode(String str);

    void followUp(String str);
}
