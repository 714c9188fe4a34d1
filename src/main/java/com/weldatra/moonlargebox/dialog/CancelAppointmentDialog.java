/*
 * Shows a WebView page given by URL, with a single button that dismisses the dialog. The URL
 * travels in the fragment's arguments Bundle from newInstance to setupContentView, where it is
 * loaded once the content view exists.
 */
package com.weldatra.moonlargebox.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldatra.moonlargebox.R;

/**
 * Explains a cancel reason: shows the reason's answer page, closed with "我知道了".
 */
public class CancelAppointmentDialog extends BaseCustomDialog {

    private static final String ARG_ANSWER_URL = "answer_url";

    /**
     * Use this factory rather than the constructor, because setupContentView loads nothing when
     * the arguments are absent.
     */
    public static CancelAppointmentDialog newInstance(String answerUrl) {
        CancelAppointmentDialog dialog = new CancelAppointmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ANSWER_URL, answerUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_cancel_appointment;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public void setupContentView() {
        WebView webView = findViewById(R.id.dialog_cancel_appointment_wv);
        // Links open inside the dialog rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Arguments are null only when the dialog was made without newInstance; no page is loaded
        // then.
        if (getArguments() != null) {
            webView.loadUrl(getArguments().getString(ARG_ANSWER_URL));
        }
        findViewById(R.id.dialog_cancel_appointment_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
