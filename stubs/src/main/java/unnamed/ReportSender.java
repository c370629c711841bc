/* Stand-in for the crash-report SDK's report sender. */
package unnamed;

public interface ReportSender {
}
