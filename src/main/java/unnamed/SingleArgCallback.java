/*
 * Callback that takes one untyped value and returns an untyped result.
 */
package unnamed;

public interface SingleArgCallback {
    Object invoke(Object obj);
}
