/* Stand-in for the crash-report SDK's extra-parameter block: keeps the values and description given to it. */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ExtraParams {
    private final List<Object> values = new ArrayList<>();
    private String description;

    public static ExtraParams create(Context context) {
        return new ExtraParams();
    }

    public void add(Object value) {
        values.add(value);
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
