/*
 * Callback contract for receiving a message tagged with a topic and for a closed notice.
 */
package app.messaging;

public interface MessengerListener {

    void onMessage(String topic, String message);

    void onClosed();
}
