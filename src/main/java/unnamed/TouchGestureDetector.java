/*
 * Turns raw touch events into drag and fling callbacks on the TouchListener. A down event starts a
 * new VelocityTracker and records the position. Move events become drags once the finger passes
 * the touch slop, and each later step then reports its delta. An up event after a drag reports a
 * fling if the faster axis reaches the minimum fling velocity. The tracker is recycled on up or
 * cancel, while dragging stays true until the next down.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 触摸手势检测器
 * 识别拖拽和滑动手势
 */
public class TouchGestureDetector implements TouchHandler {
    private static final String TAG = "CupcakeGestureDetector";
    protected TouchListener listener;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    /**
     * Holds the down position until a drag starts, then the last reported drag position. Move
     * deltas are measured from here.
     */
    float lastMotionX;
    float lastMotionY;
    final float minimumVelocity;
    final float touchSlop;

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public void setTouchListener(TouchListener listener) {
        this.listener = listener;
    }

    public TouchGestureDetector(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        this.minimumVelocity = config.getScaledMinimumFlingVelocity();
        this.touchSlop = config.getScaledTouchSlop();
    }

    /**
     * Every position this class reads goes through getEventX and getEventY, so overriding them
     * changes which coordinates are used.
     */
    float getEventX(MotionEvent ev) {
        return ev.getX();
    }

    float getEventY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isInterceptingTouch() {
        return this.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        float y;
        float dx;
        float dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If obtain() yields no tracker, drags still work, but no fling can be reported on
                // up.
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                } else {
                    LogHelper.getInstance().warn(TAG, "Velocity tracker is null");
                }
                this.lastMotionX = getEventX(event);
                this.lastMotionY = getEventY(event);
                this.dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                // A fling needs a drag in progress, so a tap that never passed the slop reports
                // none.
                if (this.dragging && this.velocityTracker != null) {
                    this.lastMotionX = getEventX(event);
                    this.lastMotionY = getEventY(event);
                    this.velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, the same scale as the minimum fling
                    // velocity read from ViewConfiguration.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minimumVelocity) {
                        // Velocities are negated before being passed on, so a finger moving right
                        // reports a negative x velocity.
                        this.listener.onFling(this.lastMotionX, this.lastMotionY, -vX, -vY);
                    }
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = getEventX(event);
                y = getEventY(event);
                dx = x - this.lastMotionX;
                dy = y - this.lastMotionY;
                // Once dragging, this check is skipped, so small moves still report. Example: with
                // a slop of 8, a move of 6 right and 6 down is about 8.49 from the down point,
                // which starts a drag.
                if (!this.dragging) {
                    this.dragging = Math.sqrt((double) ((dx * dx) + (dy * dy))) >= ((double) this.touchSlop);
                }
                if (this.dragging) {
                    this.listener.onDrag(dx, dy);
                    // The last position advances only while dragging. Before the slop is passed,
                    // distance is measured from the down point, so the first onDrag delta includes
                    // the whole slop distance.
                    this.lastMotionX = x;
                    this.lastMotionY = y;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                        break;
                    }
                }
                break;
            // A cancel recycles the tracker without reporting a fling and leaves dragging
            // unchanged.
            case MotionEvent.ACTION_CANCEL:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
        }
        // Every event is reported as handled, including actions the switch does not list.
        return true;
    }
}
