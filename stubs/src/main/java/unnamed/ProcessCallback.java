// Stand-in for the downloader SDK's cross-process event callback.
package unnamed;

public interface ProcessCallback {
    void onEvent(int type, int value);
}
