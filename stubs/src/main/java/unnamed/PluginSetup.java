// Stands in for the sandbox engine: its plugin setup, which has nothing to set up here.
package unnamed;

import android.app.Application;

public class PluginSetup {
    public static void setup(Application app) {
    }
}
