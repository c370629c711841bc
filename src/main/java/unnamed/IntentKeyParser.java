/*
 * Fills a ParsedIntent from Intent extras using key names supplied by a subclass. parse reads the
 * string extra under the text key. It reads the sub text only when the subclass returns a non-null
 * sub key. It reads the type as an int extra, defaulting to 0. Each nested subclass obtains its
 * keys and tag by calling a helper with a string argument, so the key names are fixed by those
 * helpers.
 */
package unnamed;

import android.content.Intent;

import com.welnovo.lib.WavHeader;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.UpgradeResponse;

public abstract class IntentKeyParser implements IntentParser {

    public abstract String getTextKey();

    public abstract String getIntKey();

    public abstract String getSubKey();

    @Override
    public abstract String getTag();

    /**
     * The intent must be non-null. Each key getter is called on every parse, with getSubKey called
     * once or twice.
     */
    @Override
    public ParsedIntent parse(Intent intent) {
        ParsedIntent parsed = new ParsedIntent();

        parsed.text = intent.getStringExtra(getTextKey());

        // VirtualAppKeys and DlIntentKeys return null here, so subText keeps its default for those
        // parsers.
        if (getSubKey() != null) {
            parsed.subText = intent.getStringExtra(getSubKey());
        }

        // getIntExtra returns 0 when no int extra exists under this key.
        parsed.type = intent.getIntExtra(getIntKey(), 0);

        return parsed;
    }

    /**
     * Text key, int key and tag all come from helper calls, with no sub key.
     */
    static class VirtualAppKeys extends IntentKeyParser {

        @Override
        public String getIntKey() {
            return WavHeader.revealChars("");
        }

        @Override
        public String getSubKey() {
            return null;
        }

        @Override
        public String getTextKey() {
            return ConfigKeys.getKey("");
        }

        @Override
        public String getTag() {
            return WavHeader.revealChars("");
        }

    }

    /**
     * Same pattern as VirtualAppKeys, with no sub key, but the keys come from DlStrings and
     * ResourceKeys.
     */
    static class DlIntentKeys extends IntentKeyParser {

        @Override
        public String getIntKey() {
            return DlStrings.decode("");
        }

        @Override
        public String getSubKey() {
            return null;
        }

        @Override
        public String getTextKey() {
            return ResourceKeys.getKey("");
        }

        @Override
        public String getTag() {
            return DlStrings.decode("");
        }
    }

    /**
     * The only nested parser that uses helpers from two different bean classes, one for text and
     * type and another for sub key and tag.
     */
    static class SplashIntentKeys extends IntentKeyParser {

        @Override
        public String getIntKey() {
            return GetSplashADResponse.decode("");
        }

        @Override
        public String getSubKey() {
            return UpgradeResponse.decode("");
        }

        @Override
        public String getTextKey() {
            return GetSplashADResponse.decode("");
        }

        @Override
        public String getTag() {
            return UpgradeResponse.decode("");
        }
    }

    /**
     * The int and text keys come from StringKeys, and the sub key and tag come from SdkKeys.
     */
    static class CommonIntentKeys extends IntentKeyParser {

        @Override
        public String getIntKey() {
            return StringKeys.getKey((Object) "");
        }

        @Override
        public String getSubKey() {
            return SdkKeys.getKey("");
        }

        @Override
        public String getTextKey() {
            return StringKeys.getKey((Object) "");
        }

        @Override
        public String getTag() {
            return SdkKeys.getKey("");
        }
    }

    /**
     * The int and text keys come from SdkKeys, and the sub key and tag come from KeyStore.
     */
    static class UpgradeIntentKeys extends IntentKeyParser {

        @Override
        public String getIntKey() {
            return SdkKeys.getKey("");
        }

        @Override
        public String getSubKey() {
            return KeyStore.decode("");
        }

        @Override
        public String getTextKey() {
            return SdkKeys.getKey("");
        }

        @Override
        public String getTag() {
            return KeyStore.decode("");
        }
    }

}
