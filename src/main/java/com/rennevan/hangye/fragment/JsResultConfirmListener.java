/*
 * Confirms the wrapped JavaScript result whenever the dialog it listens to is clicked, whichever
 * button it was; the client reference is only stored.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultConfirmListener implements DialogInterface.OnClickListener {

   JsResultConfirmListener(AlertWebChromeClient client, JsResult jsResult)
     {
         owner = client;
         result = jsResult;
     }

    public final void onClick(DialogInterface dialog, int which)
     {
         result.confirm();
     }

    private final JsResult result;
    final AlertWebChromeClient owner;
}
