// Stand-in for the downloader SDK's local flag.
package unnamed;

public interface LocalFlag {
    boolean check();
}
