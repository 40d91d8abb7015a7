package com.ralvirio.android.bean;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.newniceclient.bean.TitleBean;

/**
 * One bottom tab of MainAty, made from a goods/channel entry. The icons are plain placeholders
 * in the tab colours (selected #E63955, normal #333333).
 */
public class TabItem {

	private final TitleBean bean;
	private Bitmap selectedIcon, normalIcon;

	public TabItem(TitleBean bean) {
		this.bean = bean;
	}

	public String getName() {
		return bean.getTitle();
	}

	/** goods, brands, tomorrow or user. */
	public String getType() {
		return bean.getType();
	}

	public String getNid() {
		return bean.getNid();
	}

	/** The tab's picture (header image of its goods list). */
	public String getUrl() {
		return bean.getImg();
	}

	/** The home tab has the ad header and the logo title. */
	public boolean hasHeader() {
		return bean.isHome();
	}

	public Bitmap getSelectedIcon() {
		if (selectedIcon == null) {
			selectedIcon = icon(Color.parseColor("#E63955"));
		}
		return selectedIcon;
	}

	public Bitmap getNormalIcon() {
		if (normalIcon == null) {
			normalIcon = icon(Color.parseColor("#333333"));
		}
		return normalIcon;
	}

	private static Bitmap icon(int color) {
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
