/*
 * Turns server JSON replies into the app's bean objects, such as goods, auctions, lottery items,
 * login data, tasks, favourites, points and sign-in state. Each method takes a raw string or a
 * parsed JSONObject, walks down to the "data" member and copies named fields into new beans
 * through their setters. A JSONException is caught inside the method and printed, and whatever was
 * built so far is returned: an empty or partly filled list, null, or a partly filled object. The
 * paged list methods return null when the reported page is past the last page, so callers must
 * check for null before using the list. The class keeps no fields of its own, but signIn also
 * writes its values into static MyApplication state.
 */
package com.example.newniceclient.util;

import android.util.Log;

import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.Auction;
import com.example.newniceclient.bean.AuctionList;
import com.example.newniceclient.bean.BottomData;
import com.example.newniceclient.bean.Buying;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.bean.Classify;
import com.example.newniceclient.bean.FastLogin;
import com.example.newniceclient.bean.Goods;
import com.example.newniceclient.bean.Integral;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.bean.Lottery;
import com.example.newniceclient.bean.MoreApp;
import com.example.newniceclient.bean.Register;
import com.example.newniceclient.bean.Shop;
import com.example.newniceclient.bean.SignIn;
import com.example.newniceclient.bean.UserTask;
import com.example.newniceclient.bean.lottery_ask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class ParserJsonUtil {

	/**
	 * 商品分类json解析
	 * 
	 * @param json
	 *            json串
	 * @return Classify list
	 */ 
	public List<Classify> leftMenu(String json) {
		// The list exists before parsing starts, so malformed JSON or a missing "data" array gives
		// an empty list. A failure on one entry keeps the entries added before it and drops the
		// rest.
		List<Classify> mlist = new ArrayList<Classify>();
		try {
			JSONObject obj = new JSONObject(json);
			// 获取data
			JSONArray arr = obj.getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject data = arr.getJSONObject(i);
				Classify classify = new Classify();
				classify.setClassName(data.getString("cname"));
				classify.setClassImg(data.getString("img"));
				classify.setSort(data.getInt("sort"));
				// 获取cid
				JSONArray cid = data.getJSONArray("cid");
				// Only the first element of the cid array is kept. An empty cid array throws,
				// which ends the whole loop and returns the categories gathered so far.
				classify.setCid(cid.getString(0));
				mlist.add(classify);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mlist;
	}

	/**
	 * 底部导航
	 * 
	 * @param obj
	 *            json对象
	 * @return list bottomdata
	 */
	public List<BottomData> bottomData(JSONObject obj) {
		List<BottomData> mlist = new ArrayList<BottomData>();
		try {
			// 获取data
			JSONObject data = obj.getJSONObject("data");
			// Here "data" is an object keyed "1", "2", … rather than an array. Its member count
			// sets how many keys are looked up, so three members give the keys "1", "2" and "3". A
			// gap in the keys, such as "1" and "3", throws on the missing "2" and returns only the
			// items before it.
			for (int i = 0; i < data.length(); i++) {
				// Items are added in numeric key order, whatever order the members have in the
				// JSON text.
				JSONObject dataObj = data.getJSONObject((i + 1) + "");
				BottomData bottomData = new BottomData();
				bottomData.setTitle(dataObj.getString("title"));
				bottomData.setNid(dataObj.getString("nid"));
				bottomData.setType(dataObj.getString("type"));
				bottomData.setImg(dataObj.getString("img"));
				bottomData.setSort(dataObj.getInt("sort"));
				bottomData.setHome(dataObj.getBoolean("home"));
				bottomData.setImghover(dataObj.getString("imghover"));
				mlist.add(bottomData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.v("this", "JSON错误" + e);
		}
		return mlist;
	}

	/**
	 * 热门兑换
	 * 
	 * @param obj
	 *            json对象
	 * @return List
	 */
	public List<Shop> getshop(JSONObject obj) {
		// The list stays null until the page check passes. A response that fails before the goods
		// array is reached therefore also returns null, just as a page past the end does.
		List<Shop> list = null;
		try {
			// 获取data
			JSONObject data = obj.getJSONObject("data");
			int page_toll = data.getInt("page_toll");// 最大页码
			int page = data.getInt("page");// 当前页码
			// Example: page 4 with page_toll 3 returns null; page 3 with page_toll 3 is parsed
			// normally.
			if (page > page_toll) {// 如果请求的页码大于最大页码，返回null
				return null;
			}
			list = new ArrayList<Shop>();
			JSONArray arr = data.getJSONArray("goods");
			// An empty goods array skips the loop and returns an empty list that is not null.
			if (arr.length() != 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject data_obj = arr.getJSONObject(i);
					Shop sh = new Shop();

					// Every item carries the current and total page, so the paging state can be
					// read from any element. An empty list carries no paging state at all.
					sh.setPage(page);// 当前页码
					sh.setPage_toll(page_toll);// 总页码
					sh.setId(data_obj.getInt("id"));
					sh.setTitle(data_obj.getString("title"));
					sh.setPrice(data_obj.getString("price"));
					sh.setIntegral(data_obj.getInt("integral"));
					sh.setUpimg(data_obj.getString("upimg"));
					sh.setImage(data_obj.getString("image"));
					sh.setShop_state(data_obj.getString("shop_state"));
					sh.setNew_img(data_obj.getString("new_img"));
					list.add(sh);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 抽奖兑换
	 * 
	 * @param obj
	 *            json对象
	 * @return List
	 */
	public List<Lottery> getlottery(JSONObject obj) {
		// Same paging rule as getshop. Here price is read as an int, and limit_join and join_num
		// are also read from each item.
		List<Lottery> list = null;
		try {
			// 获取data
			JSONObject data = obj.getJSONObject("data");
			int page_toll = data.getInt("page_toll");// 最大页码
			int page = data.getInt("page");// 当前页码
			if (page > page_toll) {// 如果请求的页码大于最大页码，返回null
				return null;
			}
			list = new ArrayList<Lottery>();
			JSONArray arr = data.getJSONArray("goods");
			if (arr.length() != 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject data_obj = arr.getJSONObject(i);
					Lottery lo = new Lottery();
					lo.setPage(page);// 当前页码
					lo.setPage_toll(page_toll);// 总页码
					lo.setId(data_obj.getInt("id"));
					lo.setTitle(data_obj.getString("title"));
					// getInt throws if price is not numeric. That ends the loop and returns the
					// items parsed before it.
					lo.setPrice(data_obj.getInt("price"));
					lo.setLimit_join(data_obj.getInt("limit_join"));
					lo.setImage(data_obj.getString("image"));
					lo.setUpimg(data_obj.getString("upimg"));
					lo.setJoin_num(data_obj.getInt("join_num"));
					lo.setShop_state(data_obj.getString("shop_state"));
					lo.setIntegral(data_obj.getInt("integral"));
					lo.setNew_img(data_obj.getString("new_img"));
					list.add(lo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * 获取拍卖详情数据
	 * @param content
	 * @return 解析列表
	 */
	public List<Auction> getAuctions(String content) {
		// Returns at most one Auction, taken from data.detail. The Auction is only added after
		// every field has been read, so any missing field gives an empty list rather than a
		// half-filled entry.
		List<Auction> mlist = new ArrayList<Auction>();
		try {
			JSONObject jsonObject =  new JSONObject(content);
			// If either "data" or "detail" is missing, the chained lookup throws and the empty
			// list is returned.
			JSONObject detail = jsonObject.getJSONObject("data").getJSONObject("detail");
			Auction au = new Auction();
			au.setAid(detail.getString("aid"));
			au.setTitle(detail.getString("title"));
			au.setPrice(detail.getString("price"));
			au.setImage(detail.getString("image"));
			au.setUpimg(detail.getString("upimg"));
			au.setStart_integral(detail.getString("start_integral"));
			au.setMax_integral(detail.getString("max_integral"));
			au.setLeast_integral(detail.getString("least_integral"));
			au.setAddtime(detail.getString("addtime"));
			au.setBegintime(detail.getString("begintime"));
			au.setOvertime(detail.getString("overtime"));
			au.setIs_over(detail.getString("is_over"));
			au.setShop_state(detail.getString("shop_state"));
			mlist.add(au);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mlist;
	}
	/**
	 * 获取分页拍卖列表数据
	 * @param content
	 * @return 解析列表
	 */
	public List<Auction> getAuctions2(String content) {
		// Parses the string itself and then applies the same null-on-past-last-page rule as
		// getshop. A parse failure before the goods array is reached also returns null.
		List<Auction> list = null;
		try {
			// 获取data
			JSONObject data = new JSONObject(content).getJSONObject("data");
			int page_toll = data.getInt("page_toll");// 最大页码
			int page = data.getInt("page");// 当前页码
			if (page > page_toll) {// 如果请求的页码大于最大页码，返回null
				return null;
			}
			list = new ArrayList<Auction>();
			JSONArray arr = data.getJSONArray("goods");
			if (arr.length() != 0) {
				for (int i = 0; i < arr.length(); i++) {
					Auction au = new Auction();
					JSONObject data_obj = arr.getJSONObject(i);
					au.setPage(page);// 当前页码
					au.setPage_toll(page_toll);// 总页码
					au.setAid(data_obj.getString("aid"));
					au.setTitle(data_obj.getString("title"));
					au.setPrice(data_obj.getString("price"));
					au.setImage(data_obj.getString("image"));
					au.setUpimg(data_obj.getString("upimg"));
					au.setStart_integral(data_obj.getString("start_integral"));
					au.setMax_integral(data_obj.getString("max_integral"));
					au.setLeast_integral(data_obj.getString("least_integral"));
					au.setAddtime(data_obj.getString("addtime"));
					au.setBegintime(data_obj.getString("begintime"));
					au.setOvertime(data_obj.getString("overtime"));
					// Logs each item's overtime value while the list is being built.
					LogUtil.d("tag++", au.getOvertime());
					au.setIs_over(data_obj.getString("is_over"));
					au.setShop_state(data_obj.getString("shop_state"));
					au.setNew_img(data_obj.getString("new_img"));
					list.add(au);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Paged goods list in which "pagenum" is the total page count and "num" the total item count.
	 * It returns null when page is greater than pagenum, or when parsing fails before the list is
	 * created.
	 */
	public List<Category> categoryList(JSONObject obj) {
		List<Category> list = null;
		try {

			// 获取data
			JSONObject objData = obj.getJSONObject("data");
			// num is kept as a string, while page and pagenum are read as ints.
			String num = objData.getString("num");// 取出数据总数
			int page = objData.getInt("page");// 当前页数
			int pagenum = objData.getInt("pagenum");// 总页数

			if (page > pagenum) {// 如果当前页大于总页数 返回null
				return null;
			}

			list = new ArrayList<Category>();

			JSONArray arr = objData.getJSONArray("goods");

			if (arr.length() != 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					Category category = new Category();
					// num, page and pagenum are copied into every Category, so paging can be read
					// from any element.
					category.setNum(num);// 数据总数
					category.setPage(page);// 当前页
					category.setPagenum(pagenum);// 总页数
					category.setId(item.getString("id"));
					category.setTitle(item.getString("title"));
					category.setDiscount(item.getInt("discount"));
					category.setPromotion_price(item
							.getString("promotion_price"));
					category.setPrice(item.getString("price"));
					category.setSite(item.getString("site"));
					category.setNum_iid(item.getString("num_iid"));
					category.setChannel(item.getString("channel"));
					category.setCat(item.getString("cat"));
					category.setVolume(item.getString("volume"));
					category.setNick(item.getString("nick"));
					category.setStart(item.getString("start"));
					category.setEnd(item.getString("end"));
					category.setRemark(item.getString("remark"));
					category.setFav(item.getString("fav"));
					category.setStatus(item.getInt("status"));
					category.setButtxt(item.getString("buttxt"));
					category.setClick_url(item.getString("click_url"));
					category.setPic(item.getString("pic"));
					list.add(category);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 注册解析
	 * 
	 * @param obj
	 * @return Register
	 */
	public Register register(JSONObject obj) {
		// Returns null only if "data" is missing. Once the Register is created, a missing later
		// field returns it partly filled, for example with uid and user_name set but no email.
		Register reg = null;
		try {
			// 获取data
			JSONObject data = obj.getJSONObject("data");
			reg = new Register();
			reg.setUid(data.getInt("uid"));
			reg.setUser_name(data.getString("user_name"));
			reg.setEmail(data.getString("email"));
			reg.setAvatar(data.getString("avatar"));
			reg.setIntegral(data.getInt("integral"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reg;
	}

	/**
	 * 快捷登录
	 * 
	 * @param obj
	 *            json对象
	 * @param platform
	 *            qq还是微博；
	 * @return FastLogin
	 */
	public FastLogin fastLogin(JSONObject obj, String platform) {
		// Stays null when err is false, when the platform key is missing under data, or when
		// errorMsg is missing. A missing field after "other" is found returns a partly filled
		// FastLogin.
		FastLogin fl = null;
		try {
			// Data is read only when err is true. Otherwise errorMsg is logged and null is
			// returned. The platform argument selects which child object of data is parsed.
			boolean err = obj.getBoolean("err");
			if (err == true) {
				// 获取data
				JSONObject data = obj.getJSONObject("data");
				// platform is used directly as the member name under data, so it must match a key
				// in the reply exactly.
				JSONObject other = data.getJSONObject(platform);
				fl = new FastLogin();
				fl.setApp(other.getString("app"));
				fl.setAppkey(other.getString("appkey"));
				fl.setAppsecret(other.getString("appsecret"));
				fl.setCallback(other.getString("callback"));
				fl.setIco(other.getString("ico"));

			} else {
				Log.i("err", obj.getString("errorMsg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fl;
	}

	/**
	 * 商品详情数据解析
	 * 
	 * @param obj
	 * @return Goods
	 */
	public Goods goodsDetail(JSONObject obj) {
		// Follows the same err gate as fastLogin. Goods is created only on the true branch, so a
		// false err or a missing data object returns null.
		Goods goods = null;
		try {
			boolean err = obj.getBoolean("err");
			if (err == true) {
				// 获取data
				JSONObject data = obj.getJSONObject("data");
				goods = new Goods();
				goods.setIsfav(data.getBoolean("isfav"));
				goods.setId(data.getString("id"));
				goods.setTitle(data.getString("title"));
				// discount and fav are read as ints here, whereas brandData reads discount as a
				// double.
				goods.setDiscount(data.getInt("discount"));
				goods.setPromotion_price(data.getString("promotion_price"));
				goods.setPrice(data.getString("price"));
				goods.setSite(data.getString("site"));
				goods.setNum_iid(data.getString("num_iid"));
				goods.setChannel(data.getString("channel"));
				goods.setCat(data.getString("cat"));
				goods.setVolume(data.getString("volume"));
				goods.setNick(data.getString("nick"));
				goods.setPic(data.getString("pic"));
				goods.setStart(data.getString("start"));
				goods.setEnd(data.getString("end"));
				goods.setRemark(data.getString("remark"));
				goods.setFav(data.getInt("fav"));
				goods.setStatus(data.getInt("status"));
				goods.setClick_url(data.getString("click_url"));
				goods.setShare_url(data.getString("share_url"));
				goods.setShare_title(data.getString("share_title"));
			} else {
				Log.i("err", obj.getString("errorMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goods;
	}

	public lottery_ask goods_lottery(JSONObject obj) {
		// The result is created first and is never null. On success only number is set; on the
		// other branch only errorMsg is set. If parsing fails, both keep their defaults.
		lottery_ask lotter = new lottery_ask();
		try {
			boolean err = obj.getBoolean("err");
			if (err == true) {
				// 获取data
				JSONObject data = obj.getJSONObject("data");
				lotter.setNumber(data.getInt("number"));
			} else {
				lotter.setErrorMsg(obj.getString("errorMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lotter;
	}

	public lottery_ask goods_auctresu(JSONObject obj) {
		// Works like goods_lottery but fills bid instead of number, so callers read bid or
		// errorMsg from the same lottery_ask type.
		lottery_ask lotter = new lottery_ask();
		try {
			boolean err = obj.getBoolean("err");
			if (err == true) {
				// 获取data
				JSONObject data = obj.getJSONObject("data");
				lotter.setBid(data.getInt("bid"));
			} else {
				lotter.setErrorMsg(obj.getString("errorMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lotter;
	}

	/**
	 * 抽奖问答
	 * 
	 * @param obj
	 * @return lottery_ask
	 */
	public lottery_ask goods_phan(JSONObject obj) {
		// Either value of err copies errorMsg into the result, and the err flag itself is not
		// stored. The message is the only thing this method passes on.
		lottery_ask lottery = new lottery_ask();
		try {
			boolean err = obj.getBoolean("err");
			if (err == true) {
				lottery.setErrorMsg(obj.getString("errorMsg"));
			} else {
				lottery.setErrorMsg(obj.getString("errorMsg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lottery;
	}

	/**
	 * 更多应用
	 * 
	 * @param obj
	 * @return MoreApp list
	 */
	public List<MoreApp> moreApp(JSONObject obj) {
		// Expects "data" to be an array of app entries. An entry missing any of its four fields
		// stops the loop, and the entries read before it are kept.
		List<MoreApp> mlist = new ArrayList<MoreApp>();
		try {
			// 获取data
			JSONArray arr = obj.getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				MoreApp app = new MoreApp();
				JSONObject app_obj = arr.getJSONObject(i);
				app.setImg(app_obj.getString("img"));
				app.setTitle(app_obj.getString("title"));
				app.setUrl(app_obj.getString("url"));
				app.setIntro(app_obj.getString("intro"));
				mlist.add(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mlist;
	}

	/**
	 * 品牌团
	 * 
	 * @param obj
	 *            json对象
	 * @return list
	 */
	public List<Goods> brandData(JSONObject obj) {
		// Flattens a two-level structure: each brand in "data" has its own goods array, and every
		// goods item becomes one Goods. Example: two brands with three and two goods give five
		// Goods, and the first three carry brand one's title, logo and bid.
		List<Goods> goodList = new ArrayList<Goods>();
		try {
			// 获取data
			JSONArray data_arr = obj.getJSONArray("data");
			for (int k = 0; k < data_arr.length(); k++) {
				JSONObject item = data_arr.getJSONObject(k);
				JSONArray arr = item.getJSONArray("goods");
				for (int j = 0; j < arr.length(); j++) {
					JSONObject goods_obj = arr.getJSONObject(j);
					Goods goods = new Goods();
					// Brand-level fields are read again for each goods item and copied into it. A
					// brand missing one of them throws on its first goods item, which ends the
					// parse with only earlier brands' goods in the list.
					goods.setNum(item.getInt("num")); // 品牌团商品数量
					goods.setShop_title(item.getString("title")); // 品牌团标题
					goods.setPreferential(item.getString("preferential")); // 品牌团优惠信息
					goods.setLogo(item.getString("logo")); // 品牌团logo
					goods.setShop_pic(item.getString("pic")); // 品牌团图片
					goods.setBid(item.getString("bid")); // 品牌团ID
					goods.setId(goods_obj.getString("id"));
					goods.setTitle(goods_obj.getString("title"));
					// discount is read as a double here, which also accepts integer values such as
					// 8.
					goods.setDiscount(goods_obj.getDouble("discount"));
					goods.setPromotion_price(goods_obj
							.getString("promotion_price"));
					goods.setPrice(goods_obj.getString("price"));
					goods.setSite(goods_obj.getString("site"));
					goods.setNum_iid(goods_obj.getString("num_iid"));
					goods.setChannel(goods_obj.getString("channel"));
					goods.setVolume(goods_obj.getString("volume"));
					goods.setNick(goods_obj.getString("nick"));
					goods.setStart(goods_obj.getString("start"));
					goods.setEnd(goods_obj.getString("end"));
					goods.setRemark(goods_obj.getString("remark"));
					goods.setFav(goods_obj.getInt("fav"));
					goods.setStatus(goods_obj.getInt("status"));
					goods.setClick_url(goods_obj.getString("click_url"));
					goods.setPic(goods_obj.getString("pic"));
					goodList.add(goods);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodList;
	}

	/**
	 * 解析拍卖记录
	 * 
	 * @param content
	 * @return 解析列表
	 */
	public List<AuctionList> getAuctionLists(String content) {
		List<AuctionList> mLists = new ArrayList<AuctionList>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Reads the records from data.auction_info. If either lookup fails, the empty list is
			// returned.
			JSONArray array = jsonObject.getJSONObject("data").getJSONArray("auction_info");
			for (int i = 0; i < array.length(); i++) {
				AuctionList auctionList = new AuctionList();
				JSONObject item = array.getJSONObject(i);
				// The record's "bid" value is stored through setIntegral.
				auctionList.setIntegral(item.getString("bid"));
				auctionList.setUserName(item.getString("user_name"));
				auctionList.setTime(item.getString("time"));
				mLists.add(auctionList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mLists;
	}
	/**
	 * Like getAuctionLists, but keeps only the first record of auction_info. An empty array throws
	 * on index 0, and the empty list is returned.
	 */
	public List<AuctionList> getAuctionLists2(String content) {
		List<AuctionList> mLists = new ArrayList<AuctionList>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONArray array = jsonObject.getJSONObject("data").getJSONArray("auction_info");
			AuctionList auctionList = new AuctionList();
			JSONObject item = array.getJSONObject(0);
			auctionList.setIntegral(item.getString("bid"));
			auctionList.setUserName(item.getString("user_name"));
			auctionList.setTime(item.getString("time"));
			mLists.add(auctionList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mLists;
	}

	/**
	 * 登陆解析
	 * 
	 * @param obj
	 * @return Login
	 */
	public Login LoginData(JSONObject obj) {
		// The Login is created before parsing, so the result is never null. A missing field leaves
		// that field and every later one unset.
		Login login = new Login();
		try {
			// 获取data
			JSONObject data = obj.getJSONObject("data");
			login.setUid(data.getString("uid"));
			login.setUser_name(data.getString("user_name"));
			login.setMobile(data.getString("mobile"));
			login.setIntegral(data.getString("integral"));
			// signdays is read as an int, while uid and integral are kept as strings.
			login.setSigndays(data.getInt("signdays"));
			login.setAvatar(data.getString("avatar"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * 用户任务解析
	 * 
	 * @param obj
	 * @return UserTask list
	 */
	public List<UserTask> userTaskData(JSONObject obj) {
		// token is read once from "data" and copied into every UserTask.
		List<UserTask> taskList = new ArrayList<UserTask>();
		try {
			JSONObject mData = obj.getJSONObject("data");
			String token = mData.getString("token");
			JSONArray mTask = mData.getJSONArray("task");
			for (int i = 0; i < mTask.length(); i++) {
				JSONObject mJson = mTask.getJSONObject(i);
				// All fields are read into locals before the UserTask is built. A task with a
				// missing field is therefore never added, and it ends the loop.
				String taskStr = mJson.getString("task");
				String name = mJson.getString("name");
				String url = mJson.getString("url");
				int sort = mJson.getInt("sort");
				boolean status = mJson.getBoolean("status");
				String img = mJson.getString("img");
				int integral = mJson.getInt("integral");

				UserTask mUserTask = new UserTask();
				mUserTask.setToken(token);
				mUserTask.setTask(taskStr);
				mUserTask.setName(name);
				mUserTask.setUrl(url);
				mUserTask.setSort(sort);
				mUserTask.setStatus(status);
				mUserTask.setImg(img);
				mUserTask.setIntegral(integral);

				taskList.add(mUserTask);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析我的收藏
	 * 
	 * @param response
	 * @return List<Buying>
	 */
	public List<Buying> searchFavor(JSONObject response) {
		// Logs the whole response at verbose level before parsing.
		Log.v("this", "收藏的JSON地址" + response);
		List<Buying> buyList = new ArrayList<Buying>();
		try {
			// 解析data
			JSONObject obj = response.getJSONObject("data");
			// num is compared as the string "0". When it is "0", the list gets a single Buying
			// with only num, page and pagenum set. A successful parse therefore never returns an
			// empty list, and callers can read the total from the first element.
			if (!obj.getString("num").equals("0")) {
				JSONArray arr = obj.getJSONArray("goods");

				for (int i = 0; i < arr.length(); i++) {

					JSONObject item = arr.getJSONObject(i);

					Buying buying = new Buying();
					// Paging fields come from the outer data object and are copied into every
					// goods entry.
					buying.setNum(obj.getString("num"));
					buying.setPage(obj.getString("page"));
					buying.setPagenum(obj.getInt("pagenum"));

					buying.setId(item.getString("id"));
					buying.setTitle(item.getString("title"));
					buying.setDiscount(item.getInt("discount"));
					buying.setPromotion_price(item
							.getString("promotion_price"));
					buying.setPrice(item.getString("price"));
					buying.setSite(item.getString("site"));
					buying.setNum_iid(item.getString("num_iid"));
					buying.setChannel(item.getString("channel"));
					buying.setPic(item.getString("pic"));
					buying.setStart(item.getString("start"));
					buying.setEnd(item.getString("end"));
					buying.setRemark(item.getString("remark"));
					buying.setFav(item.getInt("fav"));
					buying.setStatus(item.getInt("status"));
					buying.setButtxt(item.getString("buttxt"));
					buying.setClick_url(item.getString("click_url"));

					buyList.add(buying);
				}
			} else {
				// This placeholder carries no goods fields; its id, title and prices stay at their
				// defaults.
				Buying buying = new Buying();
				buying.setNum(obj.getString("num"));
				buying.setPage(obj.getString("page"));
				buying.setPagenum(obj.getInt("pagenum"));
				buyList.add(buying);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.v("this", "收藏解析错误" + e);
		}
		return buyList;
	}
	/**
	 * 获取我的积分
	 * 
	 * @param object
	 * @return Integral list
	 */
	public List<Integral> Integral(JSONObject object) {
		List<Integral> inteList = new ArrayList<Integral>();
		try {
				// month_add and month_minus sit at the data level but are copied into each log
				// entry. An empty integral_log therefore returns an empty list, and the monthly
				// totals are not passed on.
				JSONObject jsonObject  = object.getJSONObject("data");
				JSONArray array = jsonObject.getJSONArray("integral_log");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Integral integral = new Integral();
					integral.setMonth_add(jsonObject.getInt("month_add"));
					integral.setMonth_minus(jsonObject.getInt("month_minus"));
					integral.setUid(item.getString("uid"));
					integral.setReward(item.getInt("reward"));
					integral.setTitle(item.getString("title"));
					integral.setAddtime(item.getString("addtime"));
					integral.setType(item.getString("type"));
					inteList.add(integral);
				}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.v("this", "收藏解析错误" + e);
		}
		return inteList;
	}
	/**
	 * 签到
	 * 
	 * @param object
	 * @return SignIn
	 */
	public SignIn signIn(JSONObject object) {
		// The result stays null only when "data" is missing. Once SignIn is created, a missing
		// field returns it partly filled.
		SignIn signIn = null;
		try {
			JSONObject jsonObject = object.getJSONObject("data");
			signIn = new SignIn();
			signIn.setIntegral(jsonObject.getInt("integral"));
			// Each value is also stored through a static MyApplication setter right after it is
			// set on the bean, so the values outlive the returned object. Because of this
			// step-by-step order, a failure on a later field leaves the earlier ones already in
			// MyApplication.
			MyApplication.setIntegral(jsonObject.getInt("integral"));
			
			signIn.setHadesing(jsonObject.getBoolean("hadesing"));
			// The hadesing flag is passed to MyApplication through setTemp.
			MyApplication.setTemp(jsonObject.getBoolean("hadesing"));
			
			signIn.setAdd(jsonObject.getInt("add"));
			MyApplication.setAdd(jsonObject.getInt("add"));
			
			signIn.setNext(jsonObject.getInt("next"));
			MyApplication.setNext(jsonObject.getInt("next"));
			
			signIn.setTimes(jsonObject.getInt("times"));
			MyApplication.setTimes(jsonObject.getInt("times"));
			// Prints times to standard output in addition to storing it.
			System.out.println("PPPPPP"+jsonObject.getInt("times"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return signIn;
	}

}
