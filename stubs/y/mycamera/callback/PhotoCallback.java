/*
 * Stand-in for the y.mycamera camera module (a camera device, not published anywhere): the photo
 * being taken, and taken.
 */
package y.mycamera.callback;

public interface PhotoCallback {
    void onPhotoStart(String path);

    void onPhotoTaken(String path);
}
