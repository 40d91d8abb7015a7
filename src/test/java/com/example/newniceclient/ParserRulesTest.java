/*
 * Feeds ParserJsonUtil and JSonUtil with JSON replies assembled inside each test and checks what
 * comes back: err true picks data and err false picks errorMsg, a page number past the last page
 * gives null, an empty array gives an empty list, and reply keys land on the expected bean
 * getters. The helpers j, item, page and goods build those inputs so that every expected value can
 * be read off a key name. The sign-in and settings tests then read MyApplication's static fields
 * and the SystemSetting preferences of the Robolectric application, because those parsers write
 * their results there as well as returning them.
 */
package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.Auction;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.bean.DeliveryAddressBean;
import com.example.newniceclient.bean.FeedbackBean;
import com.example.newniceclient.bean.Integral;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.bean.SignIn;
import com.example.newniceclient.bean.TitleBean;
import com.example.newniceclient.bean.UserTask;
import com.example.newniceclient.bean.lottery_ask;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.ParserJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's parsers fed with replies built here: err flag, paging ends, empty lists, key mapping. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own two parsers.
	 */
	private final ParserJsonUtil parser = new ParserJsonUtil();
	private final JSonUtil json = new JSonUtil();

	/** JSON text written with ' for ". */
	private static JSONObject j(String text) throws Exception {
		// Every single quote becomes a double quote, so no text passed here can hold a literal
		// apostrophe.
		return new JSONObject(text.replace('\'', '"'));
	}

	/** One list entry: the int keys set to 1, the others to "key-v". */
	private static JSONObject item(String ints, String strings) throws Exception {
		// Each value can be predicted from its key: item("x", "title") gives
		// {"x":1,"title":"title-v"}. Keys are split on commas, and a key listed in both lists ends
		// up with the string value because the strings are written second.
		JSONObject o = new JSONObject();
		for (String k : ints.split(",")) {
			o.put(k, 1);
		}
		for (String k : strings.split(",")) {
			o.put(k, k + "-v");
		}
		return o;
	}

	/**
	 * Builds the err/errorMsg/data envelope of a list reply. pageKey names the field that holds
	 * the last page number, which is pagenum for categoryList and page_toll for getAuctions2. num
	 * is a string while page and last are ints, and with no goods the array is empty.
	 */
	private static JSONObject page(String pageKey, int page, int last, JSONObject... goods) throws Exception {
		return new JSONObject().put("err", true).put("errorMsg", "").put("data", new JSONObject()
				.put("num", "9").put("page", page).put(pageKey, last).put("goods", new JSONArray(java.util.Arrays.asList(goods))));
	}

	private static JSONObject goods(String id) throws Exception {
		// id is added after item, so each entry keeps the shared values and differs only by id.
		return item("discount,status", "title,promotion_price,price,site,num_iid,channel,cat,volume,nick,start,end,remark,fav,buttxt,click_url,pic").put("id", id);
	}

	@Test
	public void errFlagChoosesDataOrErrorMsg() throws Exception {
		// err true: number is read from data and errorMsg stays null.
		lottery_ask won = parser.goods_lottery(j("{'err':true,'errorMsg':'','data':{'number':123456}}"));
		assertEquals(123456, won.getNumber());
		assertNull(won.getErrorMsg());
		// err false: errorMsg is copied, and number keeps its default of 0 even though data holds
		// 9.
		lottery_ask refused = parser.goods_lottery(j("{'err':false,'errorMsg':'积分不足','data':{'number':9}}"));
		assertEquals("积分不足", refused.getErrorMsg());
		assertEquals(0, refused.getNumber());
		// A reply with no keys still gives a bean and not null.
		assertNotNull(parser.goods_lottery(j("{}")));
	}

	@Test
	public void pagingEndsAndEmptyPages() throws Exception {
		// Page 3 of 3 is still a valid page. Entries keep their order, and page and pagenum are
		// copied into every entry.
		List<Category> last = parser.categoryList(page("pagenum", 3, 3, goods("a"), goods("b")));
		assertEquals(2, last.size());
		assertEquals("b", last.get(1).getId());
		assertEquals("title-v", last.get(0).getTitle());
		assertEquals("click_url-v", last.get(0).getClick_url());
		assertEquals(3, last.get(1).getPage());
		assertEquals(3, last.get(1).getPagenum());
		// Page 4 with a last page of 3 gives null, not an empty list; a caller can treat null as
		// the end of paging.
		assertNull("past the last page", parser.categoryList(page("pagenum", 4, 3, goods("a"))));
		// A valid page with no goods gives an empty list, not null, which keeps it distinct from
		// the past-the-end case.
		assertTrue(parser.categoryList(page("pagenum", 1, 1)).isEmpty());
		// the auction list counts its pages in page_toll, not pagenum
		assertNull(parser.getAuctions2(page("pagenum", 1, 2).toString()));
		// aid and overtime are set on their own so their assertions can check exact values instead
		// of the key-v pattern.
		JSONObject auction = item("x", "title,price,image,upimg,start_integral,max_integral,least_integral,addtime,begintime,is_over,shop_state,new_img")
				.put("aid", "7").put("overtime", "1700000000");
		List<Auction> auctions = parser.getAuctions2(page("page_toll", 2, 2, auction).toString());
		assertEquals("7", auctions.get(0).getAid());
		assertEquals("1700000000", auctions.get(0).getOvertime());
		assertEquals("least_integral-v", auctions.get(0).getLeast_integral());
		assertEquals(2, auctions.get(0).getPage_toll());
		// Page 3 with page_toll 2 is past the end, so the auction parser also returns null.
		assertNull(parser.getAuctions2(page("page_toll", 3, 2, auction).toString()));
	}

	@Test
	public void signInFillsTheSharedSignState() throws Exception {
		// Besides returning the bean, signIn copies integral, hadesing (read back through isTemp),
		// add, next and times into MyApplication's static fields.
		SignIn in = parser.signIn(j("{'err':true,'data':{'integral':120,'hadesing':true,'add':6,'next':12,'times':5}}"));
		assertEquals(5, in.getTimes());
		assertEquals(120, MyApplication.getIntegral());
		assertTrue(MyApplication.isTemp());
		assertEquals(6, MyApplication.getAdd());
		assertEquals(12, MyApplication.getNext());
		assertEquals(5, MyApplication.getTimes());
		// A second reply overwrites the static sign state, so it always reflects the most recent
		// parse; hadesing false turns isTemp back to false.
		parser.signIn(j("{'err':true,'data':{'integral':0,'hadesing':false,'add':2,'next':2,'times':1}}"));
		assertFalse(MyApplication.isTemp());
		assertEquals(1, MyApplication.getTimes());
	}

	@Test
	public void userRepliesMapTheirKeys() throws Exception {
		// Numeric-looking values such as uid and mobile are sent as strings and read back as
		// strings.
		Login login = parser.LoginData(j("{'err':true,'data':{'uid':'42','user_name':'小明','mobile':'13800000000',"
				+ "'integral':'100','signdays':3,'avatar':'http://www.shop.example/img/a.png'}}"));
		assertEquals("42", login.getUid());
		assertEquals("小明", login.getUser_name());
		assertEquals("13800000000", login.getMobile());
		assertEquals("http://www.shop.example/img/a.png", login.getAvatar());

		// The second task is a copy made by reparsing task.toString(), so setting its status to
		// false leaves the first entry's true untouched.
		JSONObject task = item("sort,integral", "task,name,url,img").put("status", true);
		List<UserTask> tasks = parser.userTaskData(new JSONObject().put("data", new JSONObject().put("token", "tk")
				.put("task", new JSONArray().put(task).put(new JSONObject(task.toString()).put("status", false)))));
		// The token sits once at the data level, yet every parsed task carries it, as the second
		// entry shows.
		assertEquals(2, tasks.size());
		assertEquals("tk", tasks.get(1).getToken());
		assertTrue(tasks.get(0).isStatus());
		assertFalse(tasks.get(1).isStatus());
		assertEquals("url-v", tasks.get(0).getUrl());
		assertTrue(parser.userTaskData(j("{'data':{'token':'tk','task':[]}}")).isEmpty());

		// The same log object is put in the array twice; the parser still yields two entries, and
		// each gets the month totals from the data level.
		JSONObject log = item("reward", "uid,title,addtime,type");
		List<Integral> points = parser.Integral(new JSONObject().put("data", new JSONObject().put("month_add", 30)
				.put("month_minus", 10).put("integral_log", new JSONArray().put(log).put(log))));
		assertEquals(2, points.size());
		assertEquals(30, points.get(1).getMonth_add());
		assertEquals(10, points.get(1).getMonth_minus());
		assertEquals("title-v", points.get(0).getTitle());
		// An empty integral_log gives an empty list even though the month totals are present.
		assertTrue(parser.Integral(j("{'data':{'month_add':0,'month_minus':0,'integral_log':[]}}")).isEmpty());
	}

	@Test
	public void listRepliesKeepOrderFlagsAndDropEmpties() throws Exception {
		// The title list keeps the server's order, and the home flag is read per entry.
		List<TitleBean> titles = json.resolveTitle("{\"err\":true,\"errorMsg\":\"\",\"data\":["
				+ "{\"title\":\"首页\",\"nid\":\"1\",\"type\":\"goods\",\"home\":true,\"img\":\"i\",\"imghover\":\"h\",\"sort\":1},"
				+ "{\"title\":\"品牌\",\"nid\":\"2\",\"type\":\"brands\",\"home\":false,\"img\":\"i\",\"imghover\":\"h\",\"sort\":2}]}");
		assertEquals(2, titles.size());
		assertEquals("首页", titles.get(0).getTitle());
		assertTrue(titles.get(0).isHome());
		assertEquals("brands", titles.get(1).getType());
		assertFalse(titles.get(1).isHome());

		// The three copies differ only in def. Only def 1 counts as default, so 0 and 2 both give
		// false.
		JSONObject address = item("aid", "truename,province,city,county,address,mobile,zipcode");
		List<DeliveryAddressBean> addresses = json.resolveAddress(new JSONObject().put("data", new JSONArray()
				.put(new JSONObject(address.toString()).put("def", 0)).put(new JSONObject(address.toString()).put("def", 1))
				.put(new JSONObject(address.toString()).put("def", 2))).toString());
		assertEquals(3, addresses.size());
		assertFalse(addresses.get(0).isDefault());
		assertTrue(addresses.get(1).isDefault());
		assertFalse(addresses.get(2).isDefault());
		// The address key is read through getStreet and truename through getPeopleName.
		assertEquals("address-v", addresses.get(1).getStreet());
		assertEquals("truename-v", addresses.get(1).getPeopleName());

		JSONObject feed = item("id", "imei,time,reply,reply_time,contact,is_read");
		// The first entry's empty content makes the parser drop it, so only the second survives.
		List<FeedbackBean> feeds = json.resolveFeedbackList(new JSONObject().put("data", new JSONArray()
				.put(new JSONObject(feed.toString()).put("content", "")).put(new JSONObject(feed.toString()).put("content", "好用"))).toString());
		assertEquals(1, feeds.size());
		assertEquals("好用", feeds.get(0).getContent());
		assertTrue(json.resolveFeedbackList("{\"data\":[]}").isEmpty());
	}

	@Test
	public void systemSettingIsStoredWholeOrNotAtAll() throws Exception {
		// This is the same preferences file that resolveSystemSetting writes through the given
		// context.
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("SystemSetting", Context.MODE_PRIVATE);
		JSONObject data = item("x", "statistics,rate,updatetime,goodsbg,logo,bgtext,about,help,push_appkey,push_secret,"
				+ "down_url,share_title,sign_title,sign_content,share_content,share_goodstitle,share_goodscontent")
				.put("share_img", "http://www.shop.example/img/share.png");
		// A complete reply stores each key as a string. share_img is stored twice, under imageurl
		// and under share_img, as the next two asserts show.
		json.resolveSystemSetting(context, new JSONObject().put("data", data).toString());
		assertEquals("down_url-v", prefs.getString("down_url", null));
		assertEquals("share_goodstitle-v", prefs.getString("share_goodstitle", null));
		assertEquals("http://www.shop.example/img/share.png", prefs.getString("imageurl", null));
		assertEquals("http://www.shop.example/img/share.png", prefs.getString("share_img", null));
		// After help is removed the reply lacks a key. The second call changes down_url, but the
		// stored value stays the old one, so an incomplete reply writes nothing.
		data.remove("help");
		json.resolveSystemSetting(context, new JSONObject().put("data", data.put("down_url", "new")).toString());
		assertEquals("down_url-v", prefs.getString("down_url", null));
	}
}
