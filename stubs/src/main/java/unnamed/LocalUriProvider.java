// Stand-in for the downloader SDK's local URI provider.
package unnamed;

import android.net.Uri;

public interface LocalUriProvider {
    Uri getUri(String url, String checker);
}
