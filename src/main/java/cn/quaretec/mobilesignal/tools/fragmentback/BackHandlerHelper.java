/*
 * Lets fragments consume the back button. The manager's fragments are asked from last to first,
 * and the first visible FragmentBackHandler whose onBackPressed returns true ends the search. If
 * none handles it, one back-stack entry is popped. false comes back only when no fragment handled
 * the press and the back stack was empty.
 */
package cn.quaretec.mobilesignal.tools.fragmentback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 返回键分发：交给实现了 FragmentBackHandler 的子 Fragment 处理，
 * 都不处理时弹出回退栈；返回 true 表示已处理
 */
public class BackHandlerHelper {

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isFragmentBackHandled(fragments.get(i))) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity fragmentActivity) {
        return handleBackPress(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * A fragment gets the event only when it is visible and its user-visible hint is true, so
     * hidden fragments do not react.
     */
    public static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof FragmentBackHandler
                && ((FragmentBackHandler) fragment).onBackPressed();
    }
}
