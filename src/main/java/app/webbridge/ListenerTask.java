/*
 * Calls onFinalize for aux 0 and onChanged for any other value. WebBridge posts it with 1 for
 * "changed" and 0 for "finalize".
 */
package app.webbridge;

public final class ListenerTask implements Runnable {
    public final BridgeListener bridgeListener;
    public final int aux;

    public ListenerTask(BridgeListener bridgeListener, int i) {
        this.aux = i;
        this.bridgeListener = bridgeListener;
    }

    @Override
    public final void run() {
        switch (this.aux) {
            case 0:
                this.bridgeListener.onFinalize();
                return;
            default:
                this.bridgeListener.onChanged();
        }
    }
}
