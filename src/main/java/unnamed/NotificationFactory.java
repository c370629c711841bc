/*
 * Supplies a notification builder for a context, given a sound value.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

public interface NotificationFactory {

    NotificationCompat.Builder create(Context context, String sound);

}
