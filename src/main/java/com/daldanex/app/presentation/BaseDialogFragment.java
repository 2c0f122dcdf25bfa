package com.daldanex.app.presentation;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

public abstract class BaseDialogFragment extends BaseScreen {
    private boolean keepOpenOnPositive;
    private boolean keepOpenOnNegative;

    /**
     * The show listener replaces the buttons' click listeners, and any null button is skipped.
     */
    @Override public final Dialog c(Bundle savedInstanceState) {
        android.support.v7.app.b_2 dialog = createDialog();
        dialog.setOnShowListener(d -> {
            android.support.v7.app.b_2 alertDialog = (android.support.v7.app.b_2) d;
            Button positiveButton = alertDialog.a(Dialog.BUTTON_POSITIVE);
            if (positiveButton != null)
                positiveButton.setOnClickListener(v -> {
                    // The default onPositiveClick already dismisses, so keepOpenOnPositive only
                    // keeps the dialog open when the override does not call super.
                    onPositiveClick(dialog);
                    if (!keepOpenOnPositive) c().dismiss();
                });
            Button negativeButton = alertDialog.a(Dialog.BUTTON_NEGATIVE);
            if (negativeButton != null)
                negativeButton.setOnClickListener(v -> {
                    onNegativeClick(dialog);
                    if (!keepOpenOnNegative) c().cancel();
                });
            Button neutralButton = alertDialog.a(Dialog.BUTTON_NEUTRAL);
            if (neutralButton != null)
                neutralButton.setOnClickListener(v -> onNeutralClick(dialog));
        });
        return dialog;
    }

    protected abstract android.support.v7.app.b_2 createDialog();

    protected void onPositiveClick(android.support.v7.app.b_2 dialog) {
        c().dismiss();
    }

    protected void onNegativeClick(android.support.v7.app.b_2 dialog) {
        c().cancel();
    }

    protected void onNeutralClick(android.support.v7.app.b_2 dialog) {
    }

    /**
     * Works only together with an onPositiveClick override that does not call super.
     * disableNegativeDismiss has the same rule for onNegativeClick.
     */
    protected final void disablePositiveDismiss() {
        keepOpenOnPositive = true;
    }

    protected final void disableNegativeDismiss() {
        keepOpenOnNegative = true;
    }
}
