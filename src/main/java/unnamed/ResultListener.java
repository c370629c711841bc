/*
 * Result callback that also receives the loaded list of chat messages.
 */
package unnamed;

import java.util.List;

public interface ResultListener extends ResultCallback {

    void onMessagesLoaded(final List<ChatMessage> data);

}
