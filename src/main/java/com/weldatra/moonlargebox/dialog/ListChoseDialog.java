/*
 * Builds a bottom sheet whose title, description, list adapter and optional button come from a
 * ListChoseDialogBuilder. build() only links the builder to a new dialog, and setupContentView
 * reads the builder when the view is set up, so setter calls made after build() but before showing
 * still take effect. The close icon is wired before the builder check, so it works even when no
 * builder is set.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * A bottom sheet that lists the rows of a caller's adapter under a title and a description line,
 * with an optional button below. Row clicks are the adapter's business; the close icon dismisses.
 */
public class ListChoseDialog extends BaseCustomDialog {

    /**
     * Set only by ListChoseDialogBuilder.build().
     */
    ListChoseDialogBuilder<?> builder;

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_list_chose;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public int dialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int dialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void setupContentView() {
        findViewById(R.id.dialog_list_chose_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A dialog not made by build() has no builder; only the close icon is wired and the
        // layout's own texts stay.
        if (builder == null) {
            return;
        }
        TextView titleTv = findViewById(R.id.dialog_list_chose_title_tv);
        titleTv.setText(builder.title);
        TextView descriptionTv = findViewById(R.id.dialog_list_chose_description_tv);
        descriptionTv.setText(builder.description);
        // Hidden for null as well as empty text, e.g. setDescription("") removes the line rather
        // than leaving a blank gap.
        descriptionTv.setVisibility(TextUtils.isEmpty(builder.description) ? View.GONE : View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.dialog_list_chose_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null adapter, left when setAdapter was never called, gives an empty list.
        recyclerView.setAdapter(builder.adapter);

        Button positiveBtn = findViewById(R.id.dialog_list_chose_positive_btn);
        // positiveText is null only if setPositiveButton was never called, because that setter
        // replaces an empty label with "确定".
        if (builder.positiveText == null) {
            positiveBtn.setVisibility(View.GONE);
        } else {
            positiveBtn.setText(builder.positiveText);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does not dismiss; its listener decides.
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(ListChoseDialog.this, v);
                    }
                }
            });
        }
    }

    /**
     * @param <T> the type of the rows the adapter shows
     */
    public static class ListChoseDialogBuilder<T> {
        private String title;
        private String description;
        private RecyclerView.Adapter adapter;
        private String positiveText;
        private ListChoseDialogButtonListener positiveListener;

        public ListChoseDialogBuilder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The line under the title, e.g. the amount to pay or a hint.
         */
        public ListChoseDialogBuilder<T> setDescription(String description) {
            this.description = description;
            return this;
        }

        public ListChoseDialogBuilder<T> setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public ListChoseDialogBuilder<T> setPositiveButton(String text, ListChoseDialogButtonListener listener) {
            // setPositiveButton("", l) and setPositiveButton(null, l) both give a button labelled
            // "确定"; a null listener still shows the button, but a click then does nothing.
            this.positiveText = TextUtils.isEmpty(text) ? "确定" : text;
            this.positiveListener = listener;
            return this;
        }

        public ListChoseDialog build() {
            ListChoseDialog dialog = new ListChoseDialog();
            // The builder itself is stored, not a copy, so later setter calls reach any dialog
            // built from it that is not yet set up.
            dialog.builder = this;
            return dialog;
        }
    }

    public interface ListChoseDialogButtonListener {
        void onClick(DialogFragment dialog, View view);
    }
}
