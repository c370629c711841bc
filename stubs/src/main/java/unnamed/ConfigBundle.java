// Stand-in for the downloader SDK's global settings, held in one in-memory Bundle.
package unnamed;

import android.os.Bundle;

public class ConfigBundle {
    private static final Bundle GLOBAL = new Bundle();

    public static Bundle getGlobal() {
        return GLOBAL;
    }
}
