/*
 * Callback an overlay window uses to report a button click or a touch.
 */
package app.overlay;

public interface OverlayClickListener {
    void onClick();

    void onTouch();
}
