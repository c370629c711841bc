package unnamed;

import android.content.Intent;

/** Reads one kind of intent into an ActivityCallback; the tag names the kind. */
public interface ResponseHandler {
    String getTag();

    ActivityCallback parse(Intent intent);
}
