/*
 * Builds GET requests to one app endpoint: each public method picks a mod and ac pair and names
 * its parameters, and send merges them with os, drops nulls, sorts and URL-encodes them, appends a
 * hash of that exact string and fires the request on one shared AsyncHttpClient. Replies reach
 * OnHttpListener with the status code, the body text and a fixed success or failure label, so
 * callers branch on that label. A few methods take a caller-built prefix instead of the fixed URL.
 */
package com.example.newniceclient.http;

import android.content.Context;

import com.example.newniceclient.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求：按 mod/ac 拼接服务器地址，参数按键名排序并带 os、v 和 hash，回调在主线程
 */
public class HttpOperate {

	/**
	 * Base of every fixed request; methods append "?mod=...&ac=...&" to it, and send appends the
	 * parameters.
	 */
	private static final String URL = "http://user.shop.example/app/";
	/** 每个请求用自己的上下文（其上叠着共用的，Cookie 仍共用），同时进行的请求不会互相改写连接 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient c, HttpContext httpContext, HttpUriRequest request,
				String contentType, ResponseHandlerInterface handler, Context context) {
			// The child context takes attributes set during this request, while lookups missing
			// there fall through to the shared parent.
			return super.sendRequest(c, new BasicHttpContext(httpContext), request, contentType, handler, context);
		}
	};

	public interface OnHttpListener {
		/**
		 * code is the HTTP status, result the body text ("" on failure or empty body), and erro
		 * either "访问成功" or "访问失败".
		 */
		void getDataFromHttp(int code, String result, String erro);
	}

	/**
	 * The single static client is shared by every HttpOperate, so settings changed through it
	 * affect all later requests.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * prefix 以 "?mod=M&ac=A&" 结尾；kv 为键值对，值为 null 的不发送
	 */
	private void send(String prefix, final OnHttpListener l, String... kv) {
		// A TreeMap keeps keys in sorted order, so the string and its hash do not depend on
		// argument order: kv "v","3","uid","7" yields "os=android&uid=7&v=3".
		Map<String, String> map = new TreeMap<String, String>();
		map.put("os", "android");
		// kv must alternate key, value with even length; an odd length reads past the end and
		// throws. A repeated key keeps the last non-null value.
		for (int i = 0; i < kv.length; i += 2) {
			// Null values are skipped, so an optional argument passed as null disappears from both
			// the URL and the hash.
			if (kv[i + 1] != null) {
				map.put(kv[i], kv[i + 1]);
			}
		}
		StringBuilder params = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				// Values are URL-encoded as UTF-8 (keyword "red shoes" becomes "red+shoes"), but
				// keys are appended raw, so they must already be URL-safe.
				params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append("=")
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available in Java, so this wrap only satisfies the checked
			// exception.
			throw new IllegalStateException(e);
		}
		String p = params.toString();
		// The hash covers only the encoded, sorted parameter string, not the mod and ac prefix;
		// any change to encoding, order or the os value changes it. Because os is always present,
		// the string is never empty.
		client.get(prefix + p + "&hash=" + Util.customMD5(p), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] body) {
				// The body is decoded as UTF-8 whatever charset the response declares; a null body
				// becomes "".
				l.getDataFromHttp(code, body == null ? "" : new String(body, StandardCharsets.UTF_8), "访问成功");
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
				// Any failure body is dropped; listeners see only the status code and the failure
				// label.
				l.getDataFromHttp(code, "", "访问失败");
			}
		});
	}

	public void getTitle(String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=channel&", l, "v", v);
	}

	public void getSystemSetting(String v, OnHttpListener l) {
		send(URL + "?mod=sys&ac=seting&", l, "v", v);
	}

	public void checkVersion(String v, OnHttpListener l) {
		send(URL + "?mod=sys&ac=update&", l, "v", v);
	}

	/** type "1"：查询签到信息 */
	public void getSignIn(String v, String uid, String type, OnHttpListener l) {
		// Sends type in addition to uid and v; the overload below is the same request without it.
		send(URL + "?mod=user&ac=sign&", l, "type", type, "uid", uid, "v", v);
	}

	/** 签到 */
	public void getSignIn(String v, String uid, OnHttpListener l) {
		send(URL + "?mod=user&ac=sign&", l, "uid", uid, "v", v);
	}

	public void getTask(String uid, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=task&", l, "uid", uid, "v", v);
	}

	public void getGoods(String type, String cid, String nid, String v, int page, OnHttpListener l) {
		// Arguments can be listed in any order since send sorts them; null cid or nid is simply
		// omitted and page is sent as decimal text.
		send(URL + "?mod=goods&ac=list&", l, "cid", cid, "nid", nid, "page", String.valueOf(page), "type", type, "v", v);
	}

	public void getGoodsCollectList(int page, String type, String uid, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=fav&", l, "page", String.valueOf(page), "type", type, "uid", uid, "v", v);
	}

	public void getFastLogin(String api, String apiuid, String token, String userName, String v, OnHttpListener l) {
		// The userName argument goes under the key username; null values such as a missing token
		// are left out.
		send(URL + "?mod=user&ac=fastlogin&", l, "api", api, "apiuid", apiuid, "token", token, "username", userName, "v", v);
	}

	public void getLogin(String phone, String pwd, String v, OnHttpListener l) {
		// phone and pwd travel in the query string of a GET request, hashed together with v and
		// os.
		send(URL + "?mod=user&ac=login&", l, "phone", phone, "pwd", pwd, "v", v);
	}

	public void getFeedback(String deviceId, String contact, String v, String content, OnHttpListener l) {
		// Content goes under the key conten and deviceId under id, whereas getFeedbackList sends
		// the device id under imei.
		send(URL + "?mod=sys&ac=dofeed&", l, "conten", content, "contact", contact, "id", deviceId, "v", v);
	}

	public void getFeedbackList(String deviceId, String v, OnHttpListener l) {
		send(URL + "?mod=sys&ac=feedlist&", l, "imei", deviceId, "v", v);
	}

	public void getDataForPointsMall(String prefix, int page, String v, OnHttpListener l) {
		// prefix comes from the caller and, per send's rule, must already end in "?mod=M&ac=A&";
		// the same holds for getLottery and getCash.
		send(prefix, l, "page", String.valueOf(page), "v", v);
	}

	public void getLottery(String prefix, String uid, int page, String v, OnHttpListener l) {
		send(prefix, l, "page", String.valueOf(page), "uid", uid, "v", v);
	}

	public void getCash(String prefix, String uid, int page, String v, OnHttpListener l) {
		send(prefix, l, "page", String.valueOf(page), "uid", uid, "v", v);
	}

	public void getPointsMallDetail(String id, String v, OnHttpListener l) {
		send(URL + "?mod=gift&ac=cash_detail&", l, "id", id, "v", v);
	}

	public void getExchange(String id, String uid, String attr, String v, OnHttpListener l) {
		// A null attr is dropped, so the request carries only id, uid, v and os.
		send(URL + "?mod=gift&ac=docash&", l, "attr", attr, "id", id, "uid", uid, "v", v);
	}

	public void getLuckDrawDetail(String id, String uid, String v, OnHttpListener l) {
		send(URL + "?mod=gift&ac=lottery_detail&", l, "id", id, "uid", uid, "v", v);
	}

	public void getLuckDraw(String id, String uid, String v, OnHttpListener l) {
		send(URL + "?mod=gift&ac=dolottery&", l, "id", id, "uid", uid, "v", v);
	}

	public void getAD(String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=ad&", l, "v", v);
	}

	public void getProductClassify(String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=category&", l, "v", v);
	}

	public void getSortAD(String cid, String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=category_ad&", l, "cid", cid, "v", v);
	}

	public void getBrands(int page, String bid, String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=brands&", l, "bid", bid, "page", String.valueOf(page), "v", v);
	}

	public void getBrandDetail(String bid, String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=brand&", l, "bid", bid, "v", v);
	}

	public void getZhuanTiDetail(String id, String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=album&", l, "id", id, "v", v);
	}

	public void getGoodsDetail(String goodsId, String uid, String v, OnHttpListener l) {
		send(URL + "?mod=goods&ac=detail&", l, "id", goodsId, "uid", uid, "v", v);
	}

	/** 收藏或取消收藏（服务器切换） */
	public void collect(String goodsId, String uid, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=dofav&", l, "id", goodsId, "uid", uid, "v", v);
	}

	public void getSearch(String keyword, String v, String cid, String nid, String type, int page, OnHttpListener l) {
		// Five optional filters plus page; any that are null are left out, and the keyword is
		// URL-encoded like every value.
		send(URL + "?mod=goods&ac=search&", l, "cid", cid, "keyword", keyword, "nid", nid, "page", String.valueOf(page), "type", type, "v", v);
	}

	public void getAuction(int page, String v, OnHttpListener l) {
		send(URL + "?mod=gift&ac=auction&", l, "page", String.valueOf(page), "v", v);
	}

	public void getFranticDetail(String aid, String v, OnHttpListener l) {
		send(URL + "?mod=gift&ac=auction_info&", l, "aid", aid, "v", v);
	}

	public void getFranticAsk(String aid, String uid, String bid, String v, OnHttpListener l) {
		// aid, bid and uid are all strings here, so no numeric conversion happens before sending.
		send(URL + "?mod=gift&ac=auction_bid&", l, "aid", aid, "bid", bid, "uid", uid, "v", v);
	}

	public void getAddress(String v, String uid, OnHttpListener l) {
		send(URL + "?mod=user&ac=address&", l, "uid", uid, "v", v);
	}

	public void addAddress(String uid, String truename, String province, String city, String county, String address,
			String mobile, String zipcode, String v, OnHttpListener l) {
		// The address argument goes under the key address and the recipient name under truename;
		// any null field is omitted.
		send(URL + "?mod=user&ac=addaddress&", l, "address", address, "city", city, "county", county, "mobile", mobile,
				"province", province, "truename", truename, "uid", uid, "v", v, "zipcode", zipcode);
	}

	public void bindPay(String uid, String account, String name, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=bindpay&", l, "account", account, "name", name, "uid", uid, "v", v);
	}

	public void getIntegral(String uid, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=integral&", l, "uid", uid, "v", v);
	}

	public void getVerificationCode(String phone, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=sendcode&", l, "phone", phone, "v", v);
	}

	public void getForgetCode(String phone, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=forgetcode&", l, "phone", phone, "v", v);
	}

	public void getVerification(String code, String phone, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=checkcode&", l, "code", code, "phone", phone, "v", v);
	}

	public void getRegister(String phone, String code, String pwd, String nickname, String v, OnHttpListener l) {
		send(URL + "?mod=user&ac=register&", l, "code", code, "nickname", nickname, "phone", phone, "pwd", pwd, "v", v);
	}

	public void getModify(String code, String phone, String psw, String v, OnHttpListener l) {
		// The new password is sent under the key psw, while login and register use pwd.
		send(URL + "?mod=user&ac=modifypwd&", l, "code", code, "phone", phone, "psw", psw, "v", v);
	}
}
