/*
 * Shows the details of one record in one of two modes, chosen by the global type value held in
 * MyApplication. "1" fills the screen from the intent extras as a lottery-draw record, "0" as a
 * points-exchange record, and any other value leaves only the title and header. Both fill methods
 * look up the same views and read title, price, integral, image and time from the extras, but they
 * differ in which other extras they read and which rows they hide. The layout is set first because
 * every getID lookup depends on it.
 */
package com.example.newniceclient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DrawDetailsActivity extends BaseFragmentActivity{
	private TextView details_textView1,details_type,details_color,details_time;
	 /**
	  * Extras are kept as strings, and the status flags are "0"/"1" strings compared with equals,
	  * never parsed as numbers.
	  */
	 private String type,title,image,price,is_send,is_open,integral,number,lottery_num,win;
	 private long time;
	 private ImageView details_goods_image;
	 private TextView details_time_s,details_goods_name,details_goods_use,details_goods_price,details_num,winning_number,details_goods_type,details_goods_get;
	 private Bundle bundle;
	 private RelativeLayout win_num;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_draw_details);
	      // 标题栏设置
	    showTitleGoBack();
	    setTitleCenter("详情");
		// Only the exact strings "1" and "0" select a mode, and a null type simply matches neither
		// branch.
		type=MyApplication.getType_details();
		if("1".equals(type)){
			details_textView1=(TextView) getID(R.id.details_textView1);
			details_textView1.setText("我的抽奖记录");
			initView();
		}else if("0".equals(type)){
			details_textView1=(TextView) getID(R.id.details_textView1);
			details_textView1.setText("我的兑换记录");
			init();
		}
	}
	private void initView(){
		details_type=(TextView) getID(R.id.details_type);
		details_time=(TextView) getID(R.id.details_time);
		details_color=(TextView) getID(R.id.details_color);
		details_goods_name=(TextView) getID(R.id.details_goods_name);
		details_goods_use=(TextView) getID(R.id.details_goods_use);
		details_goods_price=(TextView) getID(R.id.details_goods_price);
		details_time_s=(TextView) getID(R.id.details_time_s);
		details_num=(TextView) getID(R.id.details_num);
		details_goods_image=(ImageView) getID(R.id.details_goods_image);
		winning_number=(TextView) getID(R.id.winning_number);
		details_goods_type=(TextView) getID(R.id.details_goods_type);
		win_num=(RelativeLayout) getID(R.id.win_num);
		details_goods_get=(TextView) getID(R.id.details_goods_get);
		// Assumes the launching intent carries extras, since the bundle is used at once without a
		// check.
		bundle = this.getIntent().getExtras();
		 is_open=bundle.getString("is_open");
		 win=bundle.getString("win");
		 title=bundle.getString("title");
		 price=bundle.getString("price");
		 integral=bundle.getString("integral");
		 image=bundle.getString("image");
		 is_send=bundle.getString("is_send");
		 // getLong returns 0 when the "time" key is absent, and both date labels below show the
		 // same value.
		 time=bundle.getLong("time");
         number=bundle.getString("number");
         lottery_num=bundle.getString("lottery_num");
         // Example: is_open "1", win "1", is_send "0" gives "恭喜您中奖", hides the type line and shows
         // the shipping label as "未发货". With is_open "0" the winning-number row is hidden instead.
         // Flag values outside "0"/"1" leave the visibility set by the layout.
         if("0".equals(is_open)){
        	 details_type.setText("等待开奖");
        	 win_num.setVisibility(View.GONE);
        	 details_goods_type.setVisibility(View.VISIBLE);
        	 details_goods_get.setVisibility(View.GONE);
         }else if("1".equals(is_open)){
        	 if("0".equals(win)){
        		 details_type.setText("未中奖");
        		 details_goods_type.setVisibility(View.GONE);
        		 details_goods_get.setVisibility(View.GONE);
        	 }else if("1".equals(win)){
        		 details_type.setText("恭喜您中奖");
        		 details_goods_type.setVisibility(View.GONE);
        		 details_goods_get.setVisibility(View.VISIBLE);
        		 if("0".equals(is_send)){
            		 details_goods_get.setText("未发货");
            	 }else if("1".equals(is_send)){
            		 details_goods_get.setText("已发货");
            	 }
        	 }
         }
         // The rest runs for every draw record, whatever branch was taken above.
         details_color.setText("抽奖号");
		 details_time.setText(Util.getDate(time));
         details_time_s.setText(Util.getDate(time));
         details_goods_name.setText(title);
         details_goods_price.setText("价值:￥"+price);
         details_goods_use.setText("消耗:"+integral+"积分");
         ImageLoader.getInstance().displayImage(image, details_goods_image,
				    Util.getDisplayIMGOptions());
         details_num.setText(number);
		 winning_number.setText(lottery_num);
         details_goods_type.setText("类型: 幸运抽奖");
	}
	/**
	 * The exchange mode always hides the winning-number row and the shipping label. Shipping state
	 * goes into details_num instead, styled in the title colour at size 16.
	 */
	@SuppressLint("ResourceAsColor")
	private void init(){
		details_color=(TextView) getID(R.id.details_color);
		details_type=(TextView) getID(R.id.details_type);
		details_time=(TextView) getID(R.id.details_time);
		details_goods_name=(TextView) getID(R.id.details_goods_name);
		details_goods_use=(TextView) getID(R.id.details_goods_use);
		details_goods_price=(TextView) getID(R.id.details_goods_price);
		details_time_s=(TextView) getID(R.id.details_time_s);
		details_num=(TextView) getID(R.id.details_num);
		details_goods_image=(ImageView) getID(R.id.details_goods_image);
		winning_number=(TextView) getID(R.id.winning_number);
		details_goods_type=(TextView) getID(R.id.details_goods_type);
		win_num=(RelativeLayout) getID(R.id.win_num);
		win_num.setVisibility(View.GONE);
		details_goods_get=(TextView) getID(R.id.details_goods_get);
		details_goods_get.setVisibility(View.GONE);
		bundle = this.getIntent().getExtras();
		 title=bundle.getString("title");
		 price=bundle.getString("price");
		 integral=bundle.getString("integral");
		 image=bundle.getString("image");
		 time=bundle.getLong("time");
         is_send=bundle.getString("is_send");
         details_color.setText("快递");
         details_type.setText("兑换成功");
		 details_time.setText(Util.getDate(time));
         details_time_s.setText(Util.getDate(time));
         details_goods_name.setText(title);
         details_goods_price.setText("价值:￥"+price);
         details_goods_use.setText("消耗:"+integral+"积分");
         ImageLoader.getInstance().displayImage(image, details_goods_image,
				    Util.getDisplayIMGOptions());
         // Both branches set the same size and colour and differ only in the text. Any other
         // is_send value leaves details_num as the layout defines it.
         if("0".equals(is_send)){
    		 details_num.setText("未发货");
    		 details_num.setTextSize(16);
    		 details_num.setTextColor(getResources().getColor(R.color.title_bacground));
    	 }else if("1".equals(is_send)){
    		 details_num.setText("已发货");
    		 details_num.setTextSize(16);
    		 details_num.setTextColor(getResources().getColor(R.color.title_bacground));
    	 }
         details_goods_type.setText("类型: 积分兑换");
         details_goods_type.setVisibility(View.VISIBLE);
	}
}
