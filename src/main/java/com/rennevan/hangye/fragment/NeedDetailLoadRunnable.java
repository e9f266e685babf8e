/*
 * Fetches the need-detail text off the UI thread and hands it to the fragment's handler as message
 * 0, with the ResponseInfo in the bundle under "info". When online it asks HttpHelper for the
 * fragment's url. When offline it builds a response with status -2 and fills its content from
 * QuickHttpClient's cache for the same url. Nothing is sent if the host activity is gone or the
 * online fetch returns null.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

final class NeedDetailLoadRunnable implements Runnable
{
    final NeedDetailFragment fragment;

    public NeedDetailLoadRunnable(final NeedDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        if (this.fragment.getHostActivity() != null)
        {
            ResponseInfo info = null;
            if (NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity()))
            {
                this.fragment.getHostActivity();
                info = HttpHelper.getText(this.fragment.url);
            }
            else
            {
                // offline: fall back to the cached response
                info = new ResponseInfo();
                info.setStatus(-2);
                this.fragment.getHostActivity();
                // The cache is initialised before it is read, on every offline run.
                QuickHttpClient.initCache();
                info.setContent(QuickHttpClient.getCacheContent(this.fragment.url));
            }
            if (info != null)
            {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putParcelable("info", info);
                message.setData(data);
                message.what = 0;
                // The handler receives the message on its own thread, so the fragment reads the
                // result there rather than on this worker thread.
                this.fragment.handler.sendMessage(message);
            }
        }
        return;
    }
}
