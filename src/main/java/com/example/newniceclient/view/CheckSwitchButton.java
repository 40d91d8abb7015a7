/*
 * Exposes the SwitchButton widget under this package's name, adding no behaviour beyond the
 * inflating constructor.
 */
package com.example.newniceclient.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvirio.android.custom.SwitchButton;

/**
 * 设置界面的开关，即 SwitchButton
 */
public class CheckSwitchButton extends SwitchButton {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
