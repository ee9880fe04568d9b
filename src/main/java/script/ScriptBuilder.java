package script;

import org.json.JSONObject;

/** Builds the script that answers a form page's callback with one value. */
public final class ScriptBuilder {
    private ScriptBuilder() {
    }

    /**
     * Calls the page function named by callback with value. With quote the value is passed as a
     * JavaScript string literal, otherwise as is (JSON or an empty argument list).
     */
    public static String buildCall(String callback, String value, boolean quote) {
        String argument = quote ? JSONObject.quote(value) : value;
        return "javascript:" + callback + "(" + argument + ");";
    }
}
