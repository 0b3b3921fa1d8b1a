/*
 * Cancel button handler for the exit dialog: it closes the activity without rating.
 */
package com.lin.note3;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{
    private BaseScoreActivity activity;

    CancelDialogListener(BaseScoreActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The rating flag stays unset, so the next back press in a new instance shows the dialog
        // again.
        this.activity.finish();
    }
}
