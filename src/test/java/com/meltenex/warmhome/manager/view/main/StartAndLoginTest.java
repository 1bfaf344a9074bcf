package com.meltenex.warmhome.manager.view.main;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
	@Before
	public void setUp() throws Exception {
		AppRun.backend();
	}

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(AppRun.context(), IndexActivity.class);
	}

	@Test
	public void sameVersionGoesOnToTheLoginScreen() throws Exception {
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, launcher()).setup().get();
		AppRun.waitFor(() -> index.isFinishing());
		assertEquals(LoginActivity.class, AppRun.nextActivity(index));
	}

	@Test
	public void loggedInBeforeGoesStraightToTheMainScreen() throws Exception {
		AppRun.context().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).edit()
				.putString("username", "zhangsan").putString("passwd", "123456").putInt("logined", 1).commit();
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, launcher()).setup().get();
		AppRun.waitFor(() -> index.isFinishing());
		assertEquals(MainActivity.class, AppRun.nextActivity(index));
	}

	private static LoginActivity login(String user, String passwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_passwd)).setText(passwd);
		login.findViewById(R.id.bt_login).performClick();
		return login;
	}

	@Test
	public void rightPasswordOpensTheMainScreenAndIsSaved() throws Exception {
		final LoginActivity login = login("zhangsan", "123456");
		AppRun.waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class, AppRun.nextActivity(login));
		assertEquals("C01", WarmhomeContants.USERINFO.getCommunityId());
		assertEquals("true", WarmhomeContants.querySet);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangsan", ((EditText) again.findViewById(R.id.login_username)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersReasonAndEmptyFieldsTheAppsOwn() throws Exception {
		login("zhangsan", "bad");
		AppRun.waitFor(() -> "用户名或密码错误".equals(AppRun.toast()));
		assertNull(WarmhomeContants.TOKEN);
		login("", "123456");
		assertEquals("请输入用户名和密码", AppRun.toast());
	}
}
