// Stand-in for the Alibaba SDK's ItemService: no Taobao trade page here, so every purchase ends unpaid (user cancel).
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.Map;

public class ItemService {

	public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback, Object uiSettings,
			long itemId, int itemType, Map<String, String> exParams, TaokeParams taokeParams) {
		callback.onFailure(ResultCode.USER_CANCEL.code, ResultCode.USER_CANCEL.message);
	}
}
