/*
 * Confirm button handler for the exit dialog.
 */
package com.lin.note3;

import android.content.DialogInterface;

final class ScoreDialogListener implements DialogInterface.OnClickListener {
    private BaseScoreActivity activity;

    ScoreDialogListener(BaseScoreActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // rateApp records the rating flag before finish, so later back presses skip the dialog.
        this.activity.rateApp();
        this.activity.finish();
    }
}
