/* Stand-in for the crash-report SDK's report configuration. */
package unnamed;

public interface ReportConfig {
    String getDescription();
}
