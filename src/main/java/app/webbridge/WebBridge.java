/*
 * Connects a form page in a WebView to native code. The page calls the @JavascriptInterface
 * methods through the object named "android", and each call is wrapped in a small task and posted
 * to the WebView's thread, where it reaches the wrapped listener. Native code drives the page the
 * other way: loadForm fills an HTML template, and evaluateJs and setCallback run JavaScript.
 * setCallback shares callbackSlots with isValid and saveJson, so a callback parked under a code
 * answers the next matching result once and is then cleared. The class also implements
 * BridgeListener, posting the same tasks for native callers.
 */
package app.webbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dispatch.CallbackRunnable;
import app.dispatch.MultiRunnable;

import app.map.LatLngRecord;

import app.model.FormVersionEntity;

import app.storage.HtmlStorage;

import documentdata.DocumentDataCallModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;

import ui.datasource.DataSourceCallModel;
import ui.datasource.DataSourceWithScanCallModel;

public final class WebBridge implements BridgeListener {
    public final WebViewClient webViewClient;
    /**
     * Receives every forwarded event. WebBridge itself only calls it from posted tasks.
     */
    public final BridgeListener listener;
    public final WebView webView;
    /**
     * Slot 0 answers isValid and slot 1 answers saveJson, and setCallback fills the slot at code
     * minus one.
     */
    public final ResultSlots callbackSlots = new ResultSlots();
    /**
     * Raw JSON text of an existing form's data. A null value marks a new form, and loadForm then
     * writes {} instead.
     */
    public String json;
    /**
     * Raw JSON that loadForm adds as the import entry, and only while json is null.
     */
    public String importData;

    @SuppressLint("SetJavaScriptEnabled")
    public WebBridge(BridgeListener bridgeListener, WebView webView) {
        this.listener = bridgeListener;
        this.webView = webView;
        // Returning true stops the WebView from loading any URL itself. The URL goes to
        // listener.onNavigate instead, through SectionTask kind 3.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                WebBridge webBridge = WebBridge.this;
                Objects.requireNonNull(webBridge);
                webBridge.post(new SectionTask(webBridge, url, 3));
                return true;
            }
        };
        this.webViewClient = webViewClient;
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.addJavascriptInterface(this, "android");
        // This is a static, process-wide setting, so it turns off remote debugging for every
        // WebView in the app.
        WebView.setWebContentsDebuggingEnabled(false);
    }

    /**
     * The key is quoted but the value is inserted raw through toString, so the value must already
     * be valid JSON text. For example, ("isNew", true) gives "isNew": true, and a null value
     * throws NullPointerException.
     */
    public final String toJsonPair(String str, Object obj) {
        return "\"" + str + "\": " + obj.toString();
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so both events are posted
     * instead of calling the listener here. Any other action string is ignored, and a null one
     * throws.
     */
    @JavascriptInterface
    public void action(String action) {
        if (action.equals("changed")) {
            BridgeListener bridgeListener = listener;
            Objects.requireNonNull(bridgeListener);
            post(new ListenerTask(bridgeListener, 1));
        } else if (action.equals("finalize")) {
            BridgeListener finalizeListener = listener;
            Objects.requireNonNull(finalizeListener);
            post(new ListenerTask(finalizeListener, 0));
        }
    }

    public final void loadForm(FormVersionEntity formVersionEntity, boolean edit) {
        if (formVersionEntity == null) {
            throw new IllegalArgumentException("formVersion can not be null");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("file://");
        Context context = this.webView.getContext();
        sb.append(new File(context.getFilesDir(), "assets").getPath());
        sb.append('/');
        String baseUrl = sb.toString();
        String page;
        // One htmlEdit name selects both templates: suffix .edit for editing and .final otherwise.
        if (edit) {
            Context formContext = this.webView.getContext();
            formContext.getContentResolver();
            page = new HtmlStorage(formContext).readTextByName(formVersionEntity.htmlEdit + ".edit");
        } else {
            Context formContext = this.webView.getContext();
            formContext.getContentResolver();
            page = new HtmlStorage(formContext).readTextByName(formVersionEntity.htmlEdit + ".final");
        }
        // The base-href placeholder is removed, and the base URL is passed to loadDataWithBaseURL
        // instead.
        String html = page.replace("[['replaceBaseHref']]", "");
        // Form settings replace the template's placeholder object.
        StringBuilder settingsJson = new StringBuilder();
        List<String> settings = new ArrayList<>();
        boolean isNew = this.json == null;
        settings.add(toJsonPair("isNew", Boolean.valueOf(isNew)));
        String settingsPair = this.json;
        if (settingsPair == null) {
            settings.add(toJsonPair("json", "{}"));
        } else {
            settings.add(toJsonPair("json", settingsPair));
        }
        settingsPair = this.importData;
        // importData is ignored whenever json is set.
        if (settingsPair != null && this.json == null && isNew) {
            settings.add(toJsonPair("import", settingsPair));
        }
        // For a new form with importData X this builds {"isNew": true,"json": {},"import": X}. For
        // json {"a":1} it builds {"isNew": false,"json": {"a":1}} with no import entry.
        settingsJson.append("{");
        String separator = "";
        for (String element : settings) {
            settingsJson.append(separator);
            settingsJson.append(element);
            separator = ",";
        }
        settingsJson.append("}");
        // Only an exact match of the placeholder text, spacing included, is replaced. If the
        // template's text differs, the page receives no settings.
        html = html.replace("{ \"template\": \"appSettings\" }", settingsJson.toString());
        this.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /**
     * Parks resultCallback under a 1-based code and then runs id as JavaScript, so the page's
     * reply through isValid (code 1) or saveJson (code 2) can reach the callback. If the slot
     * already holds a callback, that callback stays and the new one is dropped, but the script
     * still runs.
     */
    public final void setCallback(String id, int callback, ResultSlots.ResultCallback resultCallback) {
        ResultSlots.ResultCallback[] slots = this.callbackSlots.slots;
        // throw null raises NullPointerException, so code 0 is rejected before indexing. Codes
        // past the slot array throw ArrayIndexOutOfBoundsException.
        if (callback == 0) {
            throw null;
        }
        // Slots are indexed by the 1-based callback code.
        int callbackIndex = callback - 1;
        if (slots[callbackIndex] == null) {
            if (callback == 0) {
                throw null;
            }
            slots[callbackIndex] = resultCallback;
        }
        evaluateJs(id);
    }

    @Override
    @JavascriptInterface
    public void addSection(String str) {
        post(new SectionTask(this, str, 0));
    }

    @Override
    @JavascriptInterface
    public void followUp(String str) {
        post(new DraftTask(this, str, 5));
    }

    @Override
    @JavascriptInterface
    public void setDraftName(String str) {
        post(new DraftTask(this, str, 2));
    }

    @Override
    @JavascriptInterface
    public void setSection(String str) {
        post(new DraftTask(this, str, 0));
    }

    @Override
    @JavascriptInterface
    public void setSectionCompleted(String str) {
        post(new SaveTask(this, str, 0));
    }

    @Override
    @JavascriptInterface
    public void setSectionError(String str) {
        post(new DraftTask(this, str, 4));
    }

    @Override
    @JavascriptInterface
    public void setSectionHidden(String str) {
        post(new SectionTask(this, str, 1));
    }

    @Override
    @JavascriptInterface
    public void removeSectionCompleted(String str) {
        post(new SaveTask(this, str, 2));
    }

    @Override
    @JavascriptInterface
    public void removeSectionError(String str) {
        post(new SectionTask(this, str, 4));
    }

    @Override
    @JavascriptInterface
    public void removeSectionHidden(String str) {
        post(new DraftTask(this, str, 1));
    }

    /**
     * Posted as SaveTask kind 1, which may hand the string to a waiting callback instead of
     * listener.saveJson.
     */
    @Override
    @JavascriptInterface
    public void saveJson(String str) {
        post(new SaveTask(this, str, 1));
    }

    @Override
    @JavascriptInterface
    public void showImage(String str) {
        post(new DraftTask(this, str, 3));
    }

    @Override
    @JavascriptInterface
    public void getImage(String werte) {
        post(new SectionTask(this, werte, 2));
    }

    /**
     * DraftTask has no case 7, so the value reaches getSignatureImage through its default branch.
     */
    @Override
    @JavascriptInterface
    public void getSignatureImage(String str) {
        post(new DraftTask(this, str, 7));
    }

    @Override
    @JavascriptInterface
    public void getAddress(String str) {
        post(new SectionTask(this, str, 5));
    }

    @Override
    @JavascriptInterface
    public void getCoordinates(String str) {
        post(new SaveTask(this, str, 3));
    }

    @Override
    @JavascriptInterface
    public void getEmail(String str) {
        post(new SaveTask(this, str, 5));
    }

    /**
     * SaveTask has no case 6, so the value reaches getBarcode through its default branch.
     */
    @Override
    @JavascriptInterface
    public void getBarcode(String str) {
        post(new SaveTask(this, str, 6));
    }

    @Override
    @JavascriptInterface
    public void jsError(String str) {
        post(new SaveTask(this, str, 4));
    }

    @JavascriptInterface
    public void getCoordinatesFromMap(String json) {
        // Malformed JSON makes Gson throw here, on the bridge thread, before anything is posted.
        LatLngRecord latLng = new Gson().fromJson(json, LatLngRecord.class);
        String callbackId = latLng.getCallbackId();
        double latitude = latLng.getLatitude();
        double longitude = latLng.getLongitude();
        post(new LocationTask(this, callbackId, latitude, longitude));
    }

    @JavascriptInterface
    public void getDatasourceData(String json) {
        DataSourceCallModel dataSourceCall = new Gson().fromJson(json, DataSourceCallModel.class);
        String callbackId = dataSourceCall.getCallbackId();
        String dataSourceToken = dataSourceCall.getDatasourceId();
        // Handed to CallbackRunnable with code 1, the same task onDatasourceData posts for native
        // callers.
        post(new CallbackRunnable(this, callbackId, dataSourceToken, 1));
    }

    @JavascriptInterface
    public void getDatasourceDataWithScan(String json) {
        DataSourceWithScanCallModel dataSourceWithScanCall = new Gson().fromJson(json, DataSourceWithScanCallModel.class);
        String callbackId = dataSourceWithScanCall.getCallbackId();
        String dataSourceToken = dataSourceWithScanCall.getDatasourceId();
        post(new MultiRunnable(this, callbackId, dataSourceToken, 2));
    }

    @JavascriptInterface
    public void getDocumentData(String json) {
        DocumentDataCallModel documentDataCall = new Gson().fromJson(json, DocumentDataCallModel.class);
        String callbackId = documentDataCall.getCallbackId();
        String formId = documentDataCall.getFormId();
        // Document-data requests go through ResultTask kind 1, which calls listener.onSave with
        // the callback id and form id.
        post(new ResultTask(this, callbackId, formId, 1));
    }

    @JavascriptInterface
    public void getImages(String json) {
        GetImagesRequestModel getImages = new Gson().fromJson(json, GetImagesRequestModel.class);
        String callbackId = getImages.getCallbackId();
        Number maxImages = getImages.getMaxImages();
        // maxImages goes as a Number to MultiRunnable with code 1, the same path onImages uses.
        post(new MultiRunnable(this, callbackId, maxImages, 1));
    }

    /**
     * Slot 0 is read and cleared on the bridge thread, so only the first isValid after a
     * setCallback with code 1 is answered. Later calls, and any call with no waiting callback, are
     * dropped.
     */
    @JavascriptInterface
    public void isValid(boolean arg) {
        ResultSlots.ResultCallback[] slots = this.callbackSlots.slots;
        ResultSlots.ResultCallback resultCallback = slots[0];
        slots[0] = null;
        if (resultCallback != null) {
            post(new BooleanResultTask(resultCallback, arg));
        }
    }

    @JavascriptInterface
    public void showConfirm(String json) {
        ConfirmDeletionModel confirmDeletion = new Gson().fromJson(json, ConfirmDeletionModel.class);
        String callbackId = confirmDeletion.getCallbackId();
        String value = confirmDeletion.getSource();
        // The model's source value becomes onConfirm's values argument through ResultTask kind 0.
        post(new ResultTask(this, callbackId, value, 0));
    }

    public final void evaluateJs(String js) {
        // Posting keeps evaluateJavascript on the WebView's thread even when this is called from
        // the bridge thread.
        post(new DraftTask(this, js, 6));
    }

    public final void post(Runnable runnable) {
        // View.post queues the task on the WebView's UI thread, where tasks run in the order they
        // were posted.
        webView.post(runnable);
    }

    /**
     * These overrides let native code queue the same tasks that the matching JavaScript entry
     * points queue.
     */
    @Override
    public final void onDatasourceData(String callback, String datasourceId) {
        post(new CallbackRunnable(this, callback, datasourceId, 1));
    }

    @Override
    public final void onDatasourceScan(String callback, String datasourceId) {
        post(new MultiRunnable(this, callback, datasourceId, 2));
    }

    @Override
    public final void onImages(String callback, Number images) {
        post(new MultiRunnable(this, callback, images, 1));
    }

    @Override
    public final void onCoordinates(String str, double lat, double lng) {
        post(new LocationTask(this, str, lat, lng));
    }

    @Override
    public final void onSave(String callback, String formId) {
        post(new ResultTask(this, callback, formId, 1));
    }

    @Override
    public final void onConfirm(String callback, String values) {
        post(new ResultTask(this, callback, values, 0));
    }

    @Override
    public final void onChanged() {
        BridgeListener bridgeListener = this.listener;
        // requireNonNull fails on the calling thread, not later inside the posted task.
        Objects.requireNonNull(bridgeListener);
        post(new ListenerTask(bridgeListener, 1));
    }

    @Override
    public final void onNavigate(String str) {
        post(new SectionTask(this, str, 3));
    }

    @Override
    public final void onFinalize() {
        BridgeListener bridgeListener = this.listener;
        Objects.requireNonNull(bridgeListener);
        post(new ListenerTask(bridgeListener, 0));
    }
}
