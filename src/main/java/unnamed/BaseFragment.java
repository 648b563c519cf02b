/*
 * Gives fragments their host BaseActivity and that activity's analytics objects. Every getter
 * returns null when the fragment is detached or is hosted by another kind of activity, so callers
 * must check for null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * Base of the app's fragments: their host screen and its analytics.
 */
public class BaseFragment extends Fragment {

    @Nullable
    public BaseActivity getBaseActivity() {
        // getActivity is null before attach and after detach; instanceof is false for null, so
        // those cases also return null.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    @Nullable
    public Analytics getAnalytics() {
        return getBaseActivity() != null ? getBaseActivity().getAnalytics() : null;
    }

    @Nullable
    public AnalyticsTracker getAnalyticsTracker() {
        return getBaseActivity() != null ? getBaseActivity().getAnalyticsTracker() : null;
    }

    /** The analytics under the name the category list uses. */
    @Nullable
    public Analytics getTracker() {
        return getAnalytics();
    }

    @Nullable
    public AnalyticsTracker getScreenLogger() {
        return getAnalyticsTracker();
    }
}
