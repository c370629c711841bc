/*
 * Holds mutable display state for one image: a count, an x/y position, a scale, and visible,
 * enabled and locked flags. The constructor sets every field, and each field has a plain getter
 * and setter with no range or consistency checks.
 */
package unnamed;

class ImageParams {
    private boolean enabled;
    private boolean visible;
    private boolean locked;

    private int count;
    private double scale;
    private double x;
    private double y;


    /**
     * Takes count, x, y and scale, then visible, enabled and locked; the three booleans are
     * positional and easy to swap at call sites.
     */
    public ImageParams(int count, double x, double y, double scale, boolean visible, boolean enabled, boolean locked) {
        this.count = count;
        this.x = x;
        this.y = y;

        this.scale = scale;

        this.visible = visible;
        this.enabled = enabled;

        this.locked = locked;
    }

    public int getCount() {
        return count;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getScale() {
        return scale;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public double getY() {
        return y;
    }

    public boolean isLocked() {

        return locked;
    }

    public double getX() {
        return x;
    }
}
