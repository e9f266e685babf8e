/*
 * When the need-detail dialog is cancelled, cancels the fragment's load task and clears the
 * reference. A null or already-cancelled task is left alone.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class NeedDetailCancelListener implements DialogInterface.OnCancelListener
{
    final NeedDetailFragment fragment;
    
    NeedDetailCancelListener(final NeedDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public final void onCancel(final DialogInterface dialog)
    {
        if (this.fragment.loadTask != null && !this.fragment.loadTask.isCancelled())
        {
            this.fragment.loadTask.cancel(true);
            this.fragment.loadTask = null;
        }
    }
}
