/*
 * Tests the meter reading and meter change screens reached from the charge item list, against the
 * Backend's meters table. Readings are checked on the phone against the last reading the screen
 * loaded, and the server checks them again against its current data. Tests change that data while
 * a screen is open to reach the server's refusals. They also cover stepping between rooms, picking
 * a room from a searchable building and room grid, and picking one of a room's meters to change
 * it. Results are read back from meter rows found by deviceId.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

import static com.meltenex.warmhome.manager.AppRun.tap;
import static com.meltenex.warmhome.manager.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeterJobsTest {
	/**
	 * Backend whose meters table the tests change mid-screen and read afterwards.
	 */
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

	/** Taps a charge item in the list the meter rows open (typeFlag 1 change, 2 reading) and returns the screen it starts. */
	private Intent chargeItem(int typeFlag, String name) throws Exception {
		// Waits for all three charge item rows, taps the one with the name given, and returns the
		// intent it started without starting it, so callers check the target and build it.
		final MeterTypeSelectListActivity list = Robolectric.buildActivity(MeterTypeSelectListActivity.class,
				new Intent(AppRun.context(), MeterTypeSelectListActivity.class).putExtra("typeFlag", typeFlag)).setup().get();
		final AdapterView<?> lv = list.findViewById(R.id.lv_common_listView);
		AppRun.waitFor(() -> lv.getChildCount() == 3);
		AppRun.clickRow(lv, name);
		return shadowOf(list).getNextStartedActivity();
	}

	private static void enter(AdapterView<?> meters, int row, String value) {
		((EditText) meters.getChildAt(row).findViewById(R.id.et_readingMeterItem_thisReadNumContent)).setText(value);
	}

	/**
	 * The meter row in the Backend whose deviceId matches.
	 */
	private JsonObject meter(String id) {
		return Backend.find(backend.table("meters"), "deviceId", id);
	}

	@Test
	public void readingIsEnteredAndSubmitted() throws Exception {
		Intent i = chargeItem(2, "水费");
		// typeFlag 2 with the water item opens MeterReadingActivity.
		assertEquals(MeterReadingActivity.class.getName(), i.getComponent().getClassName());
		final MeterReadingActivity reading = Robolectric.buildActivity(MeterReadingActivity.class, i).setup().get();
		final AdapterView<?> meters = reading.findViewById(R.id.lv_readingMeter);
		// The first room, 1-101, has one meter row.
		AppRun.waitFor(() -> meters.getChildCount() == 1);
		assertEquals("1-101", text(reading, R.id.tv_readingMeter_roomNoContent));
		AppRun.waitFor(() -> AppRun.texts(meters).contains("W-0101"));
		// With the line break the match is the whole code, not the start of a longer one; 120.5 is
		// the last reading.
		assertTrue(AppRun.texts(meters).contains("W-0101\n"));
		assertTrue(AppRun.texts(meters).contains("120.5"));
		// 131.5 is not below 120.5, so submitting saves it and closes the screen.
		enter(meters, 0, "131.5");
		tap(reading, R.id.bt_readingMeter_submit);
		AppRun.waitFor(() -> reading.isFinishing());
		assertEquals("提交成功", AppRun.toast());
		assertEquals("131.5", Backend.str(meter("M01"), "readCount"));
	}

	@Test
	public void lowReadingIsRefusedAndNextStepsThroughRoomsAlreadyRead() throws Exception {
		final MeterReadingActivity reading = Robolectric.buildActivity(MeterReadingActivity.class, chargeItem(2, "水费")).setup().get();
		final AdapterView<?> meters = reading.findViewById(R.id.lv_readingMeter);
		AppRun.waitFor(() -> meters.getChildCount() == 1);
		// 100 is below 120.5, so next is refused at once and the room stays.
		enter(meters, 0, "100");
		tap(reading, R.id.bt_readingMeter_next);
		assertEquals("本次读数不能小于上次读数", AppRun.toast());
		// 121 passes, is saved, and next moves on to 1-102.
		enter(meters, 0, "121");
		tap(reading, R.id.bt_readingMeter_next);
		AppRun.waitFor(() -> "1-102".equals(text(reading, R.id.tv_readingMeter_roomNoContent)) && meters.getChildCount() == 1
				&& AppRun.texts(meters).contains("W-0102"));
		// 1-102 was read this period: its reading shows and cannot be edited, and next says so and moves on
		assertTrue(AppRun.texts(meters).contains("95"));
		// The reading of a room already read shows and cannot be edited.
		assertTrue(!meters.getChildAt(0).findViewById(R.id.et_readingMeterItem_thisReadNumContent).isFocusable());
		// Next on a room already read gives a toast and moves on to 2-201.
		tap(reading, R.id.bt_readingMeter_next);
		assertEquals("本房间的表已全部抄录", AppRun.toast());
		AppRun.waitFor(() -> "2-201".equals(text(reading, R.id.tv_readingMeter_roomNoContent)) && AppRun.texts(meters).contains("W-0201"));
		assertEquals("121", Backend.str(meter("M01"), "readCount"));
		// the right arrow wraps from the last room to the first
		tap(reading, R.id.iv_readingMeter_roomNoRightIcon);
		tap(reading, R.id.iv_readingMeter_roomNoRightIcon);
		assertEquals("1-101", text(reading, R.id.tv_readingMeter_roomNoContent));
		AppRun.waitFor(() -> AppRun.texts(meters).contains("W-0101"));
	}

	@Test
	public void readingsTheServerRefusesAreToldAndARoomReadMeanwhileMovesOn() throws Exception {
		final MeterReadingActivity reading = Robolectric.buildActivity(MeterReadingActivity.class, chargeItem(2, "水费")).setup().get();
		final AdapterView<?> meters = reading.findViewById(R.id.lv_readingMeter);
		AppRun.waitFor(() -> meters.getChildCount() == 1 && AppRun.texts(meters).contains("W-0101"));
		// the office corrects the last reading after the screen loaded: the server refuses what the app let through
		synchronized (backend.db) {
			// The screen still holds 120.5, so 125 passes the phone's check, but the server
			// compares it with 130 and refuses it.
			meter("M01").addProperty("lastReadCount", "130");
		}
		enter(meters, 0, "125");
		tap(reading, R.id.bt_readingMeter_next);
		AppRun.waitFor(() -> "仪表W-0101本次读数125小于上次读数130".equals(AppRun.toast()));
		// After the server's refusal the room stays and the screen stays open.
		assertEquals("1-101", text(reading, R.id.tv_readingMeter_roomNoContent));
		assertTrue(!reading.isFinishing());
		// a colleague reads the meter meanwhile: the server says so (10002) and the screen moves on to the next room
		synchronized (backend.db) {
			// Another reading stored meanwhile: the server answers that the meter was read, and
			// the screen moves on to 1-102.
			meter("M01").addProperty("readCount", "131");
		}
		enter(meters, 0, "132");
		tap(reading, R.id.bt_readingMeter_next);
		AppRun.waitFor(() -> "1-102".equals(text(reading, R.id.tv_readingMeter_roomNoContent)));
		assertEquals("仪表W-0101本期已抄录", AppRun.toast());
		// The reading the app sent did not replace the one stored meanwhile.
		assertEquals("131", Backend.str(meter("M01"), "readCount"));
	}

	@Test
	public void roomPickedFromAFilteredBuildingListIsThatBuildingsRoom() throws Exception {
		final MeterReadingActivity reading = Robolectric.buildActivity(MeterReadingActivity.class, chargeItem(2, "水费")).setup().get();
		final AdapterView<?> meters = reading.findViewById(R.id.lv_readingMeter);
		AppRun.waitFor(() -> meters.getChildCount() == 1);
		tap(reading, R.id.tv_readingMeter_roomNoContent);
		final MeterRoomSelectActivity picker = AppRun.open(reading, MeterRoomSelectActivity.class);
		final AdapterView<?> grid = picker.findViewById(R.id.gv_buildingAreaSelect);
		EditText search = picker.findViewById(R.id.et_buildingAreaSelect_search);
		// The grid first lists the buildings.
		AppRun.waitFor(() -> "1栋\n2栋\n".equals(AppRun.texts(grid)));
		// look into 1栋 first, go back, then pick 2栋 out of a search
		grid.performItemClick(null, 0, 0);
		AppRun.waitFor(() -> AppRun.texts(grid).startsWith("1-101\n1-102\n"));
		picker.findViewById(R.id.back).performClick();
		// Searching "2" keeps only building 2.
		search.setText("2");
		AppRun.waitFor(() -> "2栋\n".equals(AppRun.texts(grid)));
		grid.performItemClick(null, 0, 0);
		AppRun.waitFor(() -> AppRun.texts(grid).startsWith("2-201\n2-202\n"));
		// Inside building 2 the search narrows the rooms to those matching "202".
		search.setText("202");
		AppRun.waitFor(() -> AppRun.texts(grid).startsWith("2-202\n"));
		grid.performItemClick(null, 0, 0);
		// Picking a room closes the picker with its building and unit ids as the result.
		assertTrue(picker.isFinishing());
		Intent room = shadowOf(picker).getResultIntent();
		assertEquals("B02", room.getStringExtra("buildingId"));
		assertEquals("P0202", room.getStringExtra("unitId"));
		// Hands the picker's result back to the reading screen, which loads that room's meter.
		AppRun.back(reading, picker);
		AppRun.waitFor(() -> AppRun.texts(meters).contains("W-0202"));
		assertEquals("2-202", text(reading, R.id.tv_readingMeter_roomNoContent));
		// 下一户 steps on from the picked room, the last, to the first
		enter(meters, 0, "50");
		// 50 is accepted for 2-202, and next goes on past the last room to 1-101.
		tap(reading, R.id.bt_readingMeter_next);
		AppRun.waitFor(() -> "1-101".equals(text(reading, R.id.tv_readingMeter_roomNoContent)));
	}

	@Test
	public void meterIsChangedAfterPickingOneOfTheRoomsMeters() throws Exception {
		// typeFlag 1 with the electricity item opens MeterChangeActivity.
		Intent i = chargeItem(1, "电费");
		assertEquals(MeterChangeActivity.class.getName(), i.getComponent().getClassName());
		final MeterChangeActivity change = Robolectric.buildActivity(MeterChangeActivity.class, i).setup().get();
		// The first room's meter code is shown filled in.
		AppRun.waitFor(() -> "E-0101".equals(text(change, R.id.tv_changeMeter_meterCodeContent)));
		tap(change, R.id.iv_changeMeter_roomNoRightIcon);
		// The next room shows no meter code until one is picked.
		AppRun.waitFor(() -> "商铺01".equals(text(change, R.id.tv_changeMeter_roomNoContent))
				&& text(change, R.id.tv_changeMeter_meterCodeContent).isEmpty());
		tap(change, R.id.bt_changeMeter_sure);
		// Confirming with no meter picked is refused with the app's own string.
		assertEquals(AppRun.context().getString(R.string.string_meter_selectMeterCode), AppRun.toast());
		tap(change, R.id.rl_changeMeter_meterCode);
		final MeterCodeSelectListActivity codes = AppRun.open(change, MeterCodeSelectListActivity.class);
		final AdapterView<?> lv = codes.findViewById(R.id.lv_selectSingle);
		// This room has two meters; the second, E-0301B, is picked.
		AppRun.waitFor(() -> lv.getChildCount() == 2);
		assertTrue(AppRun.texts(lv.getChildAt(1)).contains("E-0301B"));
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		AppRun.back(change, codes);
		assertEquals("E-0301B", text(change, R.id.tv_changeMeter_meterCodeContent));
		((EditText) change.findViewById(R.id.et_changeMeter_meterCodeNewContent)).setText("E-0301C");
		((EditText) change.findViewById(R.id.et_changeMeter_meterReadNumOldContent)).setText("300");
		((EditText) change.findViewById(R.id.et_changeMeter_meterReadNumNewContent)).setText("0");
		// the app does not compare the old meter's final reading with its last one; the server refuses it and the form stays
		tap(change, R.id.bt_changeMeter_sure);
		// The server compares the old meter's 300 with its last reading of 310 and refuses it; the
		// form stays open.
		AppRun.waitFor(() -> "旧表读数300小于上次读数310".equals(AppRun.toast()));
		assertTrue(!change.isFinishing());
		((EditText) change.findViewById(R.id.et_changeMeter_meterReadNumOldContent)).setText("330");
		tap(change, R.id.bt_changeMeter_sure);
		// 330 passes, the change is saved and the screen closes.
		AppRun.waitFor(() -> change.isFinishing());
		JsonObject m = meter("M07");
		assertEquals("E-0301C", Backend.str(m, "deviceNo"));
		assertEquals("330", Backend.str(m, "oldReadCount"));
		// The stored meter takes the new code and the old meter's final reading, and is flagged
		// "Y" in isAgain.
		assertEquals("Y", Backend.str(m, "isAgain"));
	}
}
