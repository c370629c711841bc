/* Stand-in for the crash-report SDK's crash types. */
package unnamed;

public enum CrashType {
    CUSTOM_JAVA
}
