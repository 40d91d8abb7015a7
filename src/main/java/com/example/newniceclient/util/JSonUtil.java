/*
 * Turns JSON response strings into bean objects and lists for the points mall, lucky draw,
 * comments, brands, feedback, addresses, categories, ads, gifts and exchanges, and writes system
 * settings into SharedPreferences. Each method builds a fresh JSONObject from its string, reaches
 * the "data" member (an object or an array, depending on the method) and copies named fields into
 * setters. The methods share no state, so they can be called in any order and on any instance.
 * Parse errors are caught and printed rather than thrown, so callers get whatever was built before
 * the failure: an empty or shorter list, a partly filled bean, or in one case null.
 */
package com.example.newniceclient.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.newniceclient.bean.Ad;
import com.example.newniceclient.bean.Brand;
import com.example.newniceclient.bean.CashInfo;
import com.example.newniceclient.bean.Comment;
import com.example.newniceclient.bean.DeliveryAddressBean;
import com.example.newniceclient.bean.Exchange;
import com.example.newniceclient.bean.FeedbackBean;
import com.example.newniceclient.bean.LotteryInfo;
import com.example.newniceclient.bean.LuckDrawBean;
import com.example.newniceclient.bean.LuckDrawDetailBean;
import com.example.newniceclient.bean.MyGift;
import com.example.newniceclient.bean.PointsMallBean;
import com.example.newniceclient.bean.PointsMallDetail;
import com.example.newniceclient.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so a new instance per call behaves exactly like a shared one. Each parser reads
 * every key with a strict getter that throws JSONException when the key is absent, which is why
 * one missing key stops the rest of a method's work.
 */
public class JSonUtil {

	/**
	 * 解析对象详细信息
	 * @param context
	 * @param json
	 * @return
	 */
	public PointsMallDetail resolvePointsMallDetail(Context context , String json){
		// The bean is created inside the try before any parsing, so this method never returns
		// null; unparsable input yields an empty PointsMallDetail.
		PointsMallDetail mPointsMallDetail = null ;
		try {
			mPointsMallDetail = new PointsMallDetail();
			// rule and flow sit directly under "data", while the product fields sit one level
			// deeper under "data.detail".
			JSONObject mJson = new JSONObject(json);
			JSONObject mData = mJson.getJSONObject("data");
			String rule = mData.getString("rule");
			String flow = mData.getString("flow");	
			mPointsMallDetail.setRule(rule);
			mPointsMallDetail.setFlow(flow);	
			JSONObject mDetail = mData.getJSONObject("detail");
			String id = mDetail.getString("id");
			// The attr array is fetched here but only converted into strings after the cash_info
			// loop, so if cash_info is missing or bad, attr is never set on the bean.
			JSONArray attr = mDetail.getJSONArray("attr");
			String title = mDetail.getString("title");
			String price = mDetail.getString("price");
			String integral = mDetail.getString("integral");
			// All detail keys are read before any detail setter runs, so if, for example,
			// "overtime" is absent, rule and flow are already set but id through shop_state all
			// stay unset.
			String shop_num = mDetail.getString("shop_num");
			String cash_num = mDetail.getString("cash_num");
			String addtime = mDetail.getString("addtime");
			String begintime = mDetail.getString("begintime");
			String overtime = mDetail.getString("overtime");
			String upimg = mDetail.getString("upimg");
			String image = mDetail.getString("image");
			String category_id = mDetail.getString("category_id");
			String urlid = mDetail.getString("urlid");
			String detail_id = mDetail.getString("detail_id");
			String content = mDetail.getString("content");
			String list_id = mDetail.getString("list_id");
			String shop_state = mDetail.getString("shop_state");
			mPointsMallDetail.setId(id);
			mPointsMallDetail.setTitle(title);
			mPointsMallDetail.setPrice(price);
			mPointsMallDetail.setIntegral(integral);
			mPointsMallDetail.setShop_num(shop_num);
			mPointsMallDetail.setCash_num(cash_num);
			mPointsMallDetail.setAddtime(addtime);
			mPointsMallDetail.setBegintime(begintime);
			mPointsMallDetail.setOvertime(overtime);
			mPointsMallDetail.setUpimg(upimg);
			mPointsMallDetail.setImage(image);
			mPointsMallDetail.setCategory_id(category_id);
			mPointsMallDetail.setUrlid(urlid);
			mPointsMallDetail.setDetail_id(detail_id);
			mPointsMallDetail.setContent(content);
			mPointsMallDetail.setList_id(list_id);
			mPointsMallDetail.setShop_state(shop_state);
			JSONArray mArray = mData.getJSONArray("cash_info");
			List<CashInfo> mCashInfosList = new ArrayList<CashInfo>();
			// Each cash_info entry becomes one CashInfo. Keys that repeat names from the detail
			// object (list_id, price, image, urlid, id, integral) go into the *_user setters, so
			// the entry and the product keep separate values.
			for(int i = 0 ; i < mArray.length() ; i ++){
				JSONObject mJsonObject = mArray.getJSONObject(i);
				CashInfo mInfo = new CashInfo();			
				String user_name = mJsonObject.getString("user_name");
				String user_id = mJsonObject.getString("user_id");
				String list_id_user = mJsonObject.getString("list_id");
				String list_title = mJsonObject.getString("list_title");
				String price_user = mJsonObject.getString("price");
				String image_user = mJsonObject.getString("image");
				String is_report = mJsonObject.getString("is_report");
				String is_send = mJsonObject.getString("is_send");
				String agent = mJsonObject.getString("agent");
				String urlid_user = mJsonObject.getString("urlid");
				String id_user = mJsonObject.getString("id");
				String time = mJsonObject.getString("time");
				String shop_attr = mJsonObject.getString("shop_attr");
				String integral_user = mJsonObject.getString("integral");
				String is_success = mJsonObject.getString("is_success");
				mInfo.setUser_name(user_name);
				mInfo.setUser_name(user_name);
				mInfo.setUser_id(user_id);
				mInfo.setList_id_user(list_id_user);
				mInfo.setList_title(list_title);
				mInfo.setPrice_user(price_user);
				mInfo.setImage_user(image_user);
				mInfo.setIs_report(is_report);
				mInfo.setIs_send(is_send);
				mInfo.setAgent(agent);
				mInfo.setUrlid_user(urlid_user);
				mInfo.setId_user(id_user);
				mInfo.setTime(time);
				mInfo.setShop_attr(shop_attr);
				mInfo.setIntegral_user(integral_user);
				mInfo.setIs_success(is_success);
				// An entry is added only after all of its keys are read. A bad entry ends the
				// loop, and because the jump goes straight to the catch, the list built so far is
				// never attached to the bean.
				mCashInfosList.add(mInfo);
			}
			mPointsMallDetail.setmCashInfosList(mCashInfosList);

			List<String> attrList = new ArrayList<String>();
			for(int i = 0 ; i < attr.length() ; i ++){
				// Logs every attr element before storing it, so a long attr array produces one log
				// line per element.
				LogUtil.e("tag", "数组内容0：" + attr.getString(i));
				attrList.add(attr.getString(i));
			}
			mPointsMallDetail.setAttr(attrList);
		} catch (Exception e) {
			LogUtil.e("tag", "出现异常");
			e.printStackTrace();
		}
		return mPointsMallDetail ;
	}

	/**
	 * 获取评论列表
	 * @param content
	 * @return
	 */
	public List<Comment> getComment(String content) {

		// Reads comments from data.comment. The server keys map to different bean names: subInfo
		// to time, headPic to headImage, nick to userName, feedback to content.
		List<Comment> mlist = new ArrayList<Comment>();
		try {

			JSONObject root = new JSONObject(content);
			JSONObject jsonObject = root.getJSONObject("data");
			JSONArray array = jsonObject.getJSONArray("comment");

			// Items keep the order of the JSON array; nothing is sorted or filtered.
			for (int i = 0; i < array.length(); i++) {

				JSONObject item = array.getJSONObject(i);
				Comment comment = new Comment();
				comment.setTime(item.getString("subInfo"));
				comment.setHeadImage(item.getString("headPic"));
				comment.setUserName(item.getString("nick"));
				comment.setContent(item.getString("feedback"));
				mlist.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mlist;
	}

	/**
	 *  获取广告
	 * @param str
	 * @return
	 */
	public List<Ad> getAD(String str) {
		// Collects the strings of data.pics into a list of picture addresses attached to an Ad. An
		// empty or missing pics array yields an empty list.
		List<Ad> mlist = new ArrayList<Ad>();
		try {
			Ad ad = new Ad();
			JSONObject root = new JSONObject(str);
			JSONObject jsonObject = root.getJSONObject("data");
			JSONArray array = jsonObject.getJSONArray("pics");

			List<String> attrsList = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {

				// getString also accepts non-string array elements, such as numbers, and returns
				// them as text.
				attrsList.add(array.getString(i));
				ad.setAttrs(attrsList);

				mlist.add(ad);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mlist;
	}

	/**
	 * 解析具体的幸运大礼信息
	 * @param context
	 * @param json
	 * @return
	 */
	public LuckDrawDetailBean resolveLuckDrawDetail(Context context ,String json){
		// Starts as null and is only assigned after "data" has been found, so unparsable input or
		// a missing "data" key returns null. Callers must check for that.
		LuckDrawDetailBean mBean = null ;
		try {
			JSONObject mJson = new JSONObject(json);
			JSONObject mData = mJson.getJSONObject("data");
			mBean = new LuckDrawDetailBean();
			String rule = mData.getString("rule");
			String flow = mData.getString("flow");
			// Product fields come from data.detail; rule, flow and the lottery_info array come
			// from data itself.
			JSONObject mDetail = mData.getJSONObject("detail");
			String id = mDetail.getString("id");
			String title = mDetail.getString("title");
			String price = mDetail.getString("price");
			String integral = mDetail.getString("integral");
			String limit_join = mDetail.getString("limit_join");
			String join_num = mDetail.getString("join_num");
			String winning_num = mDetail.getString("winning_num");
			String addtime = mDetail.getString("addtime");
			String begintime = mDetail.getString("begintime");
			String upimg = mDetail.getString("upimg");
			String image = mDetail.getString("image");
			String endtime = mDetail.getString("endtime");
			String category_id = mDetail.getString("category_id");
			String is_open = mDetail.getString("is_open");
			String lottery_num = mDetail.getString("lottery_num");
			String urlid = mDetail.getString("urlid");
			mDetail.getString("detail_id");
			String content = mDetail.getString("content");
			String lottery_id = mDetail.getString("lottery_id");
			String shop_state = mDetail.getString("shop_state");
			// There are two lottery_num values: the one inside detail goes to setLottery_num, and
			// the one directly under data goes to setLottery_num_data. They are read separately
			// and must not be swapped.
			String lottery_num_data = mData.getString("lottery_num");
			mBean.setRule(rule);
			mBean.setFlow(flow);
			mBean.setId(id);
			mBean.setTitle(title);
			mBean.setPrice(price);
			mBean.setIntegral(integral);
			mBean.setLimit_join(limit_join);
			mBean.setJoin_num(join_num);
			mBean.setWinning_num(winning_num);
			mBean.setAddtime(addtime);
			mBean.setBegintime(begintime);
			mBean.setUpimg(upimg);
			mBean.setImage(image);
			mBean.setEndtime(endtime);
			mBean.setCategory_id(category_id);
			mBean.setIs_open(is_open);
			mBean.setLottery_num(lottery_num);
			mBean.setUrlid(urlid);
			mBean.setContent(content);
			mBean.setLottery_id(lottery_id);
			mBean.setShop_state(shop_state);
			mBean.setLottery_num_data(lottery_num_data);
			// Each lottery_info entry becomes a LotteryInfo. Its lottery_id and title go to
			// setLottery_idd and setTitlee, so they stay apart from the product's own lottery_id
			// and title.
			JSONArray mArray = mData.getJSONArray("lottery_info");
			List<LotteryInfo> mInfosList = new ArrayList<LotteryInfo>();
			for(int i = 0 ; i < mArray.length() ; i ++){
				JSONObject mJsonObject = mArray.getJSONObject(i);
				LotteryInfo mInfo = new LotteryInfo();
				String info_id = mJsonObject.getString("info_id");
				String number = mJsonObject.getString("number");
				String time = mJsonObject.getString("time");
				String win = mJsonObject.getString("win");
				String lottery_idd = mJsonObject.getString("lottery_id");
				String user_id = mJsonObject.getString("user_id");
				String user_name = mJsonObject.getString("user_name");
				String titlee = mJsonObject.getString("title");
				String is_report = mJsonObject.getString("is_report");
				String is_send = mJsonObject.getString("is_send");
				String agent = mJsonObject.getString("agent");
				String is_gain = mJsonObject.getString("is_gain");
				mInfo.setInfo_id(info_id);
				mInfo.setNumber(number);
				mInfo.setTime(time);
				mInfo.setWin(win);
				mInfo.setLottery_idd(lottery_idd);
				mInfo.setUser_id(user_id);
				mInfo.setUser_name(user_name);
				mInfo.setTitlee(titlee);
				mInfo.setIs_report(is_report);
				mInfo.setIs_send(is_send);
				mInfo.setAgent(agent);
				mInfo.setIs_gain(is_gain);
				mInfosList.add(mInfo);
			}
			// The list is attached only if every entry parses. A failure inside the loop leaves
			// the bean with all detail fields set but no info list.
			mBean.setmInfosList(mInfosList);
		} catch (JSONException e) {		
			e.printStackTrace();
		}
		
		return mBean ; 
	}
	
	
	/**
	 * 解析幸运大礼
	 * @param context
	 * @param json
	 * @return
	 */
	public List<LuckDrawBean> resolveLuckDraw(Context context ,String json){
		// Returns one LuckDrawBean per element of data.goods, in array order.
		List<LuckDrawBean> mList = new ArrayList<LuckDrawBean>();
		try {
			JSONObject mJson = new JSONObject(json);
			JSONObject mData = mJson.getJSONObject("data");
			// The three paging counters are read once and copied into every bean. With an empty
			// goods array the list is empty, so a caller reading paging from the first element
			// gets nothing; with 10 goods, all 10 beans carry the same num, pagenum and page.
			int num = mData.getInt("num");
			int pagenum = mData.getInt("pagenum");
			int page = mData.getInt("page");
			JSONArray mArray = mData.getJSONArray("goods");
			for(int i = 0 ; i < mArray.length() ; i ++){
				JSONObject mJsonObject = mArray.getJSONObject(i);
				String id = mJsonObject.getString("id");
				String title = mJsonObject.getString("title");
				String price = mJsonObject.getString("price");
				String integral = mJsonObject.getString("integral");
				String limit_join = mJsonObject.getString("limit_join");
				String join_num = mJsonObject.getString("join_num");
				String winning_num = mJsonObject.getString("winning_num");
				String addtime = mJsonObject.getString("addtime");
				String begintime = mJsonObject.getString("begintime");
				String upimg = mJsonObject.getString("upimg");
				String image = mJsonObject.getString("image");
				String endtime = mJsonObject.getString("endtime");
				String category_id = mJsonObject.getString("category_id");
				String is_open = mJsonObject.getString("is_open");
				String lottery_num = mJsonObject.getString("lottery_num");
				String urlid = mJsonObject.getString("urlid");
				// The underscore-prefixed key _lott is stored through set_lott, unlike the plain
				// field names around it.
				String _lott = mJsonObject.getString("_lott");
				String shop_state = mJsonObject.getString("shop_state");
				String new_img = mJsonObject.getString("new_img");
				LuckDrawBean mBean = new LuckDrawBean();
				mBean.setNum(num);
				mBean.setPage(page);
				mBean.setPagenum(pagenum);
				mBean.setId(id);
				mBean.setTitle(title);
				mBean.setPrice(price);
				mBean.setIntegral(integral);
				mBean.setLimit_join(limit_join);
				mBean.setJoin_num(join_num);
				mBean.setWinning_num(winning_num);
				mBean.setAddtime(addtime);
				mBean.setBegintime(begintime);
				mBean.setUpimg(upimg);
				mBean.setImage(image);
				mBean.setEndtime(endtime);
				mBean.setCategory_id(category_id);
				mBean.setIs_open(is_open);
				mBean.setLottery_num(lottery_num);
				mBean.setUrlid(urlid);
				mBean.set_lott(_lott);
				mBean.setShop_state(shop_state);
				mBean.setNew_img(new_img);
				// A good that fails to parse stops the loop; the goods before it are still
				// returned.
				mList.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList ; 
	}
	
	
	/**
	 * 解析积分商城
	 * @param context
	 * @param json
	 * @return
	 */
	public List<PointsMallBean> resolvePointsMall(Context context , String json){
		// Same layout as resolveLuckDraw: paging counters under data plus a goods array, each good
		// becoming one PointsMallBean.
		List<PointsMallBean> mList = new ArrayList<PointsMallBean>();
		try {
			JSONObject mJSon = new JSONObject(json);
			JSONObject mData = mJSon.getJSONObject("data");
			int num = mData.getInt("num");
			int pagenum = mData.getInt("pagenum");
			int page = mData.getInt("page");
			JSONArray mArray = mData.getJSONArray("goods");
			for(int i = 0 ; i < mArray.length() ; i ++){
				JSONObject mJsonObject = mArray.getJSONObject(i);
				String id = mJsonObject.getString("id");
				String title = mJsonObject.getString("title");
				String price = mJsonObject.getString("price");
				String integral = mJsonObject.getString("integral");
				String shop_num = mJsonObject.getString("shop_num");
				String cash_num = mJsonObject.getString("cash_num");
				String addtime = mJsonObject.getString("addtime");
				String begintime = mJsonObject.getString("begintime");
				String overtime = mJsonObject.getString("overtime");
				String upimg = mJsonObject.getString("upimg");
				String image = mJsonObject.getString("image");
				String category_id = mJsonObject.getString("category_id");
				String urlid = mJsonObject.getString("urlid");
				// The underscore-prefixed key _order is stored through set_order.
				String _order = mJsonObject.getString("_order");
				String shop_state = mJsonObject.getString("shop_state");
				String new_img = mJsonObject.getString("new_img");
				PointsMallBean mBean = new PointsMallBean();
				// Every bean repeats the page-level counters, so any element can report them.
				mBean.setNum(num);
				mBean.setPagenum(pagenum);
				mBean.setPage(page);
				mBean.setId(id);
				mBean.setTitle(title);
				mBean.setPrice(price);
				mBean.setIntegral(integral);
				mBean.setShop_num(shop_num);
				mBean.setCash_num(cash_num);
				mBean.setAddtime(addtime);
				mBean.setBegintime(begintime);
				mBean.setOvertime(overtime);
				mBean.setUpimg(upimg);
				mBean.setImage(image);
				mBean.setCategory_id(category_id);
				mBean.setUrlid(urlid);
				mBean.set_order(_order);
				mBean.setShop_state(shop_state);
				mBean.setNew_img(new_img);
				mList.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	
	/**
	 * 解析设置
	 * @param context
	 * @param json
	 */
	public void resolveSystemSetting(Context context ,String json){
		// Copies the settings from "data" into the "SystemSetting" preferences and returns
		// nothing; callers read the stored values back from SharedPreferences.
		try {
			JSONObject mJson = new JSONObject(json);
			JSONObject mData = mJson.getJSONObject("data");
			// Every key is read before the editor is opened, so one absent key means nothing is
			// written and previously stored settings stay unchanged.
			String statistics = mData.getString("statistics");
			String rate = mData.getString("rate");
			String updatetime = mData.getString("updatetime");
			String goodsbg = mData.getString("goodsbg");
			String logo = mData.getString("logo");
			String bgtext = mData.getString("bgtext");
			String about = mData.getString("about");
			String help = mData.getString("help");
			String push_appkey = mData.getString("push_appkey");
			String push_secret = mData.getString("push_secret");
			String down_url = mData.getString("down_url");
			String share_title = mData.getString("share_title");
			String imageurl = mData.getString("share_img");
			String sign_title = mData.getString("sign_title");
			String sign_content = mData.getString("sign_content");
			String share_content = mData.getString("share_content");		
			String share_goodstitle = mData.getString("share_goodstitle");
			String share_goodscontent = mData.getString("share_goodscontent");
			String share_img = mData.getString("share_img");
			// Anything reading these settings must use the same file name, "SystemSetting", and
			// the same key strings written below. A null context throws a NullPointerException
			// here that the JSONException catch does not handle.
			SharedPreferences sharedPreferences = context.getSharedPreferences("SystemSetting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("statistics", statistics);
			editor.putString("rate", rate);
			editor.putString("updatetime", updatetime);
			editor.putString("goodsbg", goodsbg);
			editor.putString("logo", logo);
			editor.putString("bgtext", bgtext);
			editor.putString("about", about);
			editor.putString("help", help);
			editor.putString("push_appkey", push_appkey);
			editor.putString("push_secret", push_secret);
			editor.putString("down_url", down_url);
			editor.putString("share_title", share_title);
			editor.putString("imageurl", imageurl);
			editor.putString("sign_title", sign_title);
			editor.putString("sign_content", sign_content);
			editor.putString("share_content",share_content);
			editor.putString("share_goodstitle", share_goodstitle);
			editor.putString("share_goodscontent", share_goodscontent);
			editor.putString("share_img", share_img);
			// commit writes synchronously, so the values are on disk when this method returns.
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 解析品牌专区
	 * @param json
	 * @return
	 */
	public List<Brand> resolveBrands(String json){
		List<Brand> mBrandsList = new ArrayList<Brand>();
		try {
			JSONObject mJson = new JSONObject(json);
			JSONArray mArray = mJson.getJSONArray("data");
			for(int i = 0 ; i < mArray.length() ; i ++){
				JSONObject mData = mArray.getJSONObject(i);
				String bid = mData.getString("bid");
				String title = mData.getString("title");
				String preferential = mData.getString("preferential");
				String nick = mData.getString("nick");
				String remark = mData.getString("remark");
				String logo = mData.getString("logo");
				String pic = mData.getString("pic");
				String start = mData.getString("start");
				String end = mData.getString("end");
				String addtime = mData.getString("addtime");
				// sort is kept as text, and the list follows the JSON order, not this value.
				String sort = mData.getString("sort");
				String cover = mData.getString("cover");
				Brand mBrand = new Brand();
				mBrand.setBid(bid);
				mBrand.setTitle(title);
				mBrand.setPreferential(preferential);
				mBrand.setNick(nick);
				mBrand.setRemark(remark);
				mBrand.setLogo(logo);
				mBrand.setPic(pic);
				mBrand.setStart(start);
				mBrand.setEnd(end);
				mBrand.setAddtime(addtime);
				mBrand.setSort(sort);
				mBrand.setCover(cover);
				mBrandsList.add(mBrand);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBrandsList ; 
	}
	
	
	/**
	 * 解析意见反馈列表
	 * @param json
	 * @return
	 */
	public List<FeedbackBean> resolveFeedbackList(String json){
		// Reads feedback entries from the top-level "data" array and keeps only those with
		// non-empty content.
		List<FeedbackBean> mFeedBackList = new ArrayList<FeedbackBean>();
		try {
			JSONObject mJson = new JSONObject(json);
			JSONArray mArray = mJson.getJSONArray("data");
			for(int i = 0 ; i < mArray.length() ; i ++){
				JSONObject mJsonData = mArray.getJSONObject(i);
				// id is read as an int, so getInt must be able to turn the value into a number or
				// the loop stops there.
				int id = mJsonData.getInt("id");
				String imei = mJsonData.getString("imei");
				String content = mJsonData.getString("content");
				String time = mJsonData.getString("time");
				String reply = mJsonData.getString("reply");
				String reply_time = mJsonData.getString("reply_time");
				String contact = mJsonData.getString("contact");
				String is_read = mJsonData.getString("is_read");
				FeedbackBean mBean = new FeedbackBean();
				mBean.setId(id);
				mBean.setImei(imei);
				mBean.setContent(content);
				mBean.setTime(time);
				mBean.setReply(reply);
				mBean.setReply_time(reply_time);
				mBean.setContact(contact);
				mBean.setIs_read(is_read);
				// Entries with empty content are dropped after all of their fields have been read,
				// so they must still carry every key. With four entries where one has empty
				// content, three are returned.
				if (!content.isEmpty()) {
					mFeedBackList.add(mBean);
				}
			}
		} catch (JSONException e) {	
			e.printStackTrace();
		}
		return mFeedBackList;
	}
	
	
	

	/**
	 * 解析地址
	 * 
	 * @param json
	 * @return
	 */
	public List<DeliveryAddressBean> resolveAddress(String json) {
		// Builds one DeliveryAddressBean per element of the top-level "data" array, mapping
		// truename to peopleName and address to street.
		List<DeliveryAddressBean> mAddressList = new ArrayList<DeliveryAddressBean>();
		try {
			JSONObject mJson = new JSONObject(json);
			JSONArray mJsonArray = mJson.getJSONArray("data");
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonData = mJsonArray.getJSONObject(i);
				mJsonData.getInt("aid");
				String peopleName = mJsonData.getString("truename");
				String province = mJsonData.getString("province");
				String city = mJsonData.getString("city");
				String county = mJsonData.getString("county");
				String street = mJsonData.getString("address");
				String mobile = mJsonData.getString("mobile");
				String zipcode = mJsonData.getString("zipcode");
				// def is read as an int and only the value 1 marks the default address; 0, 2 or
				// any other number gives false.
				int def = mJsonData.getInt("def");
				DeliveryAddressBean mBean = new DeliveryAddressBean();
				mBean.setPeopleName(peopleName);
				mBean.setProvince(province);
				mBean.setCity(city);
				mBean.setCounty(county);
				mBean.setStreet(street);
				mBean.setMobile(mobile);
				mBean.setZipcode(zipcode);
				if (def == 1) {
					mBean.setDefault(true);
				} else {
					mBean.setDefault(false);
				}
				// Several addresses can carry def 1; each one is flagged true, because nothing
				// here enforces a single default.
				mAddressList.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mAddressList;
	}
	
	
	/**
	 * 解析推荐的分类
	 * @param mTilteStr
	 * @return
	 */
	public List<TitleBean> resolveTitle(String mTilteStr){
		// Parses category titles from the top-level "data" array.
		List<TitleBean> mList = new ArrayList<TitleBean>();
		try {
			JSONObject mJson = new JSONObject(mTilteStr);
			JSONArray mJsonData = mJson.getJSONArray("data");
			for(int i = 0 ; i < mJsonData.length() ; i ++){
				JSONObject mTitleJson = mJsonData.getJSONObject(i);
				String title = mTitleJson.getString("title");
				String nid = mTitleJson.getString("nid");
				String type = mTitleJson.getString("type");
				// home is read with getBoolean, so the value must be a JSON boolean or a string
				// that getBoolean accepts.
				boolean home = mTitleJson.getBoolean("home");
				String img = mTitleJson.getString("img");
				// sort is stored as an int but not applied; the list keeps the JSON order.
				int sort = mTitleJson.getInt("sort");
				TitleBean mBean = new TitleBean();
				mBean.setTitle(title);
				mBean.setNid(nid);
				mBean.setType(type);
				mBean.setHome(home);
				mBean.setSort(sort);
				mBean.setImg(img);
				mList.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList ;
	}
	
	/**
	 * 解析轮播广告图
	 * @param ADStr
	 * @return
	 */
	public List<Ad> resolveAD(String ADStr){
		// Parses carousel ads from the top-level "data" array. These Ad objects fill appad_id,
		// title, img, sort, type and data, while getAD fills only the picture list.
		List<Ad> mList = new ArrayList<Ad>();
		try {
			// Parsing the string and taking "data" in one expression means either failure lands in
			// the catch with an empty list.
			JSONArray mJsonData = new JSONObject(ADStr).getJSONArray("data");
			for(int i = 0 ; i < mJsonData.length() ; i ++){
				JSONObject mJsonAd = mJsonData.getJSONObject(i);
				// appad_id and sort must be numeric, because getInt is used for them.
				int appad_id = mJsonAd.getInt("appad_id");
				String title = mJsonAd.getString("title");
				String img = mJsonAd.getString("img");
				int sort = mJsonAd.getInt("sort");
				String type = mJsonAd.getString("type");
				// The ad's "data" field is kept as a raw string, and its meaning depends on type.
				String data = mJsonAd.getString("data");
				Ad ad = new Ad();
				ad.setAppad_id(appad_id);
				ad.setTitle(title);
				ad.setImg(img);
				ad.setSort(sort);
				ad.setType(type);
				ad.setData(data);
				mList.add(ad);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList ; 
	}
	

	/**
	 * Parses the gift list from data.info and copies the paging counters under "data" into every
	 * MyGift.
	 */
	public List<MyGift> MyGiftList(String json) {

		List<MyGift> gifts = new ArrayList<MyGift>();
		try {

			JSONObject root = new JSONObject(json);
			JSONObject jsonObject = root.getJSONObject("data");
			int num = jsonObject.getInt("num");
			int pagenum = jsonObject.getInt("pagenum");
			int page = jsonObject.getInt("page");
			// An empty info array returns an empty list, so the paging counters are not available
			// to the caller.
			JSONArray array = jsonObject.getJSONArray("info");

			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				MyGift gift = new MyGift();
				// 总个数，总页数、当前页数
				gift.setNum(num);
				gift.setPage(page);
				gift.setPagenum(pagenum);

				gift.setImage(item.getString("image"));
				gift.setIs_open(item.getString("is_open"));
				gift.setLottery_num(item.getString("lottery_num"));
				gift.setIs_send(item.getString("is_send"));
				gift.setNumber(item.getString("number"));
				gift.setPrice(item.getString("price"));
				gift.setWin(item.getString("win"));
				// time is read with getLong, unlike the other fields, so it must be numeric; a
				// non-numeric time ends the loop and only earlier gifts are returned.
				gift.setTime(item.getLong("time"));
				gift.setTitle(item.getString("title"));
				gift.setIntegral(item.getString("integral"));

				gifts.add(gift);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return gifts;

	}
	

	/**
	 * Parses exchange records from data.info, in the same shape as MyGiftList, with paging
	 * counters copied into each Exchange.
	 */
	public List<Exchange> CashList(String json) {

		List<Exchange> eList = new ArrayList<Exchange>();
		try {

			JSONObject root = new JSONObject(json);
			JSONObject jsonObject = root.getJSONObject("data");
			int num = jsonObject.getInt("num");
			int pagenum = jsonObject.getInt("pagenum");
			int page = jsonObject.getInt("page");
			JSONArray array = jsonObject.getJSONArray("info");

			for (int i = 0; i < array.length(); i++) {

				JSONObject item = array.getJSONObject(i);
				Exchange exchange = new Exchange();
				// 总个数，总页数、当前页数
				exchange.setNum(num);
				exchange.setPage(page);
				exchange.setPagenum(pagenum);

				exchange.setIntegral(item.getString("integral"));
				exchange.setIs_success(item.getString("is_success"));
				exchange.setShop_attr(item.getString("shop_attr"));
				// time is taken as a long, so a text time throws and drops this record and every
				// later one.
				exchange.setTime(item.getLong("time"));
				exchange.setIs_send(item.getString("is_send"));
				exchange.setList_title(item.getString("list_title"));
				exchange.setPrice(item.getString("price"));
				exchange.setImage(item.getString("image"));
				// Records are appended in JSON order only after all of their fields have been
				// read, so the list never holds a half-filled Exchange.
				eList.add(exchange);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return eList;
	}
	
}
