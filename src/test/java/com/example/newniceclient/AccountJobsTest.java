/*
 * Drives the account screens end to end under Robolectric: each test opens a screen, clicks its
 * views and follows the Intents it starts into the next screen, against the server the base class
 * provides. The static helpers register and log in over HttpOperate directly, so a test can start
 * with an account already made; signIn also stores that user through Util, so screens opened
 * afterwards see someone logged in. Replies arrive asynchronously, so toast, then and dialogAfter
 * poll through waitFor for a toast text, a started screen or a newly shown dialog. The two shadow
 * classes exist only for the settings test, letting the platform check a downloaded package's
 * signature on the JVM.
 */
package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.newniceclient.activity.ContactInformationActivity;
import com.example.newniceclient.activity.FeedbackActivity;
import com.example.newniceclient.activity.GoodsCollectActivity;
import com.example.newniceclient.activity.LoginActivity;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.activity.MyInformationActivity;
import com.example.newniceclient.activity.PersonCenterActivity;
import com.example.newniceclient.activity.RegisterActivity;
import com.example.newniceclient.activity.RegisterPasswordActivity;
import com.example.newniceclient.activity.SetPasswordActivity;
import com.example.newniceclient.activity.SettingActivity;
import com.example.newniceclient.activity.VerificationActivity;
import com.example.newniceclient.activity.VerifyPhoneActivity;
import com.example.newniceclient.adapter.FeedbackAdapter;
import com.example.newniceclient.bean.FeedbackBean;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.ralvirio.android.R;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login, register, forgot password, phone check, person centre, my information, settings, feedback. */
public class AccountJobsTest extends ShopTestBase {
	/**
	 * Passed as the last argument of every HttpOperate call in this file, so all requests here
	 * share the same value.
	 */
	private static final String V = "1";
	/**
	 * The Robolectric application, used where no screen exists yet: for signIn before a screen
	 * opens and for Util.delete to clear the stored user.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Registers a phone with the stand-in as the register screens do. */
	static void register(String phone, String pwd, String nick) throws Exception {
		// Makes the two requests in the order the register screens make them: first ask a code for
		// the phone, then register with the code the server last issued for it. Each reply must
		// carry err true for the step to pass. Skipping the first request would leave
		// server.lastCode(phone) with nothing to return; verifyPhone waits for it to turn
		// non-null.
		HttpOperate http = new HttpOperate();
		assertTrue(ask(l -> http.getVerificationCode(phone, V, l)).getBoolean("err"));
		assertTrue(ask(l -> http.getRegister(phone, server.lastCode(phone), pwd, nick, V, l)).getBoolean("err"));
	}

	/**
	 * Returns the raw login reply; callers either check err and read data.user_name from it, or
	 * hand it to ParserJsonUtil.LoginData.
	 */
	private static JSONObject login(String phone, String pwd) throws Exception {
		return ask(l -> new HttpOperate().getLogin(phone, pwd, V, l));
	}

	/** A new registered user, logged in and stored as LoginFragment0 stores it; returns {phone, name}. */
	static String[] signIn(Context context, String prefix) throws Exception {
		// Every call makes a fresh account: password "pw" plus the phone, nickname 用户 plus the
		// phone's characters from index 7 on, which for an 11-digit number are its last four
		// digits.
		String phone = newPhone(prefix);
		register(phone, "pw" + phone, "用户" + phone.substring(7));
		// The uid, name, mobile and avatar all come from the parsed login reply, so the stored
		// user matches what the server knows.
		Login user = new ParserJsonUtil().LoginData(login(phone, "pw" + phone));
		Util.saveUser(context, user.getUser_name(), user.getMobile(), user.getUid());
		Util.headImg(context, user.getAvatar());
		return new String[] { phone, user.getUser_name() };
	}

	/**
	 * Extras for LoginActivity: with isBack true a login finishes the screen and starts nothing,
	 * with false it starts MainActivity, as the login test checks.
	 */
	private static Bundle isBack(boolean back) {
		Bundle b = new Bundle();
		b.putBoolean("isBack", back);
		return b;
	}

	/**
	 * Returns false if waitFor gives up before the latest toast shows exactly this text, which is
	 * why callers wrap it in assertTrue.
	 */
	private static boolean toast(String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the screen has started the given one, then opens it with its Intent. */
	private static <T extends Activity> T then(Activity from, Class<T> screen) {
		// Peeks rather than takes, so the Intent stays queued for follow. The wait is needed
		// because several screens start the next one only after an HTTP reply has come back.
		assertTrue("no " + screen.getSimpleName(), waitFor(() -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName());
		}));
		return follow(from);
	}

	/**
	 * Takes the Intent off the queue, so a second call sees the one after it or null; tests use
	 * null to show that nothing was started.
	 */
	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Compares by identity with the dialog seen before the click, since getLatestAlertDialog keeps
	 * returning the old dialog until a new one is shown. Pass null when no dialog existed yet.
	 */
	private static AlertDialog dialogAfter(AlertDialog before) {
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Waits a fixed 1.5 s by giving waitFor a condition that turns true only once that time has
	 * passed, so late writes still get the chance to show up.
	 */
	private static void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void login() throws Exception {
		// Sina, from a screen that wants the user back (isBack true): fast login, then back
		ActivityController<LoginActivity> ctl = Robolectric.buildActivity(LoginActivity.class,
				new Intent(context, LoginActivity.class).putExtras(isBack(true))).setup();
		LoginActivity sina = ctl.get();
		sina.findViewById(R.id.login_sina).performClick();
		// The Sina button logs in without any typing; success shows only as a stored uid that is
		// no longer empty.
		assertTrue(waitFor(() -> !Util.getUid(sina).isEmpty()));
		assertFalse(Util.getUserName(sina).isEmpty());
		assertTrue(toast("登陆成功"));
		// With isBack true the screen finishes and starts no other screen.
		assertTrue(sina.isFinishing());
		assertNull(started(sina));
		ctl.destroy();
		// After destroy no receiver for action_sina_login is left on the application, so a later
		// broadcast cannot reach the destroyed screen.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("action_sina_login")).isEmpty());

		// account and password, from the person centre (isBack false): then the main screen
		Util.delete(context);
		String phone = newPhone("137");
		register(phone, "pw1234", "小明");
		PersonCenterActivity centre = open(PersonCenterActivity.class, null);
		centre.findViewById(R.id.btn_loginorregister).performClick();
		LoginActivity login = follow(centre);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login_submit).performClick();
		// A wrong password gives the error toast and leaves the uid empty; the same screen is then
		// reused with the right password.
		assertTrue(toast("账号或密码错误"));
		assertEquals("", Util.getUid(login));
		type(login, R.id.login_password, "pw1234");
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(waitFor(() -> !Util.getUid(login).isEmpty()));
		assertEquals("小明", Util.getUserName(login));
		assertEquals(phone, Util.getPhone(login));
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		// Opened from the person centre without isBack, a login starts MainActivity and finishes
		// the login screen.
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void register() throws Exception {
		LoginActivity login = open(LoginActivity.class, isBack(false));
		login.findViewById(R.id.tv_title_right).performClick();
		RegisterActivity reg = follow(login);
		assertEquals("注册", text(reg, R.id.tv_title));
		View get = reg.findViewById(R.id.btn_getcode_register);
		String phone = newPhone("137");
		// Dropping the first digit leaves the number one short, and the get-code button must stay
		// unclickable; the full number then makes it clickable.
		type(reg, R.id.et_phonenum_register, phone.substring(1));
		assertFalse("bad number accepted", get.isClickable());
		type(reg, R.id.et_phonenum_register, phone);
		assertTrue(get.isClickable());
		get.performClick();
		VerificationActivity code = then(reg, VerificationActivity.class);
		assertEquals("验证短信已发往" + phone, text(code, R.id.code_hint));
		// Types the code the server issued for this phone, as a user would copy it from the SMS.
		type(code, R.id.verification_edit_code, server.lastCode(phone));
		code.findViewById(R.id.code_next).performClick();
		RegisterPasswordActivity pwd = then(code, RegisterPasswordActivity.class);
		type(pwd, R.id.register_nickname, "新人");
		type(pwd, R.id.register_psw, "abc123");
		pwd.findViewById(R.id.register_btn_submit).performClick();
		LoginActivity next = then(pwd, LoginActivity.class);
		// Registration ends on the login screen with isBack false.
		assertFalse(next.getIntent().getBooleanExtra("isBack", true));
		// Checks the account directly: logging in with the new password succeeds, and the nickname
		// comes back as user_name.
		JSONObject user = login(phone, "abc123");
		assertTrue(user.getBoolean("err"));
		assertEquals("新人", user.getJSONObject("data").getString("user_name"));

		// the same phone again: the hint dialog offers another number or login
		next.findViewById(R.id.tv_title_right).performClick();
		RegisterActivity again = follow(next);
		type(again, R.id.et_phonenum_register, phone);
		// Kept so that dialogAfter can tell the hint dialog apart from any dialog shown earlier.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		again.findViewById(R.id.btn_getcode_register).performClick();
		AlertDialog hint = dialogAfter(before);
		hint.findViewById(R.id.hint_login).performClick();
		Intent toLogin = started(again);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The hint dialog's login choice starts LoginActivity with isBack false, so a login from
		// there leads on to the main screen.
		assertFalse(toLogin.getBooleanExtra("isBack", true));
	}

	@Test
	public void forgotPassword() throws Exception {
		String phone = newPhone("137");
		register(phone, "old111", "忘记");
		LoginActivity login = open(LoginActivity.class, isBack(false));
		login.findViewById(R.id.login_forget).performClick();
		RegisterActivity reg = follow(login);
		// The forget link reuses RegisterActivity; only its title tells the two flows apart.
		assertEquals("找回密码", text(reg, R.id.tv_title));
		type(reg, R.id.et_phonenum_register, phone);
		reg.findViewById(R.id.btn_getcode_register).performClick();
		VerificationActivity code = then(reg, VerificationActivity.class);
		type(code, R.id.verification_edit_code, server.lastCode(phone));
		code.findViewById(R.id.code_next).performClick();
		SetPasswordActivity set = then(code, SetPasswordActivity.class);
		type(set, R.id.set_psw, "new222");
		type(set, R.id.set_psw_again, "new223");
		set.findViewById(R.id.set_btn_submit).performClick();
		// Mismatched entries give the 两次密码不一致 toast, and no screen is started.
		assertTrue(toast("两次密码不一致"));
		assertNull(started(set));
		type(set, R.id.set_psw_again, "new222");
		// a reply that is no JSON (a gateway's page): the screen stays, ready to submit again
		behindGateway(() -> {
			set.findViewById(R.id.set_btn_submit).performClick();
			// The loading view turning INVISIBLE marks that the reply has been handled.
			assertTrue(waitFor(() -> set.findViewById(R.id.set_password_rl_jiazai).getVisibility() == View.INVISIBLE));
		});
		// A reply that is not JSON gives the 访问出错 toast and starts nothing, so the filled-in form
		// stays for another try.
		assertEquals("访问出错", ShadowToast.getTextOfLatestToast());
		assertNull(started(set));
		// The same form submitted again, this time with a normal reply, leads on to login.
		set.findViewById(R.id.set_btn_submit).performClick();
		LoginActivity relogin = then(set, LoginActivity.class);
		type(relogin, R.id.login_phone, phone);
		type(relogin, R.id.login_password, "new222");
		relogin.findViewById(R.id.login_submit).performClick();
		assertTrue(waitFor(() -> !Util.getUid(relogin).isEmpty()));
		// The new password logs in, and the stored name is the nickname given at registration.
		assertEquals("忘记", Util.getUserName(relogin));
	}

	@Test
	public void verifyPhone() {
		LoginActivity login = open(LoginActivity.class, isBack(false));
		login.findViewById(R.id.login_phone_code).performClick();
		VerifyPhoneActivity verify = follow(login);
		String phone = newPhone("137");
		type(verify, R.id.verify_phone_num, phone);
		verify.findViewById(R.id.verify_phone_login).performClick();
		// The server has a code for this phone only once the request has reached it.
		assertTrue(waitFor(() -> server.lastCode(phone) != null));
		assertTrue(toast("验证码已发送"));
	}

	@Test
	public void personCentre() throws Exception {
		ActivityController<PersonCenterActivity> ctl = Robolectric.buildActivity(PersonCenterActivity.class).setup();
		PersonCenterActivity centre = ctl.get();
		// Logged out, the login header shows and the user header is hidden; favourites ask for a
		// login with isBack true, so the user comes back here.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.head_login).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.head_message).getVisibility());
		centre.findViewById(R.id.rel_mycollect).performClick();
		Intent login = started(centre);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isBack", false));

		// back from logging in: the user's view
		String name = signIn(context, "137")[1];
		// signIn wrote the user behind the screen's back; pause and resume make the screen show
		// the stored user.
		ctl.pause().resume();
		assertEquals(View.GONE, centre.findViewById(R.id.head_login).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.head_message).getVisibility());
		assertEquals(name, text(centre, R.id.head_nickname));
		centre.findViewById(R.id.rel_mycollect).performClick();
		assertEquals(GoodsCollectActivity.class.getName(), started(centre).getComponent().getClassName());
	}

	@Test
	public void myInformation() throws Exception {
		String[] user = signIn(context, "137");
		PersonCenterActivity centre = open(PersonCenterActivity.class, null);
		centre.findViewById(R.id.head_message).performClick();
		MyInformationActivity info = follow(centre);
		assertEquals(user[1], text(info, R.id.tv_my_name));
		assertEquals(user[0], text(info, R.id.tv_my_phone));

		// Counts writes of the avatar key in the AppData preferences; after each accepted upload
		// the stored head image URL should change exactly once.
		SharedPreferences prefs = context.getSharedPreferences("AppData", Context.MODE_PRIVATE);
		// An array, so the listener lambda can increment the count.
		int[] changes = { 0 };
		SharedPreferences.OnSharedPreferenceChangeListener count = (p, key) -> changes[0] += "avatar".equals(key) ? 1 : 0;
		prefs.registerOnSharedPreferenceChangeListener(count);
		// A 16×16 bitmap under the data extra, given as the result of both the camera and the
		// crop.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));

		// camera: the photo is uploaded once and its new URL stored
		info.findViewById(R.id.my_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
		// The dialog's camera button starts ACTION_IMAGE_CAPTURE for a result; delivering the
		// bitmap to that request starts the upload.
		Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(info).receiveResult(capture, Activity.RESULT_OK, photo);
		assertTrue(waitFor(() -> changes[0] > 0));
		settle();
		// settle gives any extra write time to arrive, so a count of exactly 1 means one upload
		// and one store.
		assertEquals(1, changes[0]);
		String first = Util.getHeadImg(info);
		assertTrue(first, first.startsWith("http://www.shop.example/img/avatar_"));

		// album: the picked image goes through the crop screen, whose result is uploaded
		info.findViewById(R.id.my_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.album).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// The picked Uri is not uploaded itself: the screen starts a crop for a result, and only
		// the crop's bitmap is uploaded, which gives the second change.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, photo);
		assertTrue(waitFor(() -> changes[0] > 1));
		settle();
		assertEquals(2, changes[0]);
		assertFalse(first.equals(Util.getHeadImg(info)));

		// an upload the server refuses (it no longer knows this login) keeps the stored avatar
		String second = Util.getHeadImg(info);
		// Only the uid changes, to "0"; the name and phone stay as they were.
		Util.saveUser(context, user[1], user[0], "0");
		info.findViewById(R.id.my_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
		assertTrue(toast("头像上传失败"));
		assertEquals(second, Util.getHeadImg(info));
	}

	/** The platform checks a package's signature through Android-only file calls; these do them on the JVM. */
	@Implements(className = "android.os.incremental.IncrementalManager", isInAndroidSdk = false)
	public static class NoIncrementalFiles {
		@Implementation
		protected static boolean isIncrementalFileFd(FileDescriptor fd) {
			// Reports every descriptor as non-incremental, so the platform takes its ordinary file
			// path.
			return false;
		}
	}

	@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
	public static class ReadMappedFile {
		/**
		 * The shadowed instance: its private mFd and mFilePosition give the file and where the
		 * data source starts within it.
		 */
		@RealObject
		Object real;

		@Implementation
		protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object md, long offset, int size) throws Exception {
			// Reads size bytes at absolute position mFilePosition + offset, so a source starting
			// at 4096 asked for offset 100 is read from 4196. flip then sets the limit to the
			// bytes read before consume takes them.
			ByteBuffer b = ByteBuffer.allocate(size);
			FileDescriptor fd = ReflectionHelpers.getField(real, "mFd");
			new FileInputStream(fd).getChannel().read(b, (long) ReflectionHelpers.getField(real, "mFilePosition") + offset);
			b.flip();
			ReflectionHelpers.callInstanceMethod(md, "consume", ReflectionHelpers.ClassParameter.from(ByteBuffer.class, b));
		}
	}

	@Test
	@Config(shadows = { NoIncrementalFiles.class, ReadMappedFile.class })
	public void settings() throws Exception {
		// Logged in so that the logout at the end has a user to clear.
		signIn(context, "137");
		SettingActivity set = open(SettingActivity.class, null);
		assertEquals("当前版本" + Util.currentVersionCode(set), text(set, R.id.version_setting));
		android.widget.CompoundButton push = (android.widget.CompoundButton) set.findViewById(R.id.SwithcButton_messagepush);
		// Two clicks toggle the switch one way and back; after each, PushAgent's enabled state and
		// the saved push setting must follow the switch.
		for (int i = 0; i < 2; i++) {
			push.performClick();
			assertEquals(push.isChecked(), PushAgent.getInstance(set).isEnabled());
			assertEquals(push.isChecked(), new com.example.newniceclient.util.SharedPrefeUtil().getSettingForTuiSong(set));
		}

		// the stand-in has a newer version: the download dialog; a package not signed like the installed app is refused
		PackageInfo own = shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName());
		// getInternalMutablePackageInfo is the package manager's own record, so this changes the
		// signatures the app reads for itself.
		own.signatures = new Signature[] { new Signature("00") };
		set.findViewById(R.id.rel_checkVersion).performClick();
		AlertDialog down = dialogAfter(null);
		assertEquals("正在下载推荐应用...", ((TextView) down.findViewById(R.id.tv_dialog_title)).getText().toString());
		assertTrue(toast("安装包校验失败"));
		assertNull(shadowOf(set).peekNextStartedActivity());
		// A refused package starts no installer, and the downloaded file is not left in the app's
		// files folder.
		assertFalse(new File(set.getFilesDir(), "JiuKuaiWu/Cache/Download/NiceUpdate.apk").exists());
		// signed with the installed app's certificate (made by the build): offered for install
		own.signatures = new Signature[] { new Signature(Files.readAllBytes(Paths.get("target/update.cer"))) };
		set.findViewById(R.id.rel_checkVersion).performClick();
		// Waits for a new download dialog, not the one from the first check.
		dialogAfter(down);
		assertTrue(waitFor(() -> {
			Intent i = shadowOf(set).peekNextStartedActivity();
			return i != null && "application/vnd.android.package-archive".equals(i.getType());
		}));
		// kept in the app's own folder, handed to the installer to read
		Intent install = shadowOf(set).peekNextStartedActivity();
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The content Uri with a read grant yields exactly as many bytes as target/update.apk has,
		// so the whole file was kept.
		assertEquals(Files.size(Paths.get("target/update.apk")), set.getContentResolver().openInputStream(install.getData()).readAllBytes().length);

		set.findViewById(R.id.btn_login_out).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.login_out_confirm).performClick();
		// Confirming logout clears the uid, name and head image, opens login and finishes
		// settings.
		assertEquals("", Util.getUid(set));
		assertEquals("", Util.getUserName(set));
		assertEquals("", Util.getHeadImg(set));
		Intent login = started(set);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(set.isFinishing());
	}

	@Test
	public void feedback() throws Exception {
		// this device's id (the host has none of its own)
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
		FeedbackActivity feed = open(FeedbackActivity.class, null);
		feed.findViewById(R.id.tv_title_right).performClick();
		ContactInformationActivity contact = follow(feed);
		// both fields ask the keyboard for text
		for (TextView field : new TextView[] { contact.findViewById(R.id.et_contact_info), feed.findViewById(R.id.et_input_feedbak) }) {
			// Masks out all but the class bits, since the field may carry variation flags as well.
			assertEquals(android.text.InputType.TYPE_CLASS_TEXT, field.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
		}
		type(contact, R.id.et_contact_info, "QQ 10001");
		contact.findViewById(R.id.tv_title_right).performClick();
		assertEquals("联系方式已保存", ShadowToast.getTextOfLatestToast());
		assertTrue(contact.isFinishing());
		// A freshly opened ContactInformationActivity shows the text, so the contact was stored
		// and not merely kept in the finished screen.
		assertEquals("QQ 10001", text(open(ContactInformationActivity.class, null), R.id.et_contact_info));

		// The send button is found by position: it is the second child of the input field's
		// parent.
		View send = ((ViewGroup) feed.findViewById(R.id.et_input_feedbak).getParent()).getChildAt(1);
		send.performClick();
		assertEquals("亲，请输入内容！", ShadowToast.getTextOfLatestToast());
		String content = "意见" + System.nanoTime();
		type(feed, R.id.et_input_feedbak, content);
		send.performClick();
		// Sending clears the input; once the reply arrives, the list's last row must show the
		// content.
		assertEquals("", text(feed, R.id.et_input_feedbak));
		ListView list = (ListView) feed.findViewById(R.id.freebace_listview);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 0
				&& texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).contains(content)));

		// Checks on the server: the device's last feedback carries both the content and the
		// contact saved earlier.
		JSONArray sent = ask(l -> new HttpOperate().getFeedbackList(Util.getDeviceID(feed), V, l)).getJSONArray("data");
		JSONObject last = sent.getJSONObject(sent.length() - 1);
		assertEquals(content, last.getString("content"));
		assertEquals("QQ 10001", last.getString("contact"));

		// a recycled row that showed a reply shows none for an entry without one
		FeedbackBean replied = new FeedbackBean(), plain = new FeedbackBean();
		replied.setReply("已收到，谢谢");
		plain.setReply("");
		FeedbackAdapter two = new FeedbackAdapter(feed, Arrays.asList(replied, plain));
		// Row 0's view, which shows a reply, is passed as convertView for row 1; the old reply
		// text must not remain.
		assertFalse(texts(two.getView(1, two.getView(0, null, list), list)).contains("已收到，谢谢"));
	}
}
