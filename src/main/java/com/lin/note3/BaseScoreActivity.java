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
     * Id of the managed exit dialog; onCreateDialog builds it once and later showDialog calls
     * reuse it.
     */
    private static int exitDialogId = 100;

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean flag = true;
        // Until the app is rated, a first back press shows the rate dialog instead of leaving; key
        // repeats fall through to default handling.
        if (paramInt == KeyEvent.KEYCODE_BACK && paramKeyEvent.getRepeatCount() == 0
                && !SettingsManager.getInstance(this).isScored()) {
            showExitDialog();
            flag = false;
        } else {
            flag = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return flag;
    }
    
    @Override
    protected Dialog onCreateDialog(int paramInt) {
        Dialog localObject = null;
        if (paramInt == exitDialogId) {
            AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(this);
            localBuilder1.setTitle(R.string.msg_pub_title);
            localBuilder1.setPositiveButton(R.string.msg_pub_confirm,
                    new ScoreDialogListener(this));
            localBuilder1.setNegativeButton(R.string.msg_pub_cancel, new CancelDialogListener(this));
            localObject = localBuilder1.create();
        } else {
            localObject = super.onCreateDialog(paramInt);
        }
        return localObject;
    }

    /**
     * Opens the store page when something can handle the market URI, otherwise shows a toast. The
     * rated flag is saved either way, so the exit dialog never appears again.
     */
    public final void rateApp() {
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        try {
            localIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            if (getPackageManager().resolveActivity(localIntent, 0) != null){
                startActivity(localIntent);
            }else {
                Toast.makeText(this, getString(R.string.msg_pub_socre), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.msg_pub_socre), Toast.LENGTH_SHORT).show();
        }
        // This key must match the one SettingsManager.isScored reads.
        SettingsManager.getInstance(this).prefs.edit()
				.putBoolean("isScole", true).commit();
    }

    public final void showExitDialog() {
        showDialog(exitDialogId);
    }

}
