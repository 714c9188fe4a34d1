/*
 * Builds the prefix and link as one spannable text, puts a ClickableSpan on the link part only,
 * and sets up the TextView so taps reach that span.
 */
package com.weldatra.moonlargebox.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * "I agree to the <agreement>" texts: the prefix stays plain, the agreement name is a tappable link
 * in the app's primary colour.
 */
public class SpanAgrementStyleUtils {

    public interface OnSpanClickListener {
        void onClick(View view);
    }

    public static void setAgreementStyle(TextView textView, String prefix, String linkText, final OnSpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        int start = builder.length();
        builder.append(linkText);
        // The colour is read once here and then reused on every redraw of the span.
        final int linkColor = ContextCompat.getColor(textView.getContext(), R.color.colorPrimary);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                // Drawn in the link colour but without the underline a ClickableSpan has by
                // default.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is transparent, so a tap shows no coloured block behind the
        // link.
        textView.setHighlightColor(0);
    }
}
