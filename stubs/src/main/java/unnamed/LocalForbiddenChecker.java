// Stand-in for the downloader SDK's local forbidden-URL checker.
package unnamed;

public interface LocalForbiddenChecker {
    boolean check(LocalForbiddenCallback callback);
}
