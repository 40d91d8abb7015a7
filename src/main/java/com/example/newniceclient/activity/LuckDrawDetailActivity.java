/*
 * Shows one lottery item, lets the user draw, and shows the item's draw records in a child
 * fragment. The item arrives serialized in the "data" extra, and its id drives both requests.
 * getData loads the detail and hands it to showDetail. getSubmit performs a draw and then calls
 * getData again, so the counts and records refresh. The draw button first checks for a stored uid;
 * without one it opens the login screen with isBack set instead of drawing.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.LotteryInfo;
import com.example.newniceclient.bean.LuckDrawBean;
import com.example.newniceclient.bean.LuckDrawDetailBean;
import com.example.newniceclient.bean.lottery_ask;
import com.example.newniceclient.fragment.RecordFragment;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运抽奖详情: the lottery item from the "data" extra, its detail, its draw records and the draw
 * button.
 */
public class LuckDrawDetailActivity extends BaseFragmentActivity {

	private LuckDrawBean mLuckDrawBean;
	private ImageView luckdraw_detail_image;
	private TextView luckdraw_detail_title, luckdraw_detail_integral,
			luckdraw_detail_num, luckdraw_detail_content;
	private Button luckdraw_detail_submit;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_luckdraw_detail);
		setTitleCenter("抽奖详情");
		showTitleGoBack();
		// Must be set before getData runs below, since both requests read its id.
		mLuckDrawBean = (LuckDrawBean) getIntent().getSerializableExtra("data");
		luckdraw_detail_image = (ImageView) getID(R.id.luckdraw_detail_image);
		luckdraw_detail_title = (TextView) getID(R.id.luckdraw_detail_title);
		luckdraw_detail_integral = (TextView) getID(R.id.luckdraw_detail_integral);
		luckdraw_detail_num = (TextView) getID(R.id.luckdraw_detail_num);
		luckdraw_detail_content = (TextView) getID(R.id.luckdraw_detail_content);
		luckdraw_detail_submit = (Button) getID(R.id.luckdraw_detail_submit);
		luckdraw_detail_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty uid means no user is logged in; the login screen is opened with isBack
				// true instead of submitting.
				String uid = Util.getUid(getActivity());
				if (uid.isEmpty()) {
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isBack", true);
					ActivityUtil.next(getActivity(), LoginActivity.class, mBundle);
				} else {
					getSubmit(uid);
				}
			}
		});
		getData();
	}

	private void getData() {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		// The uid, which may be empty, is sent with the detail request too.
		mOperate.getLuckDrawDetail(mLuckDrawBean.getId(), Util.getUid(this), v,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						// Parsing is left to resolveLuckDrawDetail; a null bean leaves the screen
						// as it is.
						JSonUtil mJSonUtil = new JSonUtil();
						LuckDrawDetailBean mBean = mJSonUtil.resolveLuckDrawDetail(
								getActivity(), content);
						if (mBean != null) {
							showDetail(mBean);
						}
					}
				});
	}

	private void showDetail(LuckDrawDetailBean mBean) {
		ImageLoader.getInstance().displayImage(mBean.getImage(),
				luckdraw_detail_image, Util.getDisplayIMGOptions());
		luckdraw_detail_title.setText(mBean.getTitle());
		// Shows the cost per draw, e.g. an integral of 50 gives "50积分/次".
		luckdraw_detail_integral.setText(mBean.getIntegral() + "积分/次");
		luckdraw_detail_num.setText("已参与" + mBean.getJoin_num() + "人次  中奖名额"
				+ mBean.getWinning_num());
		luckdraw_detail_content.setText(mBean.getRule() + "\n" + mBean.getContent());
		// 抽奖记录
		ArrayList<LotteryInfo> mInfosList = new ArrayList<LotteryInfo>();
		if (mBean.getmInfosList() != null) {
			mInfosList.addAll(mBean.getmInfosList());
		}
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("list", mInfosList);
		RecordFragment mFragment = new RecordFragment();
		mFragment.setArguments(mBundle);
		// Replacing rather than adding keeps a single record fragment after each refresh;
		// commitAllowingStateLoss lets the commit proceed even if the reply arrives after the
		// activity has saved its state.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.luckdraw_detail_record, mFragment)
				.commitAllowingStateLoss();
	}

	private void getSubmit(String uid) {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.getLuckDraw(mLuckDrawBean.getId(), uid, v,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						try {
							ParserJsonUtil json = new ParserJsonUtil();
							lottery_ask mAsk = json.goods_lottery(new JSONObject(content));
							// An empty errorMsg is read as a successful draw and the drawn number
							// is shown; otherwise the message itself is shown.
							if (TextUtils.isEmpty(mAsk.getErrorMsg())) {
								Toast.makeText(getActivity(), "抽奖号码: " + mAsk.getNumber(),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), mAsk.getErrorMsg(),
										Toast.LENGTH_SHORT).show();
							}
							// Reloads the detail after either outcome so the join count and
							// records reflect the draw.
							getData();
						} catch (JSONException e) {
							// When the content is not valid JSON, the request's result text is
							// shown instead.
							Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
