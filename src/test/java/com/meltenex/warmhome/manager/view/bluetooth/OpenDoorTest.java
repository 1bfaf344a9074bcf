/*
 * Drives Bluetooth door opening under Robolectric. Each test seeds the backend through AppRun,
 * logs in, and starts an open either from the main screen's button or from the service started on
 * boot. The test then plays the door's side: it feeds scan results to the LE scan callbacks the
 * app registered and answers the GATT connection the app opens. What the app sends ends up in the
 * backend's doorRecords table. sentRecord polls that table by row count, so records must be asked
 * for in the order they arrive.
 */
package com.meltenex.warmhome.manager.view.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.bluetooth.myblue.BlueToothService;
import com.meltenex.warmhome.manager.view.bluetooth.services.MyOpenDoorService;
import com.meltenex.warmhome.manager.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenDoorTest {
	/**
	 * Address given to the seeded door D001 in every test that expects it to be connected to or
	 * refused.
	 */
	private static final String DOOR_MAC = "00:11:22:33:44:01";
	/**
	 * Backend returned by AppRun.backend() in setUp; tests read its tables to see what the app
	 * sent.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		// The shadow adapter is switched on before any activity or service is built, so the door
		// flows find Bluetooth enabled.
		shadowOf(adapter()).setEnabled(true);
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test, including one that ends with the main screen destroyed mid-flow.
		AppRun.settle();
	}

	private static BluetoothAdapter adapter() {
		// Each call reaches the adapter through the BluetoothManager system service of the app
		// context.
		return ((BluetoothManager) AppRun.context().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** A door controller advertising its device id as its name, seen by the running scan. */
	private static BluetoothDevice advertise(String deviceId, String mac, int rssi) {
		// The advertised name is the device id, which is what tells D001 from D777 in the tests
		// below.
		BluetoothDevice device = adapter().getRemoteDevice(mac);
		shadowOf(device).setName(deviceId);
		// The callbacks are copied into a new list first, so a callback that stops the scan while
		// handling the result does not change the list being walked.
		for (ScanCallback cb : new ArrayList<ScanCallback>(shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks())) {
			// The result carries no scan record and a zero timestamp; only the device and the rssi
			// vary between tests, e.g. -60 is accepted and -95 is refused.
			cb.onScanResult(1, new ScanResult(device, null, rssi, 0));
		}
		return device;
	}

	/** The door accepts the app's connection, offers its serial service, and gives back what the app wrote. */
	private static String doorAnswers(BluetoothDevice door) {
		// Takes the most recently opened GATT on the device, the app's latest connection; with
		// none, get(-1) throws IndexOutOfBoundsException.
		BluetoothGatt gatt = shadowOf(door).getBluetoothGatts().get(shadowOf(door).getBluetoothGatts().size() - 1);
		BluetoothGattService service = new BluetoothGattService(BlueToothService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(BlueToothService.CHARACTERISTIC_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		// The service is made discoverable before the connected report is sent, so any discovery
		// that follows the report finds it.
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		// The app's last write is Base64 text; decoding it gives the plain command string compared
		// by the first test.
		return new String(Base64.decode(shadowOf(gatt).getLatestWrittenBytes(), Base64.DEFAULT));
	}

	private JsonObject sentRecord(int n) throws Exception {
		// Waits until the table holds exactly n rows, then returns row n counted from one; with n
		// = 2 it waits for a second record after the first.
		AppRun.waitFor(() -> backend.table("doorRecords").size() == n);
		return backend.table("doorRecords").get(n - 1).getAsJsonObject();
	}

	private static MainActivity mainAndOpen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Pressing the open button shows the door dialog that doorDialogText reads later.
		main.findViewById(R.id.bt_openthedoor).performClick();
		return main;
	}

	private static String doorDialogText() {
		// Reads the content text of the most recently shown dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	public void openButtonOpensTheUsersDoorNearbyAndSendsTheRecord() throws Exception {
		AppRun.login("zhangsan", "123456");
		mainAndOpen();
		// D777 has a stronger signal (-40) than D001 (-60) but is not the user's door, so the app
		// opens no connection to it.
		assertTrue(shadowOf(advertise("D777", "00:11:22:33:44:77", -40)).getBluetoothGatts().isEmpty());
		// The command written to D001 is login name, device id and the public key joined with no
		// separator.
		assertEquals("zhangsanD001" + SaveBlueToothData.blueTooth_publicKey, doorAnswers(advertise("D001", DOOR_MAC, -60)));
		JsonObject record = sentRecord(1);
		assertEquals("开门成功", doorDialogText());
		assertEquals("Y", record.get("isOpen").getAsString());
		assertEquals("D001", record.get("deviceId").getAsString());
		// A button open is sent with open type 02; the boot-service test below expects 01 for an
		// automatic open.
		assertEquals("02", record.get("openType").getAsString());
		assertEquals("C01", record.get("communityId").getAsString());
		// the sent records are cleared once the stand-in has them
		AppRun.waitFor(() -> "".equals(AppRun.context().getSharedPreferences("bluetooth3.0", 0).getString("accessRecords", null)));
	}

	@Test
	public void closingTheMainScreenWhileTheDoorDialogShowsEndsQuietly() throws Exception {
		AppRun.login("zhangsan", "123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.bt_openthedoor).performClick();
		// No door is ever advertised here; the test only checks that destroying the screen while
		// its dialog shows ends without error.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		main.pause().stop().destroy();
		AppRun.settle();
	}

	@Test
	public void aDoorOutOfReachOrAnEndedTermIsRefusedAndTheFailureSent() throws Exception {
		AppRun.login("zhangsan", "123456");
		mainAndOpen();
		// At -95 the door counts as out of reach: no connection is made and a failure record with
		// BT_OPENFAIL_02 is sent.
		BluetoothDevice far = advertise("D001", DOOR_MAC, -95);
		JsonObject record = sentRecord(1);
		assertEquals(0, shadowOf(far).getBluetoothGatts().size());
		assertEquals("请靠近门禁!", doorDialogText());
		assertEquals("N", record.get("isOpen").getAsString());
		assertEquals(SaveBlueToothData.BT_OPENFAIL_02, record.get("openFail").getAsString());

		// Giving the user an access term end in the past and logging in again makes the same door,
		// now at -60, fail for a different reason.
		Backend.find(backend.table("users"), "loginName", "zhangsan").addProperty("accessTermEnd", "2020-01-31");
		AppRun.login("zhangsan", "123456");
		mainAndOpen();
		advertise("D001", DOOR_MAC, -60);
		// Row 2 is awaited because row 1 already holds the out-of-reach failure.
		record = sentRecord(2);
		assertEquals(0, shadowOf(far).getBluetoothGatts().size());
		assertEquals(SaveBlueToothData.BT_OPENFAIL_03, record.get("openFail").getAsString());
		assertEquals(AppRun.context().getString(R.string.string_bluetooth_listOverdue), record.get("openFailInformation").getAsString());
	}

	@Test
	public void serviceStartedOnBootOpensTheDoorWhenTheScreenTurnsOn() throws Exception {
		AppRun.login("zhangsan", "123456");
		// the manifest's receiver hears the boot
		AppRun.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Waits for the boot receiver to request a service start, then checks the request names
		// MyOpenDoorService.
		AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyOpenDoorService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run a requested service itself, so the test builds it with the same
		// intent and delivers start id 1 by hand.
		ServiceController<MyOpenDoorService> service = Robolectric.buildService(MyOpenDoorService.class, start).create().startCommand(0, 1);
		// the open on start finds no door in reach: an automatic open that finds none keeps no record
		AppRun.waitFor(() -> shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
		assertEquals("", AppRun.context().getSharedPreferences("bluetooth3.0", 0).getString("accessRecords", ""));

		AppRun.context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		// Screen-on requests another start; it goes to the same controller as start id 2, so the
		// service is created only once.
		service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
		doorAnswers(advertise("D001", DOOR_MAC, -60));
		JsonObject record = sentRecord(1);
		assertEquals("01", record.get("openType").getAsString());
		assertEquals("Y", record.get("isOpen").getAsString());
		// A successful automatic open also vibrates with this exact pattern.
		assertArrayEquals(new long[] {10, 100, 400, 100},
				shadowOf((Vibrator) AppRun.context().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
	}
}
