/*
 * Creates, shows and dismisses MoonBoxProgressDialog. getProgressDialog only builds the dialog and
 * does not show it. The show and close helpers do nothing when given null, so callers can pass a
 * dialog that was never built.
 */
package com.weldatra.moonlargebox.utils;

import android.content.Context;

import com.weldatra.moonlargebox.dialog.MoonBoxProgressDialog;

public class ProgressDialogUtils {

    public static void closeProgressDialog(MoonBoxProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static MoonBoxProgressDialog getProgressDialog(Context context, String msg, boolean isCancelable) {
        MoonBoxProgressDialog progressDialog = new MoonBoxProgressDialog(context);
        progressDialog.setLoadingText(msg);
        progressDialog.setCancelable(isCancelable);
        return progressDialog;
    }

    public static void showProgressDialog(MoonBoxProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

}
