/*
 * Base dialog screen that wraps an AlertDialog built by a subclass and replaces the button click
 * listeners once the dialog is shown, so a subclass can keep the dialog open after a positive or
 * negative click. Each click first calls the matching hook. It then dismisses (positive) or
 * cancels (negative), unless disablePositiveDismiss or disableNegativeDismiss was called. The
 * neutral button only calls its hook.
 */
package com.daldanex.app.presentation;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

public abstract class BaseDialogFragment extends BaseScreen {
    private boolean keepOpenOnPositive;
    private boolean keepOpenOnNegative;

    @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
        android.support.v7.app.AlertDialog dialog = createDialog();
        // Listeners are set in the show callback because the dialog's buttons are looked up there.
        // Replacing them also removes AlertDialog's default dismiss on click.
        dialog.setOnShowListener(d -> {
            android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) d;
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            if (positiveButton != null)
                positiveButton.setOnClickListener(v -> {
                    onPositiveClick(dialog);
                    if (!keepOpenOnPositive) getDialog().dismiss();
                });
            Button negativeButton = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
            if (negativeButton != null)
                negativeButton.setOnClickListener(v -> {
                    onNegativeClick(dialog);
                    if (!keepOpenOnNegative) getDialog().cancel();
                });
            Button neutralButton = alertDialog.getButton(Dialog.BUTTON_NEUTRAL);
            if (neutralButton != null)
                neutralButton.setOnClickListener(v -> onNeutralClick(dialog));
        });
        return dialog;
    }

    protected abstract android.support.v7.app.AlertDialog createDialog();

    /**
     * The default hook dismisses too, so an override meant to keep the dialog open after
     * disablePositiveDismiss must not call super.
     */
    protected void onPositiveClick(android.support.v7.app.AlertDialog dialog) {
        getDialog().dismiss();
    }

    /**
     * The default cancels, and unlike dismiss, cancel also notifies the dialog's cancel listener.
     */
    protected void onNegativeClick(android.support.v7.app.AlertDialog dialog) {
        getDialog().cancel();
    }

    protected void onNeutralClick(android.support.v7.app.AlertDialog dialog) {
    }

    protected final void disablePositiveDismiss() {
        keepOpenOnPositive = true;
    }

    protected final void disableNegativeDismiss() {
        keepOpenOnNegative = true;
    }
}
