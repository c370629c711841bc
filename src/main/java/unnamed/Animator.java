/*
 * Abstract animation base that leaves timing, interpolation and run state to subclasses and
 * handles only an optional listener list. The list is created on the first addListener and set
 * back to null once it empties, so null means no listeners. clone and copyAnimator give the copy
 * its own list holding the same listener objects.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {
    public interface AnimatorListener {
        public void onAnimationStart(Animator animation);

        public void onAnimationEnd(Animator animation);

        public void onAnimationCancel(Animator animation);

        public void onAnimationRepeat(Animator animation);
    }

    /**
     * This list is null until a listener is added, and it returns to null when the last listener
     * is removed or cleared. getListeners hands out this live list itself.
     */
    ArrayList<AnimatorListener> listeners = null;

    public Animator() {

    }

    public abstract void setInterpolator(Interpolator value);

    public void setTarget(Object target) {

    }

    public abstract void setDuration(long duration);

    public abstract Animator setStartDelay(long startDelay);

    public abstract long getDuration();

    public abstract long getStartDelay();

    public abstract boolean isRunning();

    public boolean isStarted() {
        return isRunning();
    }

    public void onAnimationStart() {

    }

    public void onAnimationEnd() {

    }

    public void onAnimationCancel() {

    }

    public void onAnimationRepeat() {

    }

    public void onAnimationPause() {

    }

    /**
     * Duplicates are kept, so a listener added twice sits in the list twice.
     */
    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    /**
     * Only the first matching entry is removed. Dropping the list once it empties keeps the
     * null-means-none rule.
     */
    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);

        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    @Override
    public Object clone() {
        return copyAnimator();
    }

    public Animator copyAnimator() {
        try {
            // super.clone copies the field by reference. The list is replaced below so that adding
            // or removing on the copy leaves this animator's listeners alone.
            Animator anim = (Animator) super.clone();
            if (this.listeners != null) {
                ArrayList<AnimatorListener> oldListeners = this.listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        }
        catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

}
