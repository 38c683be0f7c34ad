/*
 * A warning alert that cannot be cancelled, so Back and touches outside do not dismiss it. Its
 * only way out is OK, which calls finishApp.exit().
 */
package com.mivirel.mobilenumber.compassmap.entities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivirel.mobilenumber.compassmap.callback.FinishApp;

/** Tells that the device has no compass sensor; its button closes the screen. */
public class DiaLogWarring extends AlertDialog {

    public DiaLogWarring(Context context, final FinishApp finishApp) {
        super(context);
        setTitle("Warning");
        setMessage("Your device has no compass sensor.");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishApp.exit();
            }
        });
    }
}
