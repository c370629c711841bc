// Stands in for the sandbox engine: the answer of an install into the sandbox.
package unnamed;

public class InstallResult {
    public boolean success;
    public boolean update;
    public String packageName;
    public String error;
}
