// Stand-in for the downloader SDK's local JSON config with a key list.
package unnamed;

public interface LocalJsonConfigEx extends LocalJsonConfig {
    int[] getKeys();
}
