/*
 * Shows a blocking circular progress dialog built from layout_dialog in the CircleDialogStyle
 * theme. showCircleDialog must be called before closeCircleDialog, because the dialog only exists
 * once shown.
 */
package com.example.newniceclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvirio.android.R;

public class CircleProgressDialog {
	
	Context context;
	Dialog mDialog;
	
	public CircleProgressDialog(Context context){
		this.context = context;
	}		
	
	public void showCircleDialog(){
		// Each call builds a new Dialog and stores it in mDialog, which closeCircleDialog later
		// dismisses.
		mDialog = new Dialog(context,R.style.CircleDialogStyle);
		View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
		mDialog.setContentView(mContentView);
		// Back presses cannot dismiss it, so it stays up until closeCircleDialog runs.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	public void closeCircleDialog(){
		mDialog.dismiss();
	}
}
