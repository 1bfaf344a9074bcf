/*
 * Tests the attendance screens for a logged-in user: the month calendar with each day's state, a
 * day's shifts and clock times, and signing at an attendance point with a photo. The phone's place
 * is set by the Wi-Fi scan result, and its network type decides whether the photo goes up at once
 * or waits in a cache. The tests then send the cached photo from the upload screen. Results are
 * read back from the Backend's attendanceSigns table and its upload records.
 */
package com.meltenex.warmhome.manager.view.ucenter.attendance;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.common.UploadPicsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Calendar;
import java.util.Collections;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
	/**
	 * BSSID the scan reports when the phone is meant to be at the attendance point; the tests use
	 * any other BSSID to place it outside.
	 */
	private static final String POINT = "0a:1b:2c:3d:4e:5f";
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		AppRun.login("zhangsan", "123456");
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	/** Waits for the calendar of the month offset months from now. */
	private static AdapterView<?> month(final AttendanceMainActivity main, int offset) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		// Calendar.MONTH counts from 0, so 1 is added; March gives the year, then "年3月".
		final String title = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
		final ViewFlipper vf = main.findViewById(R.id.vf_calendar);
		// The grid is ready once the title names the month and the flipper holds exactly one child
		// with an adapter set.
		AppRun.waitFor(() -> AppRun.text(main, R.id.title).startsWith(title)
				&& vf.getChildCount() == 1 && ((AdapterView<?>) vf.getChildAt(0)).getAdapter() != null);
		return (AdapterView<?>) vf.getChildAt(0);
	}

	@Test
	public void monthShowsEachDaysStateAndADayItsShiftsAndTimes() throws Exception {
		final AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
		AdapterView<?> grid = month(main, 0);
		Calendar day = Calendar.getInstance();
		// Yesterday is the day checked; on the first of a month it falls in the month before.
		day.add(Calendar.DAY_OF_MONTH, -1);
		// back is 1 when yesterday lies in the previous month, and the calendar then steps back
		// one month first.
		int back = day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? 0 : 1;
		if (back == 1) {
			main.findViewById(R.id.iv_previous).performClick();
			grid = month(main, -1);
		}
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Blank cells come before day 1, one per weekday from Sunday; a month starting on a
		// Wednesday (DAY_OF_WEEK 4) puts day 10 at 3 + 9 = 12.
		int pos = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		View cell = grid.getAdapter().getView(pos, null, grid);
		assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), ((TextView) cell.findViewById(R.id.tvtext)).getText());
		// The tip mark shows on a day with a state.
		assertEquals(View.VISIBLE, cell.findViewById(R.id.tip).getVisibility());
		grid.performItemClick(cell, pos, 0);
		final View sorts = main.findViewById(R.id.lv_sort);
		// Tapping the day loads its shift with time and state, and its two clock times.
		AppRun.waitFor(() -> AppRun.texts(sorts).equals("早班\n09:00\n正常\n"));
		assertEquals("08:52\n18:05\n", AppRun.texts(main.findViewById(R.id.gv_worktime)));
		// earlier months go back two months at most
		for (int m = back + 1; m <= 2; m++) {
			main.findViewById(R.id.iv_previous).performClick();
			month(main, -m);
		}
		main.findViewById(R.id.iv_previous).performClick();
		// One more step back is refused with a toast, and the calendar stays.
		assertEquals("只能查询最近三个月的记录！", AppRun.toast());
	}

	private static void scan(String bssid) {
		// A single scan result: SSID "wh", the given BSSID, level -50 and frequency 2412.
		shadowOf((WifiManager) AppRun.context().getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Collections.singletonList(ShadowScanResult.newInstance("wh", bssid, "", -50, 2412)));
	}

	/** Waits for the attendance point, signs, and the camera takes the photo. */
	private static void signWithPhoto(final AttendanceSignActivity sign) throws Exception {
		// The status text changes once the scan shows the attendance point, and signing waits for
		// that.
		AppRun.waitFor(() -> "您已处在考勤范围内！".equals(AppRun.text(sign, R.id.tv_status)));
		sign.findViewById(R.id.bt_sign).performClick();
		// AppRun.camera supplies the photo the sign button asks for.
		AppRun.camera(sign);
	}

	private JsonObject todaysSign() {
		// The last sign row, which must belong to user "1".
		JsonObject last = AppRun.last(backend.table("attendanceSigns"));
		assertEquals("1", Backend.str(last, "userId"));
		return last;
	}

	@Test
	public void signOnWifiUploadsThePhotoAndLinksIt() throws Exception {
		AppRun.network(ConnectivityManager.TYPE_WIFI);
		scan(POINT);
		final AttendanceSignActivity sign = Robolectric.buildActivity(AttendanceSignActivity.class).setup().get();
		signWithPhoto(sign);
		AppRun.waitFor(() -> "图片上传成功".equals(AppRun.toast()));
		String fileId = Backend.str(todaysSign(), "photoFileId");
		// The upload is recorded under the sign's photo file id with type "1029".
		assertEquals("1029", backend.uploadTypes.get(fileId));
		// the screen reloads and lists today's sign
		final AdapterView<?> times = sign.findViewById(R.id.lv_signtime);
		// After signing the screen reloads and its list shows one sign.
		AppRun.waitFor(() -> times.getVisibility() == View.VISIBLE && times.getAdapter().getCount() == 1);
	}

	@Test
	public void signTheServerRefusesIsToldAndSendsNoPhoto() throws Exception {
		AppRun.network(ConnectivityManager.TYPE_WIFI);
		scan(POINT);
		final AttendanceSignActivity sign = Robolectric.buildActivity(AttendanceSignActivity.class).setup().get();
		// the point is taken off the server after the login that gave the app its list
		synchronized (backend.db) {
			// Done under backend.db's lock, as are the other edits made while a screen runs; the
			// server's list of attendance devices becomes empty, while the app still has the list
			// from its login.
			Backend.find(backend.table("users"), "loginName", "zhangsan").add("attendanceDevices", new JsonArray());
		}
		signWithPhoto(sign);
		AppRun.waitFor(() -> "不在考勤点范围内".equals(AppRun.toast()));
		// The table keeps its 4 rows and nothing was uploaded, so the refused sign stored neither.
		assertEquals(4, backend.table("attendanceSigns").size());
		assertEquals(0, backend.uploads.size());
	}

	@Test
	public void signNeedsThePointAndAPhotoKeptOffWifiIsSentFromTheUploadScreen() throws Exception {
		// On the mobile network the photo is not sent at once.
		AppRun.network(ConnectivityManager.TYPE_MOBILE);
		scan("11:22:33:44:55:66");
		final AttendanceSignActivity sign = Robolectric.buildActivity(AttendanceSignActivity.class).setup().get();
		AppRun.waitFor(() -> "您不在考勤范围内！".equals(AppRun.text(sign, R.id.tv_status)));
		sign.findViewById(R.id.bt_sign).performClick();
		// Tapping sign outside the point is refused on the phone, with no request and no photo.
		assertEquals("您当前不在考勤范围内，请靠近考勤机再试", AppRun.toast());
		scan(POINT);
		signWithPhoto(sign);
		// The app asks about the upload in a dialog with a cancel button, and the test waits until
		// it shows.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		// Declining keeps the photo in the cache, and the sign is stored without a photo file id.
		ask.findViewById(R.id.bt_cancel).performClick();
		assertEquals("图片已加入右上角的缓存列表！", AppRun.toast());
		assertEquals(null, Backend.str(todaysSign(), "photoFileId"));
		// Opens the cache screen; the network is switched to Wi-Fi before that screen is built.
		sign.findViewById(R.id.iv_more).performClick();
		AppRun.network(ConnectivityManager.TYPE_WIFI);
		final UploadPicsActivity cache = Robolectric.buildActivity(UploadPicsActivity.class, shadowOf(sign).getNextStartedActivity())
				.setup().get();
		AdapterView<?> pics = cache.findViewById(R.id.lv_mylist);
		assertEquals(1, pics.getAdapter().getCount());
		// Sending the cache uploads the photo and links it to the sign stored before.
		cache.findViewById(R.id.newReport).performClick();
		AppRun.waitFor(() -> "上传完成~".equals(AppRun.toast()));
		String fileId = Backend.str(todaysSign(), "photoFileId");
		assertEquals("1029", backend.uploadTypes.get(fileId));
		// sent photos leave the cache
		assertEquals(0, ((AdapterView<?>) Robolectric.buildActivity(UploadPicsActivity.class).setup().get()
				.findViewById(R.id.lv_mylist)).getAdapter().getCount());
	}
}
