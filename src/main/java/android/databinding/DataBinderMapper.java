package android.databinding;

import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.databinding.FragmentDynamicBindingImpl;

/**
 * The app's layouts with bindings, as the data-binding processor writes this class (the project
 * builds without processors): fragment_dynamic (the home page). Variables: 2 userInfo, 3 fragment.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Only fragment_dynamic has a binding here; any other layout id gives null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_dynamic) {
            return new FragmentDynamicBindingImpl(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Always null, so no layout here binds from a set of root views.
        return null;
    }

    int getLayoutId(String tag) {
        // This is the root-view tag the processor writes for fragment_dynamic. An unknown tag
        // gives 0.
        if ("layout/fragment_dynamic_0".equals(tag)) {
            return R.layout.fragment_dynamic;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // 2 and 3 are the variables' ids; any other id gives null.
        switch (id) {
            case 2:
                return "userInfo";
            case 3:
                return "fragment";
            default:
                return null;
        }
    }
}
