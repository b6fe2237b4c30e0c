/*
 * Builds a full-screen waiting dialog from resources that are looked up by name at runtime, starts
 * a looping image animation inside it, and passes the dialog's key events on to the owning
 * activity. The constructor does all of the setup. showWaitingDialog then displays the dialog, and
 * cancelDialog dismisses it and clears the field, after which this instance holds no dialog.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DialogView {
    private Dialog waitingDialog;
    public DialogView(final Activity context){
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        // Every resource ID is resolved by name against the activity's package with getIdentifier.
        // The host app must therefore define this layout, both ids, the animation and the style
        // under exactly these names.
        View v = inflater.inflate(resources.getIdentifier("x3dgame_waiting_dialog",
                "layout", context.getPackageName()), null);
        LinearLayout layout = (LinearLayout) v.findViewById(resources.getIdentifier(
                "x3dgame_waiting_dialog_layout", "id", context.getPackageName()));
        ImageView tp = (ImageView) v.findViewById(resources.getIdentifier(
                "x3dgame_waiting_img", "id", context.getPackageName()));
        Animation anim = AnimationUtils.loadAnimation(context, resources.getIdentifier(
                "x3dgame_waiting_anim", "anim", context.getPackageName()));
        // The animation is started on the image before the dialog is ever shown.
        tp.startAnimation(anim);

        waitingDialog = new Dialog(context, resources.getIdentifier(
                "x3dgame_waiting_dialog", "style", context.getPackageName()));
        // Only the inner layout found by id becomes the dialog content, sized to fill the window
        // in both directions.
        waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // forward key events from the dialog to the activity
        waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Each key event is routed by its action to the matching Activity callback. For
                // ACTION_MULTIPLE, the event's repeat count is passed as the count argument.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        context.onKeyDown(keyCode, event);
                        break;
                    case KeyEvent.ACTION_UP:
                        context.onKeyUp(keyCode, event);
                        break;
                    case KeyEvent.ACTION_MULTIPLE:
                        context.onKeyMultiple(keyCode, event.getRepeatCount(), event);
                        break;
                }
                // Returning false leaves the event unconsumed, so the dialog still runs its own
                // key handling as well.
                return false;
            }
        });
    }

    public void showWaitingDialog() {
        // Cancelable is set on every show, so Back can close the dialog while it is up.
        waitingDialog.setCancelable(true);
        waitingDialog.show();
    }

    public void cancelDialog() {
        // The null and isShowing checks let this be called repeatedly, or before the dialog was
        // shown, without error.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
    }

}
