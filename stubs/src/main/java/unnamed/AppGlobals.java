/* Stand-in for the crash-report SDK's global state: its settings and a device id made once per process. */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppGlobals {
    private static final AppGlobals INSTANCE = new AppGlobals();
    private final Map<String, Object> settings = new HashMap<>();
    private final String deviceId = UUID.randomUUID().toString();

    public static AppGlobals getInstance() {
        return INSTANCE;
    }

    public static AppGlobals getDatabase() {
        return INSTANCE;
    }

    public Object getSettings() {
        return settings;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
