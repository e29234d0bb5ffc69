/*
 * Single-method callback that receives one typed value, used for request results.
 */
package unnamed;

public interface Callback<T> {
    void accept(T t);
}
