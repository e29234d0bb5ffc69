/*
 * Base for presenters, holding the context and the view they drive; mView is not final, so a
 * subclass can replace or clear it.
 */
package unnamed;

import android.content.Context;

public abstract class BasePresenter<V> {
    protected final Context mContext;
    protected V mView;

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }
}
