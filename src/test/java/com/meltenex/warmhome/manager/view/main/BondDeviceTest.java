/*
 * Checks binding this phone for Bluetooth door opening. The seeded user is bound to another phone,
 * and setUp registers this phone for push first. So after login the main screen offers to bind,
 * and accepting leads to BondDeviceActivity. The test reads the check code the app requested from
 * the backend's checkCodes table, enters a wrong code to see it refused, then the right one.
 * Finally it checks what the bind stored on the phone and on the backend.
 */
package com.meltenex.warmhome.manager.view.main;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BondDeviceTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppRun.backend();
		// this phone registered with push on an earlier start; the seed binds zhangsan's door opening to another phone
		JPushInterface.init(AppRun.context());
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
	}

	@Test
	public void mainScreenOffersToBindThisPhoneAndTheBindSavesTheDoors() throws Exception {
		AppRun.login("zhangsan", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Once the main screen is set up, the bind offer is its latest dialog.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("该账号已绑定其他手机，蓝牙开门需重新绑定本机，是否现在绑定？",
				((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
		offer.findViewById(R.id.bt_sure).performClick();
		// Only the started intent is checked; the test builds BondDeviceActivity itself.
		assertEquals(BondDeviceActivity.class, AppRun.nextActivity(main));

		final BondDeviceActivity bond = Robolectric.buildActivity(BondDeviceActivity.class).setup().get();
		bond.findViewById(R.id.bt_getvericode).performClick();
		AppRun.waitFor(() -> "验证码已发送".equals(AppRun.toast()));
		// The first checkCodes row is the code sent for this request.
		String code = Backend.str(backend.table("checkCodes").get(0).getAsJsonObject(), "code");
		((EditText) bond.findViewById(R.id.et_vericode)).setText(code.equals("000000") ? "111111" : "000000");
		bond.findViewById(R.id.bt_sure).performClick();
		AppRun.waitFor(() -> "验证码错误".equals(AppRun.toast()));
		// A wrong code keeps the screen open.
		assertFalse(bond.isFinishing());
		((EditText) bond.findViewById(R.id.et_vericode)).setText(code);
		bond.findViewById(R.id.bt_sure).performClick();
		AppRun.waitFor(() -> bond.isFinishing());
		assertEquals("绑定成功！", AppRun.toast());
		// The door list is saved as one string of semicolon-separated fields, starting with device
		// id then name.
		assertEquals("D001;东门;-90",
				AppRun.context().getSharedPreferences("bluetooth3.0", 0).getString("accessControlList", null));
		// The phone bound to the user is this phone's push registration id.
		assertEquals(JPushInterface.getRegistrationID(AppRun.context()),
				Backend.str(Backend.find(backend.table("users"), "loginName", "zhangsan"), "boundDevice"));

		// bound now: the next start offers nothing
		AppRun.login("zhangsan", "123456");
		// Logging in again leaves the bind offer flag off.
		assertFalse(WarmhomeContants.BONDDEVICEINFO4BLUETOOTH);
	}
}
