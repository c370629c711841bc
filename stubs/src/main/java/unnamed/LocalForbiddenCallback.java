// Stand-in for the downloader SDK's local forbidden-URL callback.
package unnamed;

import java.util.List;

public interface LocalForbiddenCallback {
    void onForbiddenUrls(List<String> urls);
    boolean isForbidden();
}
