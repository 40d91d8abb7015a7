/*
 * Runs the daily sign-in screen, which shows a seven-cell streak strip, a sign-in button, the
 * total score and a count of unfinished tasks. setContentView reads the streak length and the
 * signed-today flag from MyApplication, then initView binds the views and starts the task request,
 * then text draws the strip. Tapping sign-in sends a request through HttpOperate. On success the
 * signed flag is set here and in MyApplication, and a background thread posts to handler, which
 * adds today's bonus to the stored total. getData counts unfinished tasks into wei_wang_cheng and
 * posts to mTaskNumHandler, which writes that count into mTvTask.
 */
package com.example.newniceclient.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.UserTask;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到页面
 * 
 */
public class CheckActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Streak length copied from MyApplication.getTimes() once in setContentView and never
	 * reassigned here, so every redraw uses the value read when the screen opened.
	 */
	private int signDays;
	private Button check_btn_submit;
	private TextView te_yi_day, te_er_day, te_san_day, te_si_day, te_wu_day,
			te_liu_day, te_qi_day;
	private TextView te_yi, te_er, te_san, te_si, te_wu, te_liu, te_qi;
	private ProgressDialog dialog;
	private RelativeLayout check_task, check_invitation;
	private TextView mTvTask;
	private TextView aggregate_score;// 积分查看
	private Animation alpha;
	private String versionCode;
	/**
	 * Signed-today flag, first taken from MyApplication.isTemp() and set to true only after a
	 * successful sign-in; onClick and text branch on it.
	 */
	private Boolean isSign = null;
	private HttpOperate httpOperate = new HttpOperate();// 网络操作
	/**
	 * Written in the getData callback and read by mTaskNumHandler, which takes the count from this
	 * field, not from the message, so it must be set before the message is sent.
	 */
	private int wei_wang_cheng;
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so setText
	 * here runs on that thread whatever thread posted the message.
	 */
	private Handler mTaskNumHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mTvTask.setText(wei_wang_cheng + " 个未完成");
		}
	};

	@SuppressLint("ResourceAsColor")
	@Override
	public void setContentView() {
		setContentView(R.layout.layout_check);
		setTitleCenter("签到");
		showTitleGoBack();
		// The right title button opens PointsMallActivity without passing any data.
		setTitleRight("积分商城", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.next(getActivity(), PointsMallActivity.class);
			}
		});
		
		// Order matters: signDays and isSign must be read before text(), and initView() must run
		// before anything touches the views.
		versionCode = String.valueOf(Util.currentVersionCode(getActivity()));
		signDays = MyApplication.getTimes();
		isSign = MyApplication.isTemp();
		initView();
		// Shows the total as read now; handler rewrites this text after a successful sign-in.
		aggregate_score.setText("总积分:" +MyApplication.getIntegral());
			text(signDays);// 执行方法
	}

	// 初始化控件并添加监听
	private void initView() {
		mTvTask = (TextView) getID(R.id.task_plan);
		te_yi = (TextView) getID(R.id.te_yi);
		te_er = (TextView) getID(R.id.te_er);
		te_san = (TextView) getID(R.id.te_san);
		te_si = (TextView) getID(R.id.te_si);
		te_wu = (TextView) getID(R.id.te_wu);
		te_liu = (TextView) getID(R.id.te_liu);
		te_qi = (TextView) getID(R.id.te_qi);
		te_yi_day = (TextView) getID(R.id.te_yi_day);
		te_er_day = (TextView) getID(R.id.te_er_day);
		te_san_day = (TextView) getID(R.id.te_san_day);
		te_si_day = (TextView) getID(R.id.te_si_day);
		te_wu_day = (TextView) getID(R.id.te_wu_day);
		te_liu_day = (TextView) getID(R.id.te_liu_day);
		te_qi_day = (TextView) getID(R.id.te_qi_day);
		check_task = (RelativeLayout) getID(R.id.check_task);
		check_invitation = (RelativeLayout) getID(R.id.check_invitation);
		aggregate_score = (TextView) getID(R.id.aggregate_score);
		// The dialog is shown in onClick just before the sign-in request and dismissed in both
		// branches of its callback.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在签到，请稍后....");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		// Loaded once and reused: text starts it on the unsigned today cell, and onClick clears it
		// when that cell is marked signed.
		alpha = AnimationUtils.loadAnimation(
				getApplicationContext(),R.anim.scale_anim_1);// 加载动画资源并转换
		check_btn_submit = (Button) getID(R.id.check_btn_submit);
		aggregate_score.setOnClickListener(this);
		check_task.setOnClickListener(this);
		check_invitation.setOnClickListener(this);
		// Runs last because its callback ends up writing to mTvTask, which must already be bound.
		getData();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_btn_submit:// 签到按钮
			// Holds the value read in setContentView, or true after a successful sign-in, so a
			// second tap only shows a toast.
			if (isSign) {
				Toast.makeText(getActivity(), "今天已经签到", Toast.LENGTH_LONG).show();
			} else {
				dialog.show();
				httpOperate.getSignIn(versionCode, Util.getUid(this),
						new HttpOperate.OnHttpListener() {

							@Override
							public void getDataFromHttp(int httpCode,
									String content, String result) {
								// Both start null, so a body that fails to parse leaves err null
								// and the code below takes the failure branch.
								String msg = null;
								Boolean err = null;
								try {
									JSONObject jsonObject = new JSONObject(content);
									err = jsonObject.getBoolean("err");
									msg = jsonObject.getString("errorMsg");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Success needs HTTP 200 and err exactly true; Boolean.TRUE.equals
								// handles a null err without unboxing it.
								if (httpCode == 200 && Boolean.TRUE.equals(err)) {
									dialog.dismiss();
									isSign = true;
									// Storing the flag in MyApplication makes the next opening of
									// this screen read isSign as true.
									MyApplication.setTemp(true);
									// The runnable only posts what 0 to handler, so the score
									// change itself runs on handler's thread.
									new Thread(runnable).start();
									Toast.makeText(CheckActivity.this, msg,
											Toast.LENGTH_LONG).show();
								} else {
									dialog.dismiss();
									// isSign is still false here, so text redraws the unsigned
									// strip and undoes the change made below when the request was
									// sent.
									text(signDays);
									Toast.makeText(CheckActivity.this, msg,
											Toast.LENGTH_LONG).show();
								}
							}
						});
				// The strip and button change as soon as the request is sent, and are drawn unsigned
				// again if it fails. A signDays of 0 or less changes nothing.
				if (signDays == 1) {
					te_yi.clearAnimation();// 清除动画
					te_yi.setBackgroundResource(R.drawable.textb);
					te_yi.setTextColor(Color.WHITE);
					check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
					check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
					check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
				} else if (signDays == 2) {
					te_er.clearAnimation();
					te_er.setBackgroundResource(R.drawable.textb);
					te_er.setTextColor(Color.WHITE);
					check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
					check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
					check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
				} else if (signDays == 3) {
					te_san.clearAnimation();
					te_san.setBackgroundResource(R.drawable.textb);
					te_san.setTextColor(Color.WHITE);
					check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
					check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
					check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
				} else if (signDays >= 4) {
					te_si.clearAnimation();
					te_si.setBackgroundResource(R.drawable.textb);
					te_si.setTextColor(Color.WHITE);
					check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
					check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
					check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
				}
			}
			break;
		// The three remaining ids open other screens and pass nothing.
		case R.id.aggregate_score:// 查看积分
			ActivityUtil.next(CheckActivity.this, IntegralActivity.class);
			break;
		case R.id.check_task:
			ActivityUtil.next(CheckActivity.this, TaskActivity.class);
			break;
		case R.id.check_invitation:
			ActivityUtil.next(CheckActivity.this, InvitationActivity.class);
			break;
		default:
			break;
		}
	}
	/**
	 * Draws the seven-day strip for a streak of signDays days. For signDays >= 4 the labels shift so cell
	 * 4 is today. For example, signDays = 6 gives 第3天 to 第9天, and cells 1 to 3 are shown as done.
	 */
	private void text(int signDays) {
		// 连续签到超过4天时，高亮位置固定在第4格
		int todayCell = signDays;
		if (signDays >= 4) {
			todayCell = 4;
			// For streaks of 4 or more, cells 1 to 3 are past days, so they are drawn solid before
			// the switch below handles cell 4.
			te_yi.setBackgroundResource(R.drawable.textb);
			te_yi.setTextColor(Color.WHITE);
			te_er.setBackgroundResource(R.drawable.textb);
			te_er.setTextColor(Color.WHITE);
			te_san.setBackgroundResource(R.drawable.textb);
			te_san.setTextColor(Color.WHITE);
			// Labels run from signDays - 3 to signDays + 3; signDays = 4 gives 第1天 to 第7天.
			te_yi_day.setText("第" + (signDays - 3) + "天");
			te_er_day.setText("第" + (signDays - 2) + "天");
			te_san_day.setText("第" + (signDays - 1) + "天");
			te_si_day.setText("第" + (signDays) + "天");
			te_wu_day.setText("第" + (signDays + 1) + "天");
			te_liu_day.setText("第" + (signDays + 2) + "天");
			te_qi_day.setText("第" + (signDays + 3) + "天");
			// Reward labels follow one schedule: day 2 is +2, days 3 to 5 are +6, and day 6 onward
			// is +12. For example, signDays = 5 shows days 2 to 8 as +2,+6,+6,+6,+12,+12,+12. When
			// signDays is exactly 4, the layout's own labels are kept.
			if (signDays >= 9) {
				// From signDays = 9 on, the first cell is day 6 or later, so every label is +12;
				// for example, signDays = 9 covers days 6 to 12.
				te_yi.setText("+12");
				te_er.setText("+12");
				te_san.setText("+12");
				te_si.setText("+12");
				te_wu.setText("+12");
				te_liu.setText("+12");
				te_qi.setText("+12");
			} else if (signDays == 5) {
				te_yi.setText("+2");
				te_er.setText("+6");
				te_san.setText("+6");
				te_si.setText("+6");
				te_wu.setText("+12");
				te_liu.setText("+12");
				te_qi.setText("+12");
			} else if (signDays == 6) {
				te_yi.setText("+6");
				te_er.setText("+6");
				te_san.setText("+6");
				te_si.setText("+12");
				te_wu.setText("+12");
				te_liu.setText("+12");
				te_qi.setText("+12");
			} else if (signDays == 7) {
				te_yi.setText("+6");
				te_er.setText("+6");
				te_san.setText("+12");
				te_si.setText("+12");
				te_wu.setText("+12");
				te_liu.setText("+12");
				te_qi.setText("+12");
			} else if (signDays == 8) {
				te_yi.setText("+6");
				te_er.setText("+12");
				te_san.setText("+12");
				te_si.setText("+12");
				te_wu.setText("+12");
				te_liu.setText("+12");
				te_qi.setText("+12");
			}
		}
		// Signed: cells up to todayCell are solid and the button shows tomorrow's bonus (getNext). Not
		// signed: cell todayCell pulses with textr, earlier cells are solid, and the button shows today's
		// bonus (getAdd). Any todayCell outside 1 to 4 leaves everything unchanged.
		switch (todayCell) {
		// For a one-day streak only cell 1 changes.
		case 1:
			if (isSign) {
				te_yi.setBackgroundResource(R.drawable.textb);
				te_yi.setTextColor(Color.WHITE);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
				check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
				check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
			} else {
				// Unsigned look: pulsing textr cell and check_btn_shape_n button with white text.
				// The signed look uses textb cells and check_btn_shape_y with the
				// check_btn_selected color list.
				te_yi.startAnimation(alpha);// 开始动画
				te_yi.setTextColor(Color.WHITE);
				te_yi.setBackgroundResource(R.drawable.textr);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_n);
				check_btn_submit.setTextColor(Color.WHITE);
				check_btn_submit.setText("签到  +" + MyApplication.getAdd());
			}
			break;
		case 2:
			if (isSign) {
				te_er.setBackgroundResource(R.drawable.textb);
				te_er.setTextColor(Color.WHITE);
				te_yi.setBackgroundResource(R.drawable.textb);
				te_yi.setTextColor(Color.WHITE);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
				check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
				te_er.setTextColor(Color.WHITE);
				check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
			} else {
				te_er.startAnimation(alpha);
				te_er.setBackgroundResource(R.drawable.textr);
				te_er.setTextColor(Color.WHITE);
				te_yi.setBackgroundResource(R.drawable.textb);
				te_yi.setTextColor(Color.WHITE);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_n);
				check_btn_submit.setTextColor(Color.WHITE);
				check_btn_submit.setText("签到  +" + MyApplication.getAdd());
			}
			break;
		case 3:
			if (isSign) {
				te_san.setBackgroundResource(R.drawable.textb);
				te_san.setTextColor(Color.WHITE);
				te_er.setBackgroundResource(R.drawable.textb);
				te_er.setTextColor(Color.WHITE);
				te_yi.setBackgroundResource(R.drawable.textb);
				te_yi.setTextColor(Color.WHITE);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
				check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
				te_san.setTextColor(Color.WHITE);
				check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
			} else {
				te_san.startAnimation(alpha);
				te_san.setBackgroundResource(R.drawable.textr);
				te_san.setTextColor(Color.WHITE);
				te_yi.setBackgroundResource(R.drawable.textb);
				te_yi.setTextColor(Color.WHITE);
				te_er.setBackgroundResource(R.drawable.textb);
				te_er.setTextColor(Color.WHITE);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_n);
				check_btn_submit.setTextColor(Color.WHITE);
				check_btn_submit.setText("签到  +" + MyApplication.getAdd());
			}
			break;
		case 4:
			if (isSign) {
				te_si.setBackgroundResource(R.drawable.textb);
				te_si.setTextColor(Color.WHITE);
				te_san.setBackgroundResource(R.drawable.textb);
				te_san.setTextColor(Color.WHITE);
				te_er.setBackgroundResource(R.drawable.textb);
				te_er.setTextColor(Color.WHITE);
				te_yi.setBackgroundResource(R.drawable.textb);
				te_yi.setTextColor(Color.WHITE);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_y);
				check_btn_submit.setTextColor(getResources().getColorStateList(R.drawable.check_btn_selected));
				te_si.setTextColor(Color.WHITE);
				check_btn_submit.setText("明天签到  +" + MyApplication.getNext());
			} else {
				te_si.startAnimation(alpha);
				te_si.setBackgroundResource(R.drawable.textr);
				te_si.setTextColor(Color.WHITE);
				te_yi.setBackgroundResource(R.drawable.textb);
				te_yi.setTextColor(Color.WHITE);
				te_er.setBackgroundResource(R.drawable.textb);
				te_er.setTextColor(Color.WHITE);
				te_san.setBackgroundResource(R.drawable.textb);
				te_san.setTextColor(Color.WHITE);
				check_btn_submit.setBackgroundResource(R.drawable.check_btn_shape_n);
				check_btn_submit.setTextColor(Color.WHITE);
				check_btn_submit.setText("签到  +" + MyApplication.getAdd());
			}
			break;
		default:
			break;
		}
	}

	// 异步
	Handler handler = new Handler() {
		// what 0 shows the stored total plus today's bonus and stores that sum as the new total. The
		// sum is computed locally and is not re-read from the server.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Both lines read getIntegral() before setIntegral, so they use the same sum; for
				// example, a total of 100 and an add of 6 show 总积分:106 and store 106.
				aggregate_score.setText("总积分:" + (MyApplication.getIntegral() + MyApplication.getAdd()));
				MyApplication.setIntegral(MyApplication.getIntegral() + MyApplication.getAdd());
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Started on a new thread from the sign-in success branch; posting what 0 hands the score
	 * update to handler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	};
	//获取任务数据
	private void getData() {
		// Local versionCode and httpOperate shadow the fields of the same names and are built the
		// same way.
		String versionCode = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate httpOperate = new HttpOperate();
		httpOperate.getTask(Util.getUid(getActivity()),versionCode, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int httpCode, String content, String result) {
				// getString and getBoolean throw JSONException if errorMsg or err is missing, and
				// the catch only prints the stack trace, so the task count stays as it was.
				try {
					JSONObject jsonObject = new JSONObject(content);
					String msg = jsonObject.getString("errorMsg");
					Boolean err = jsonObject.getBoolean("err");
					if (err) {
						ParserJsonUtil parserJsonUtil = new ParserJsonUtil();
						List<UserTask> taskList = parserJsonUtil.userTaskData(jsonObject);
						// A null or empty list returns early, leaving mTvTask with its layout
						// text.
						if (taskList == null || taskList.isEmpty()) {
							return;
						} else {
							// Example: 5 tasks, 2 with isStatus() true, gives wei_wang_cheng = 3
							// and shows "3 个未完成".
							int zong = taskList.size();//任务总数
							int wang_cheng = 0;//已完成
							for (UserTask userTask : taskList) {
								if (userTask.isStatus()){
									wang_cheng ++;
								}
							}
							wei_wang_cheng = zong - wang_cheng;
							mTaskNumHandler.sendEmptyMessage(0);
						}
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
