/*
 * Callback that takes nothing and returns an untyped result.
 */
package unnamed;

public interface NoArgCallback {
    Object invoke();
}
