/*
 * Callback pair notified when a connection is made and when it is lost.
 */
package unnamed;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected();

}
