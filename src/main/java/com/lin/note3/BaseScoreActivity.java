/*
 * Gates leaving the screen on whether the user has rated the app. Until the "isScole" preference
 * is true, the first back press opens a confirm dialog instead of the default handling. The
 * dialog's confirm button rates and then finishes, and its cancel button only finishes. rateApp
 * opens the store page and records the rating flag, so later back presses pass straight through.
 */
package com.lin.note3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lin.note3.lock.R;

public class BaseScoreActivity extends Activity {
    
    /**
     * The only dialog id this class builds; any other id goes to the platform default.
     */
    private static int exitDialogId = 100;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A repeat count of 0 limits this to the first event of a held key; super is skipped here
        // so the dialog decides whether the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && !SettingsManager.getInstance(this).isScored()) {
            showExitDialog();
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Managed dialogs are built once per id and then reused, so the listeners bound here stay
        // tied to this activity instance.
        if (id == exitDialogId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.msg_pub_title);
            builder.setPositiveButton(R.string.msg_pub_confirm,
                    new ScoreDialogListener(this));
            builder.setNegativeButton(R.string.msg_pub_cancel, new CancelDialogListener(this));
            dialog = builder.create();
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    public final void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            if (getPackageManager().resolveActivity(intent, 0) != null){
                startActivity(intent);
            }else {
                Toast.makeText(this, getString(R.string.msg_pub_socre), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.msg_pub_socre), Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the store opened and commits synchronously, so isScored returns true
        // from now on and the exit dialog is not shown again.
        SettingsManager.getInstance(this).prefs.edit()
				.putBoolean("isScole", true).commit();
    }

    public final void showExitDialog() {
        showDialog(exitDialogId);
    }

}
