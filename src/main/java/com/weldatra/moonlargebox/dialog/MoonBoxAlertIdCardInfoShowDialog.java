/*
 * Shows a person's name, sex and ID-card number in a dialog with a title and two buttons, all set
 * through the nested Builder. The Builder collects texts, cancelability and two listeners, and
 * build() hands the Builder itself to a new dialog rather than copying its values.
 * setupContentView later reads that Builder to fill the bound views and wire the buttons, so
 * Builder changes made after build() but before the views are set up still appear. Each button
 * dismisses the dialog first and then calls its listener, if one was given, with the dialog and
 * the clicked view.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;

/**
 * 显示身份证信息
 */
public class MoonBoxAlertIdCardInfoShowDialog  extends BaseCustomDialog {

	@BindView(R.id.dialog_moonbox_id_card_info_title_tv)
	TextView mTitleTv;

	@BindView(R.id.alert_id_card_info_cancel_btn)
	Button mCancelBtn;

	@BindView(R.id.alert_id_card_info_submit_btn)
	Button mSubmitBtn;

	@BindView(R.id.alert_id_card_info_name_tv)
	TextView mNameTv;

	@BindView(R.id.alert_id_card_info_sex_tv)
	TextView mSexTv;

	@BindView(R.id.alert_id_card_info_no_tv)
	TextView mNoTv;

	/**
	 * Set only by Builder.build(); null means the dialog was not made through the Builder.
	 */
	Builder builder;

	@Override
	public int dialogContentViewLayoutId() {
		return R.layout.dialog_moonbox_alert_id_card_show;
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
		this.mNameTv.setText(this.builder.name);
		this.mSexTv.setText(this.builder.sex);
		this.mNoTv.setText(this.builder.idNo);

		// If setCancelable was never called on the Builder, this passes false, the Java default
		// for the field.
		this.setCancelable(this.builder.cancelable);

		this.mCancelBtn.setText(this.builder.cancelText);
		this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed whether or not a listener was given, so a null listener
				// makes this button a plain close button.
				MoonBoxAlertIdCardInfoShowDialog.this.dismiss();
				if (MoonBoxAlertIdCardInfoShowDialog.this.builder.cancelListener != null) {
					MoonBoxAlertIdCardInfoShowDialog.this.builder.cancelListener.onClick(MoonBoxAlertIdCardInfoShowDialog.this, v);
				}
			}
		});

		this.mSubmitBtn.setText(this.builder.submitText);
		this.mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoonBoxAlertIdCardInfoShowDialog.this.dismiss();
				if (MoonBoxAlertIdCardInfoShowDialog.this.builder.submitListener != null) {
					MoonBoxAlertIdCardInfoShowDialog.this.builder.submitListener.onClick(MoonBoxAlertIdCardInfoShowDialog.this, v);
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

		private String idNo;
		private String sex;
		private String name;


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
			// A null or empty label falls back to the default text, so setCancelButton(null,
			// listener) still gives a labelled button; the listener may be null.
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
		 * 设置身份证号
		 */
		public Builder setIdNo(String idNo) {
			this.idNo = idNo;
			return this;
		}

		/**
		 * 设置性别
		 */
		public Builder setSex(String sex) {
			this.sex = sex;
			return this;
		}

		/**
		 * 设置姓名
		 */
		public Builder setName(String name) {
			this.name = name;
			return this;
		}


		/**
		 * 创建Dialog对象
		 */
		public MoonBoxAlertIdCardInfoShowDialog build() {
			MoonBoxAlertIdCardInfoShowDialog dialog = new MoonBoxAlertIdCardInfoShowDialog();
			// The dialog keeps a reference to this Builder, so one Builder built twice drives both
			// dialogs.
			dialog.builder = this;
			return dialog;
		}
	}
	
	/**
	 * Callbacks receive the dialog as a DialogFragment together with the clicked button.
	 */
	public interface ClickListener {
		public void onClick(DialogFragment dialog, View v);
	}
}
