/*
 * Single method taking a code, a file name and a count.
 */
package unnamed;

/** Reports an ANR trace; true once the report is done. */
public interface TraceReporter {
    boolean report(int code, String file, int count);
}
