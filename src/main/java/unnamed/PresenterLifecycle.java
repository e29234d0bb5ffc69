/*
 * The three lifecycle calls a presenter receives from its screen.
 */
package unnamed;

public interface PresenterLifecycle {
    void resume();

    void pause();

    void destroy();
}
