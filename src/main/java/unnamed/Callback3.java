package unnamed;

/**
 * A callback with no arguments and no result; any outcome must come through side effects.
 */
public interface Callback3 {

    void execute();
}
