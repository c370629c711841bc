/*
 * Resolves the package-versions file under the app's private files directory, using the shared
 * context.
 */
package unnamed;

import com.solrolor.lib.ContextHolder;

import java.io.File;

/** Where the sandbox keeps its own files. */
public class PersistencePaths {
    public static File getPackageVersionPath() {
        return new File(ContextHolder.getContext().getFilesDir(), "package_versions");
    }
}
