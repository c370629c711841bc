/*
 * Contract for a provider that exposes descriptive fields, an Address lookup, a populate step
 * taking a parameter map, and per-name text resolution, each tied to a Context.
 */
package unnamed;

import android.content.Context;
import android.location.Address;

import java.util.Map;

public interface LocationInfoProvider {
	String getName();

	String getDescription();

	int getLevel();

	String[] getTags();

	int getStatus();

	Address getAddress(Context context);

	void populate(Context context, Map<String, ?> params);

	String resolveText(Context context, String name, String text);

	String getLabel();
}
