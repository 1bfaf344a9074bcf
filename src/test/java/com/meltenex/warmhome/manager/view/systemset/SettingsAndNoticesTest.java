/*
 * Tests the settings screens and the notice list for a user logged in by setUp: switching
 * community, changing the password, the sound and vibrate switches, the version check, and notice
 * paging with refresh and detail pages. Helpers open activities, lay out list rows, type into
 * fields and send made-up touch events. A further helper reads JPush's notification defaults by
 * reflection, so the switches' effect can be checked. The Backend's tables and login data supply
 * the communities, the password check and the notices the screens load.
 */
package com.meltenex.warmhome.manager.view.systemset;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.module.myview.SlipButton;
import com.meltenex.warmhome.manager.view.main.MainActivity;
import com.meltenex.warmhome.manager.view.notice.NoticeDetailActivity;
import com.meltenex.warmhome.manager.view.notice.NoticeListActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndNoticesTest {
	/**
	 * Backend whose tables the tests read and fill, such as the notices the list loads.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		// Every test here needs a token and user info, so setUp logs in before each one.
		AppRun.login("zhangsan", "123456");
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// The tests pass a null intent for screens that need no extras.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView list(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// populateItems lays out the list's rows, so getChildAt and AppRun.texts see them without
		// a real layout pass.
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void switchingCommunityLogsInAgainInTheOtherOne() throws Exception {
		SystemSetActivity set = open(SystemSetActivity.class, null);
		set.findViewById(R.id.rl_areachoose).performClick();
		AreaChooseActivity areas = AppRun.open(set, AreaChooseActivity.class);
		ListView list = list(areas, R.id.area_listView);
		assertEquals("阳光花园\n翠湖苑\n", AppRun.texts(list));
		// Picking the community the user is already in only shows a toast.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("您已经在阳光花园小区了", AppRun.toast());
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Picking the other community asks first; confirming finishes the screen and logs in again
		// with AUTOLOGIN.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		AppRun.waitFor(() -> areas.isFinishing());
		Intent again = shadowOf(areas).getNextStartedActivity();
		assertTrue(again.getBooleanExtra("AUTOLOGIN", false));
		final MainActivity main = open(MainActivity.class, again);
		AppRun.waitFor(() -> "翠湖苑".equals(AppRun.text(main, R.id.title)));
		// After the login the static user info holds the new community's id.
		assertEquals("C02", WarmhomeContants.USERINFO.getCommunityId());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void changingThePasswordChecksTheFieldsAndTheOldOne() throws Exception {
		SystemSetActivity set = open(SystemSetActivity.class, null);
		set.findViewById(R.id.rl_changepasswd).performClick();
		final ChangePasswdActivity change = AppRun.open(set, ChangePasswdActivity.class);
		type(change, R.id.ed_oldpasswd, "123456");
		type(change, R.id.ed_newpasswd1, "abc123");
		type(change, R.id.ed_newpasswd2, "abc124");
		change.findViewById(R.id.bt_submit).performClick();
		// Mismatched new passwords are caught on the phone, so the toast is there at once.
		assertEquals("两次输入的新密码不一致！", AppRun.toast());
		type(change, R.id.ed_oldpasswd, "000000");
		type(change, R.id.ed_newpasswd2, "abc123");
		change.findViewById(R.id.bt_submit).performClick();
		// With matching new passwords but a wrong old one, the server refuses and the test waits
		// for its toast.
		AppRun.waitFor(() -> "修改失败，请重试！".equals(AppRun.toast()));
		type(change, R.id.ed_oldpasswd, "123456");
		change.findViewById(R.id.bt_submit).performClick();
		AppRun.waitFor(() -> change.isFinishing());
		assertEquals("修改成功！", AppRun.toast());
		assertEquals("abc123", change.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).getString("passwd", ""));
		AppRun.login("zhangsan", "abc123");
	}

	/** Slides a switch to its off end, as a finger does. */
	private static void slideOff(View v) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; the finger
		// goes down at x 1 and lifts 50 ms later at x 0, a move toward the left.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 1, 0));
	}

	private static int notificationDefaults() throws Exception {
		// defaultBuilder is a private static field, so it is read by reflection with a null
		// target.
		java.lang.reflect.Field f = JPushInterface.class.getDeclaredField("defaultBuilder");
		f.setAccessible(true);
		return ((BasicPushNotificationBuilder) f.get(null)).notificationDefaults;
	}

	@Test
	public void soundAndVibrateSwitchesSetThePushNotificationsAndAreKept() throws Exception {
		SystemSetActivity set = open(SystemSetActivity.class, null);
		slideOff(set.findViewById(R.id.iv_voiceset));
		// With sound off only DEFAULT_VIBRATE is left; turning vibrate off as well leaves 0.
		assertEquals(Notification.DEFAULT_VIBRATE, notificationDefaults());
		slideOff(set.findViewById(R.id.iv_shakeset));
		assertEquals(0, notificationDefaults());
		// A new settings screen shows both switches off, so their states were kept.
		SystemSetActivity again = open(SystemSetActivity.class, null);
		assertFalse(((SlipButton) again.findViewById(R.id.iv_voiceset)).isChecked());
		assertFalse(((SlipButton) again.findViewById(R.id.iv_shakeset)).isChecked());
	}

	@Test
	public void checkingForANewVersionSaysWhenThereIsNone() throws Exception {
		SystemSetActivity set = open(SystemSetActivity.class, null);
		// The installed version reads "1.0"; the Backend reports no newer version, so the check
		// says the app is current.
		assertEquals("1.0", AppRun.text(set, R.id.tv_versionNum));
		set.findViewById(R.id.rl_checknewappversion).performClick();
		AppRun.waitFor(() -> "当前已是最新版本".equals(AppRun.toast()));
	}

	/** Drags a finger dy pixels down (or up, when negative) over a view. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2;
		// Starts 10 px from the top when dragging down and 10 px from the bottom when dragging up,
		// so the whole drag runs over the view.
		int y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves reach dy in equal steps; for dy -1500 and a start y of 790 they go to
			// 490, 190, -110, -410 and -710.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private void notice(int i, String month) {
		// Each notice gets id "M" plus i, community C01 and type "02", and its send time uses the
		// month given and i as a two-digit day, so a later month or i sends later.
		backend.table("notices").add(Backend.obj("id", "M" + i, "communityId", "C01", "bulletinType", "02", "title", "内部通知" + i,
				"importantLevelCode", "02", "sendTime", String.format("2026-%s-%02d 08:00:00", month, i), "introduction", "第" + i + "条"));
	}

	@Test
	public void noticesPageByFifteenRefreshLoadMoreAndOpenTheirPage() throws Exception {
		for (int i = 1; i <= 17; i++) {
			// 17 notices, two more than the first page of 15.
			notice(i, "11");
		}
		final NoticeListActivity notices = open(NoticeListActivity.class,
				new Intent(AppRun.context(), NoticeListActivity.class).putExtra("bulletinType", "02"));
		final ListView list = (ListView) notices.findViewById(R.id.notice_main_listView);
		AppRun.waitFor(() -> list.getAdapter().getCount() == 15);
		PullToRefreshView pull = (PullToRefreshView) notices.findViewById(R.id.notice_PullToRefreshView);
		// Selecting the last row and idling the main looper lets the list scroll to its end before
		// the pull-up.
		list.setSelection(14);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		drag(pull, -1500);
		// The pull-up loads the next page, so the count rises past the first 15.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 18);
		// The new notice in a later month is the newest one.
		notice(20, "12");
		list.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Pulling down at the top refreshes the list from its first page.
		drag(pull, 1500);
		AppRun.waitFor(() -> "内部通知20".equals(((TextView) list(notices, R.id.notice_main_listView).getChildAt(0)
				.findViewById(R.id.title)).getText().toString()));
		// A refresh goes back to one page of 15.
		assertEquals(15, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		NoticeDetailActivity detail = AppRun.open(notices, NoticeDetailActivity.class);
		WebView page = (WebView) detail.findViewById(R.id.wv_notice_detail);
		// The detail page loads the notice url with the notice's id and the token appended.
		assertEquals(backend.url("notice.html") + "?id=M20&token=" + WarmhomeContants.TOKEN, shadowOf(page).getLastLoadedUrl());
		// Using "\A" as the delimiter makes the Scanner return the whole response as one token.
		String html = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("内部通知20") && html.contains("2026-12-20 08:00:00") && html.contains("第20条"));
	}
}
