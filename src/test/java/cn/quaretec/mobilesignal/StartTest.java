/*
 * Covers StartActivity's consent flow and MainActivity's exit on a second back press under
 * Robolectric. The first test reads the consent message, follows the second of its two clickable
 * spans to the privacy page, then accepts. Accepting stores the privacy flag and starts
 * MainActivity, and a second StartActivity in the same test skips the dialog because the flag is
 * set. Declining finishes StartActivity without starting anything or storing the flag.
 */
package cn.quaretec.mobilesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.tools.PrefXML;

/** 启动：首次启动征得同意后进入主界面，拒绝则退出，以后直接进入；主界面连按两次返回退出 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksConsentThenOpensMainAndLaterLaunchesGoStraightOn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is found as the first TextView whose text is Spanned, so its link spans can
        // be read without a view id.
        Spanned text = (Spanned) findText(consent.getWindow().getDecorView()).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The span is invoked directly with a null view; the expected result is MyAgreement with
        // TYPE_Agreement 2.
        links[1].onClick(null);
        Intent agreement = shadowOf(start).getNextStartedActivity();
        assertEquals(MyAgreement.class.getName(), agreement.getComponent().getClassName());
        assertEquals(2, agreement.getIntExtra("TYPE_Agreement", 0));

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before the pref and the started Intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, PrefXML.getPref(start, "xml_bridge", "xml_bridge_privacy", false));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Within the same test the stored flag remains, so this launch starts MainActivity at once
        // and finishes.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void decliningLeavesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(false, PrefXML.getPref(start, "xml_bridge", "xml_bridge_privacy", false));
    }

    @Test
    public void backTwiceLeavesMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the exit hint. The second press comes with no clock advance
        // in between and finishes the activity.
        pressBack(main);
        assertEquals(main.getString(R.string.str_exist_app_info), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        // Both DOWN and UP are sent, as in a real key press, so the handling is reached whichever
        // event it acts on.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Depth-first search that returns the first TextView with Spanned text, or null if the subtree
     * has none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
