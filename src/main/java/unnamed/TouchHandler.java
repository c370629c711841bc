/*
 * Contract for a touch processor that reports drags and flings to a TouchListener set through
 * setTouchListener.
 */
package unnamed;

import android.view.MotionEvent;

/** Turns touch events into drag and fling callbacks. */
public interface TouchHandler {
    boolean isScaling();

    void setTouchListener(TouchListener listener);

    boolean isInterceptingTouch();

    boolean onTouchEvent(MotionEvent ev);
}
