// Stands in for the sandbox engine: starts a guest's intent, here through the host context.
package unnamed;

import android.content.Intent;

public class Launcher {
    private static final Launcher INSTANCE = new Launcher();

    public static Launcher getInstance() {
        return INSTANCE;
    }

    public void launch(Intent intent, int userId) {
        AppContext2.getInstance().getContext().startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
