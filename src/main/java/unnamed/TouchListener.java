/*
 * Drag passes movement deltas; fling passes the start point and the velocities.
 */
package unnamed;

/** Hears the drags and flings a TouchHandler finds. */
public interface TouchListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
