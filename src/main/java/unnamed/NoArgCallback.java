/*
 * Has a single method, so a lambda or a method reference can implement it.
 */
package unnamed;

/**
 * A callback with no arguments and no result; any outcome must come through side effects.
 */
public interface NoArgCallback {

    void execute();
}
