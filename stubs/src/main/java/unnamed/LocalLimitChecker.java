// Stand-in for the downloader SDK's local limit checker.
package unnamed;

public interface LocalLimitChecker {
    boolean check(long arg0, long arg1, LocalRunnable checker);
}
