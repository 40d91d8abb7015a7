/*
 * Shows the user's points page: a list of point records framed by an inflated header and footer,
 * three total labels, and a title bar whose right button opens an explanation dialog.
 * setContentView builds the views and then calls getData, which requests the data with the user id
 * and app version code. The listener parses the JSON, fills the labels and attaches a new
 * IntegralAdapter over mList. The labels and list are looked up before getData runs because the
 * listener writes into them.
 */
package com.example.newniceclient.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.IntegralAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.Integral;
import com.example.newniceclient.dialog.ExplainDialog;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends BaseFragmentActivity {
	private ListView integral_list;
	private TextView integral_in,integral_out,integral_total;
	/**
	 * Backing list for the adapter; each handled response appends to it rather than replacing it.
	 */
	private List<Integral> mList=new ArrayList<Integral>();
	private IntegralAdapter adapter;
	@Override
	public void setContentView() {
		setContentView(R.layout.layout_integral);
		integral_list=(ListView) getID(R.id.integral_list);
		LinearLayout integral_header= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.integral_header, null);
		// Header and footer are added before any adapter is set, which happens only later in the
		// listener; ListView on older platforms requires this order.
		integral_list.addHeaderView(integral_header);
		LinearLayout integral_footer= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.integral_footer, null);
		integral_list.addFooterView(integral_footer);
		integral_in=(TextView) getID(R.id.integral_in);
		integral_out=(TextView) getID(R.id.integral_out);
		integral_total=(TextView) getID(R.id.integral_total);
		getData();
		showTitleGoBack();
		setTitleCenter("我的积分");
		setTitleRight("说明", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExplainDialog mDialog=new ExplainDialog(IntegralActivity.this);
				// The no-title feature is requested before show(), since window features cannot be
				// requested once the dialog's content exists.
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window w=mDialog.getWindow();
				w.setBackgroundDrawableResource(android.R.color.white);
				w.setGravity(Gravity.BOTTOM);
				w.setWindowAnimations(R.style.dialog_animation); // 添加动画
				// Zero decor padding together with MATCH_PARENT width makes the dialog span the
				// full screen width at the bottom.
				w.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp=w.getAttributes();
				lp.width=WindowManager.LayoutParams.MATCH_PARENT;
				lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
				w.setAttributes(lp);
				mDialog.show();
			}
		});
	}
	private void getData() {
		String v_code=String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate http=new HttpOperate();
		http.getIntegral(Util.getUid(this), v_code, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int code, String json, String errorMsg) {
				Log.d("tag++",json);
				ParserJsonUtil parser=new ParserJsonUtil();
				try {
					List<Integral> inList=new ArrayList<Integral>();
					JSONObject mJson=new JSONObject(json);
					Boolean err=mJson.getBoolean("err");
					String errorMsgs=mJson.getString("errorMsg");
					JSONObject dataJson=mJson.getJSONObject("data");
					int integral=dataJson.getInt("integral");
					// The labels and list are filled only when err is true; a false err leaves the
					// page empty.
					if(err){
						inList=parser.Integral(mJson);
						// Monthly totals are read from data itself, so an empty log shows them too.
						integral_in.setText(dataJson.getInt("month_add")+"");
						integral_out.setText(dataJson.getInt("month_minus")+"");
						integral_total.setText(integral+"");
						mList.addAll(inList);
						adapter=new IntegralAdapter(IntegralActivity.this,mList);
						integral_list.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
