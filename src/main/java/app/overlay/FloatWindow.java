/*
 * Common show, hide and close contract for the overlay windows, plus a listener hook.
 */
package app.overlay;

public interface FloatWindow {
    void setListener(final OverlayClickListener listener);

    void close();

    void hide();

    void show();
}
