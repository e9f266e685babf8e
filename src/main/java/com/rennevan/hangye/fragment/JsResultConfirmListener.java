package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultConfirmListener implements DialogInterface.OnClickListener {

   JsResultConfirmListener(AlertWebChromeClient client, JsResult jsresult)
     {
         owner = client;
         result = jsresult;
     }

    public final void onClick(DialogInterface dialoginterface, int i)
     {
         result.confirm();
     }

    private final JsResult result;
    final AlertWebChromeClient owner;
}
