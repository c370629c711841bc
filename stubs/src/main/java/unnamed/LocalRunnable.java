// Stand-in for the downloader SDK's local runnable.
package unnamed;

public interface LocalRunnable {
    void run();
}
