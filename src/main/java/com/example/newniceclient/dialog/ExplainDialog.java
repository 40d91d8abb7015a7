/*
 * Plain Dialog whose content is the dialog_explain layout, set in onCreate so the layout is
 * inflated when the dialog is first shown.
 */
package com.example.newniceclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralvirio.android.R;

/**
 * 积分说明对话框
 */
public class ExplainDialog extends Dialog {

	public ExplainDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_explain);
	}
}
