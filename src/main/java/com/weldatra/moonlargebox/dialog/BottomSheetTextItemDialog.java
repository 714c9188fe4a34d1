/*
 * Shows a list of text choices pinned to the bottom edge at full width over a 0.4 dim, built from
 * the strings given to newInstance. The items travel in the fragment arguments, and
 * setupContentView inflates one row per item into the layout's container in list order. A row tap
 * passes the dialog, the row's text and its index to the listener; the cancel row just dismisses.
 */
package com.weldatra.moonlargebox.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with one text row per item and a "取消" row. A row click goes to the listener,
 * which closes the dialog itself.
 */
public class BottomSheetTextItemDialog extends BaseCustomDialog {

    private static final String ARG_ITEMS = "items";

    private OnTextItemClickListener mListener;

    public static BottomSheetTextItemDialog newInstance(List<String> items, OnTextItemClickListener listener) {
        BottomSheetTextItemDialog dialog = new BottomSheetTextItemDialog();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle stores string lists only in that type; later
        // changes to the caller's list do not reach the dialog.
        args.putStringArrayList(ARG_ITEMS, new ArrayList<>(items));
        dialog.setArguments(args);
        // The listener lives only in this field, not in the arguments, so a dialog rebuilt from
        // its arguments has none and its rows just dismiss.
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_bottom_sheet_text_item;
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
        LinearLayout itemsLl = findViewById(R.id.dialog_bottom_sheet_text_item_ll);
        // Missing arguments or items leave only the cancel row.
        List<String> items = getArguments() == null ? null : getArguments().getStringArrayList(ARG_ITEMS);
        if (items != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < items.size(); i++) {
                final String data = items.get(i);
                // Copied for the click closure, so, for example, the third row reports position 2
                // and its own text.
                final int position = i;
                TextView itemTv = (TextView) inflater.inflate(R.layout.dialog_bottom_sheet_text_item_row, itemsLl, false);
                itemTv.setText(data);
                itemTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onTextItemClick(BottomSheetTextItemDialog.this, data, position);
                        } else {
                            dismiss();
                        }
                    }
                });
                itemsLl.addView(itemTv);
            }
        }
        findViewById(R.id.dialog_bottom_sheet_text_item_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnTextItemClickListener {
        void onTextItemClick(DialogFragment dialog, String data, int position);
    }
}
