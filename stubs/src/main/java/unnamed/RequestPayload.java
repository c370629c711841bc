/* Stand-in for the crash-report SDK's request payload: collects the parameter blocks added to it. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RequestPayload {
    private final List<ExtraParams> extras = new ArrayList<>();

    public void add(ExtraParams params) {
        extras.add(params);
    }
}
