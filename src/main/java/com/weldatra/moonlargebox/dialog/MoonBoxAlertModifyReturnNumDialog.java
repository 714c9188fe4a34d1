/*
 * Lets the user edit a count in a text field and returns the new value as a string through the
 * nested Builder's listeners. build() hands the Builder itself to the dialog. setupContentView
 * copies the starting count into the field, puts the cursor at its end, and then attaches a
 * watcher that strips leading zeros and turns an empty field into "0". Both buttons dismiss the
 * dialog first; cancel reports an empty string and submit reports the field's text with spaces
 * removed.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;

/**
 * 直接修改返回条数
 */
public class MoonBoxAlertModifyReturnNumDialog  extends BaseCustomDialog {

	@BindView(R.id.alert_modify_return_num_et)
	EditText mReturnNumEt;

	@BindView(R.id.alert_cancel_btn)
	Button mCancelBtn;

	@BindView(R.id.alert_submit_btn)
	Button mSubmitBtn;

	Builder builder;

	/**
	 * Each pass strips one leading zero when the text has more than one character, and refills an
	 * empty field with "0" with the cursor after it. Every edit made here changes the text again
	 * and so re-enters afterTextChanged: "007" becomes "07" and then "7". Clearing the field gives
	 * "0", which is left alone because its length is 1.
	 */
	private void addTextWatcher() {
		this.mReturnNumEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// 去掉开头的0，输入为空时显示0
				String text = s.toString();
				// text still holds the value from before the replace below, so the empty check
				// that follows sees the original input.
				if (s.toString().length() > 1) {
					if (text.startsWith("0")) {
						s.replace(0, 1, "");
					}
				}
				if (TextUtils.isEmpty(text)) {
					MoonBoxAlertModifyReturnNumDialog.this.mReturnNumEt.setText("0");
					MoonBoxAlertModifyReturnNumDialog.this.mReturnNumEt.setSelection("0".length());
				}
			}
		});
	}

	/**
	 * Removes every space, then trims any other leading or trailing whitespace, so " 1 2 " yields
	 * "12"; the result is not checked to be a number.
	 */
	public String getReturnNum() {
		return this.mReturnNumEt.getText().toString().replaceAll(" ", "").trim();
	}

	@Override
	public int dialogContentViewLayoutId() {
		return R.layout.dialog_moonbox_alert_modify_return_num;
	}

	@Override
	public float translucentAlpha() {
		return 0.4f;
	}

	@Override
	public void setupContentView() {
		// A dialog the system recreates has no builder: it keeps the layout's texts and no listeners.
		if (this.builder == null) {
			return;
		}
		// The starting count is set before the watcher is attached, so it appears exactly as
		// given, leading zeros included.
		this.mReturnNumEt.setText(this.builder.text);
		// The cursor position comes from this value's length, so the Builder's text must be
		// non-null when the dialog is set up.
		this.mReturnNumEt.setSelection(this.builder.text.length());
		
		this.addTextWatcher();

		this.setCancelable(this.builder.cancelable);

		this.mCancelBtn.setText(this.builder.cancelText);
		this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoonBoxAlertModifyReturnNumDialog.this.dismiss();
				if (MoonBoxAlertModifyReturnNumDialog.this.builder.cancelListener != null) {
					MoonBoxAlertModifyReturnNumDialog.this.builder.cancelListener.onClick(MoonBoxAlertModifyReturnNumDialog.this, v, "");
				}
			}
		});

		this.mSubmitBtn.setText(this.builder.submitText);
		this.mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoonBoxAlertModifyReturnNumDialog.this.dismiss();
				if (MoonBoxAlertModifyReturnNumDialog.this.builder.submitListener != null) {
					// The submitted value is read from the field at click time, after any changes
					// the watcher made.
					MoonBoxAlertModifyReturnNumDialog.this.builder.submitListener.onClick(MoonBoxAlertModifyReturnNumDialog.this, v, MoonBoxAlertModifyReturnNumDialog.this.getReturnNum());
				}
			}
		});
	}

	@Override
	public int x() {
		return super.x();
	}

	public static class Builder {
		/**
		 * 当前条数
		 */
		private String text;

		/**
		 * 取消按钮文字
		 */
		private String cancelText;

		/**
		 * 确定按钮文字
		 */
		private String submitText;
		
		/**
		 * 能否点击外部关闭
		 */
		private boolean cancelable;

		/**
		 * 取消监听器
		 */
		private ClickListener cancelListener;

		/**
		 * 确定监听器
		 */
		private ClickListener submitListener;

		/**
		 * 设置当前条数
		 */
		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		/**
		 * 设置取消监听器
		 */
		public Builder setCancelButton(String cancelText, ClickListener listener) {
			// A null or empty label becomes the default; the listener may be null.
			this.cancelText = TextUtils.isEmpty(cancelText) ? "取消" : cancelText;
			this.cancelListener = listener;
			return this;
		}

		/**
		 * 设置确认监听器
		 */
		public Builder setSubmitButton(String submitText, ClickListener listener) {
			this.submitText = TextUtils.isEmpty(submitText) ? "确定" : submitText;
			this.submitListener = listener;
			return this;
		}

		/**
		 * 设置能否点击外部关闭
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 创建Dialog对象
		 */
		public MoonBoxAlertModifyReturnNumDialog build() {
			MoonBoxAlertModifyReturnNumDialog dialog = new MoonBoxAlertModifyReturnNumDialog();
			// The dialog keeps this Builder by reference, not a copy of its values.
			dialog.builder = this;
			return dialog;
		}
	}
	
	public interface ClickListener {
		public void onClick(DialogFragment dialog, View v, String text);
	}
}
