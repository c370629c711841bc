// Stands in for the sandbox engine: the answer of a check of an APK.
package unnamed;

public class CheckResult {
    public boolean ok;
    public String message;
}
