// Stand-in for the data binding runtime (android.databinding): inflates a layout into a binding.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * No binding classes are generated here, so a layout is bound to a plain binding that holds its
 * root view (layouts bind no variables).
 */
public class DataBindingUtil {

    private static final class LayoutBinding extends ViewDataBinding {
        LayoutBinding(View root) {
            super(root);
        }
    }

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) new LayoutBinding(root);
    }
}
