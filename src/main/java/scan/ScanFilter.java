/*
 * Predicate deciding whether a scanned text is accepted.
 */
package scan;

public interface ScanFilter {
    boolean shouldAccept(String text);
}
