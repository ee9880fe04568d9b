/*
 * Holds the pending one-shot result callbacks that WebBridge fills by slot index.
 */
package app.webbridge;

import state.StateCodes;

public final class ResultSlots {
    public ResultCallback[] slots = new ResultCallback[StateCodes.values(2).length];

    public interface ResultCallback {
        void onResult(String resultJson);
    }
}
