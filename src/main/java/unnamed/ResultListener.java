package unnamed;

import java.util.List;

public interface ResultListener extends ResultCallback4 {

    void onMessagesLoaded(final List<ChatMessage> data);

}
