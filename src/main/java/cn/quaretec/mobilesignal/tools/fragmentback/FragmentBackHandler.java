/*
 * Declares one back-press hook whose boolean result goes back to the caller.
 */
package cn.quaretec.mobilesignal.tools.fragmentback;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
