/*
 * Asks the user for a line of text under a title and returns it through one of two listeners set
 * on the nested Builder. build() gives the dialog the Builder itself, and setupContentView reads
 * it to set the title, cancelability and button labels and to attach the click handlers. Cancel
 * dismisses and reports an empty string. Submit reports the trimmed input and leaves the dialog
 * open, so the submit listener decides whether to close it, for example after checking the text.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;

public class MoonBoxAlertInputDialog  extends BaseCustomDialog {

	@BindView(R.id.dialog_moonbox_alert_sms_code_title_tv)
	TextView mTitleTv;

	@BindView(R.id.alert_input_store_mobile_et)
	EditText mInputStoreMobileEt;

	@BindView(R.id.alert_input_cancel_btn)
	Button mInputCancelBtn;

	@BindView(R.id.alert_input_submit_btn)
	Button mInputSubmitBtn;

	Builder builder;

	/**
	 * Trims leading and trailing whitespace, so "  abc " yields "abc" and input of only spaces
	 * yields an empty string; the views must already be bound.
	 */
	public String getInputText() {
		return this.mInputStoreMobileEt.getText().toString().trim();
	}

	@Override
	public int dialogContentViewLayoutId() {
		return R.layout.dialog_moonbox_alert_input;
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
		this.mTitleTv.setText(this.builder.title);

		this.setCancelable(this.builder.cancelable);

		this.mInputCancelBtn.setText(this.builder.cancelText);
		this.mInputCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoonBoxAlertInputDialog.this.dismiss();
				if (MoonBoxAlertInputDialog.this.builder.cancelListener != null) {
					// Cancel always reports an empty string, never the typed text.
					MoonBoxAlertInputDialog.this.builder.cancelListener.onClick(MoonBoxAlertInputDialog.this, v, "");
				}
			}
		});

		this.mInputSubmitBtn.setText(this.builder.submitText);
		this.mInputSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (MoonBoxAlertInputDialog.this.builder.submitListener != null) {
					MoonBoxAlertInputDialog.this.builder.submitListener.onClick(MoonBoxAlertInputDialog.this, v, MoonBoxAlertInputDialog.this.getInputText());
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
		 * 标题
		 */
		private String title;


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
		 * 设置标题
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置取消监听器
		 */
		public Builder setCancelButton(String cancelText, ClickListener listener) {
			// A null or empty label becomes the default text; the listener may be null.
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
		public MoonBoxAlertInputDialog build() {
			MoonBoxAlertInputDialog dialog = new MoonBoxAlertInputDialog();
			// The Builder is shared, not copied, so its later setter calls still reach this dialog
			// until its views are set up.
			dialog.builder = this;
			return dialog;
		}
	}
	
	public interface ClickListener {
		public void onClick(DialogFragment dialog, View v, String text);
	}
}
