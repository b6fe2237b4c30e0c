/*
 * Checks that Torvaren shows a toast, an alert and a confirm dialog on a plain activity, and that
 * the confirm's positive button runs the given callback. Each call is followed by idling the main
 * looper, because the asserts expect its work to have run there first.
 */
package com.torvaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** C5: Torvaren's toast, alert and confirm on an activity. */
@RunWith(AppTestRunner.class)
public class TorvarenTest {

    @Test
    public void toastAlertAndConfirmShowOnTheActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Torvaren t = new Torvaren(activity);

        t.toast("hello");
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        t.alert("careful");
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's text is read from the dialog's standard message view.
        assertEquals("careful", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // A one-element array lets the lambda set a flag from inside the callback.
        boolean[] yes = {false};
        t.confirm("sure?", () -> yes[0] = true);
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the positive button must run the callback once the looper idles.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(yes[0]);
    }
}
