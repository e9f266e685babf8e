/*
 * Handles cancellation of the download progress dialog by cancelling the dialog and stopping the
 * activity's download task while it is still running.
 */
package com.rennevan.hangye.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final ShowPicsButtonListener outer;

    CancelDialogListener(ShowPicsButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.cancel();
        // Only a task in the RUNNING state is cancelled, with interruption allowed; a null,
        // pending or finished task is left alone.
        if (outer.activity.dataTask != null && outer.activity.dataTask.getStatus() == AsyncTask.Status.RUNNING) {
            outer.activity.dataTask.cancel(true);
        }
    }
}
