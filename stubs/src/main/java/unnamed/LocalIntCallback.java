// Stand-in for the downloader SDK's local int-pair callback.
package unnamed;

public interface LocalIntCallback {
    void accept(int arg0, int arg1);
}
