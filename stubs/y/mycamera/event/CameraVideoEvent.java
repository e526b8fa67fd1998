/*
 * Stand-in for the y.mycamera camera module (a camera device, not published anywhere): the event
 * that carries a recorded video's path.
 */
package y.mycamera.event;

public class CameraVideoEvent {

    private final String path;

    public CameraVideoEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
