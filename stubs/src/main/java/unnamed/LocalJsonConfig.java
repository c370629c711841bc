// Stand-in for the downloader SDK's local JSON config.
package unnamed;

import org.json.JSONObject;

public interface LocalJsonConfig {
    void update(JSONObject json);
    String getJson();
}
