/*
 * Callback interface with one no-argument method, onDone, that returns nothing.
 */
package app.contract;

public interface SimpleCallback {
    void onDone();
}
