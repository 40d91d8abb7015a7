/*
 * Re-exposes the SwitchButton styleable array from this package's R.
 */
package com.ralvirio.android;

public class AttrStyleables {

	public static final int[] SwitchButton = R.styleable.SwitchButton;
}
