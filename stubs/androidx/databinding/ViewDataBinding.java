/*
 * Replacement for the data binding runtime, which is not served here: the base of the binding
 * classes in com.belvito.app.databinding, holding the layout's root view.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
