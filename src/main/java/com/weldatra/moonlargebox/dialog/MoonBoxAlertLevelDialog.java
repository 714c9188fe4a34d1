/*
 * Shows a prompt with a title, body text, an OK button, an optional cancel label and an optional
 * close icon, all taken from the nested Builder when setupContentView runs. build() hands the
 * Builder to the dialog, which reads it later instead of copying it. OK and cancel dismiss the
 * dialog and then call their listener if one is set; the close icon only dismisses. Unlike the
 * sibling dialogs, this Builder has no cancelable option, and the dialog never calls
 * setCancelable.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.moonlargebox.R;

/**
 * 标准提示框
 */
public class MoonBoxAlertLevelDialog extends BaseCustomDialog {

	@BindView(R.id.tv_alert_title)
	TextView mTvTitle;

	@BindView(R.id.tv_alert_content)
	TextView mTvContent;

	@BindView(R.id.abtn_ok)
	AlphaButton mAbtnOk;

	@BindView(R.id.tv_alert_cancel)
	TextView mTvCancel;

	@BindView(R.id.iv_alert_close)
	ImageView mTvClose;

	Builder builder;

	@Override
	public int dialogContentViewLayoutId() {
		return R.layout.dialog_moonbox_alert_level;
	}

	@Override
	public float translucentAlpha() {
		return 0.4f;
	}

	@Override
	public void setupContentView() {
		// Without a Builder the views keep what the layout defines, and no click handlers are
		// attached.
		if(builder == null){
			return;
		}

		// GONE rather than INVISIBLE, so a hidden close icon takes no space in the layout.
		if(this.builder.closeVisible){
			this.mTvClose.setVisibility(View.VISIBLE);
		}else{
			this.mTvClose.setVisibility(View.GONE);
		}

		// The handler is attached even when the icon is hidden; it calls no listener.
		mTvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoonBoxAlertLevelDialog.this.dismiss();
			}
		});


		this.mTvTitle.setText(this.builder.title);

		this.mTvContent.setText(this.builder.content);

		this.mAbtnOk.setText(this.builder.okText);
		this.mAbtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoonBoxAlertLevelDialog.this.dismiss();
				if (MoonBoxAlertLevelDialog.this.builder.okListener != null) {
					MoonBoxAlertLevelDialog.this.builder.okListener.onClick(MoonBoxAlertLevelDialog.this, v);
				}
			}
		});

		// The cancel label is hidden only if setCancelButton was never called, because that method
		// turns an empty label into the default and leaves cancelText non-empty. For example,
		// setCancelButton(null, null) still shows the default label, and a click on it only
		// dismisses.
		if(TextUtils.isEmpty(this.builder.cancelText) && this.builder.cancelListener == null) {
			this.mTvCancel.setVisibility(View.GONE);
		}else {
			this.mTvCancel.setText(this.builder.cancelText);
			this.mTvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MoonBoxAlertLevelDialog.this.dismiss();
					if (MoonBoxAlertLevelDialog.this.builder.cancelListener != null) {
						MoonBoxAlertLevelDialog.this.builder.cancelListener.onClick(MoonBoxAlertLevelDialog.this, v);
					}
				}
			});
		}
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
		 * 内容
		 */
		private String content;

		/**
		 * 关闭按钮显示隐藏
		 */
		private boolean closeVisible;

		/**
		 * 取消按钮文字
		 */
		private String cancelText;

		/**
		 * OK按钮文字
		 */
		private String okText;
		
		/**
		 * 取消监听器
		 */
		private ClickListener cancelListener;

		/**
		 * OK监听器
		 */
		private ClickListener okListener;

		/**
		 * 设置标题
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置内容
		 */
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		/**
		 * 设置取消监听器
		 */
		public Builder setCancelButton(String cancelText, ClickListener listener) {
			// A null or empty label becomes the default, which keeps the cancel view visible in
			// setupContentView.
			this.cancelText = TextUtils.isEmpty(cancelText) ? "取  消" : cancelText;
			this.cancelListener = listener;
			return this;
		}

		/**
		 * 设置确认监听器
		 */
		public Builder setOkButton(String okText, ClickListener listener) {
			// If this is never called, okText stays null, yet OK still dismisses the dialog when
			// clicked.
			this.okText = TextUtils.isEmpty(okText) ? "确  定" : okText;
			this.okListener = listener;
			return this;
		}

		/**
		 * 创建Dialog对象
		 */
		public MoonBoxAlertLevelDialog build() {
			MoonBoxAlertLevelDialog dialog = new MoonBoxAlertLevelDialog();
			dialog.builder = this;
			return dialog;
		}
	}
	
	public interface ClickListener {
		public void onClick(DialogFragment dialog, View v);
	}
}
