/*
 * Drives the launch and login screens under Robolectric against the Backend from AppRun, covering
 * the version check and update download, automatic login on a cold start, password login, database
 * upgrade, token renewal and launches that name a detail screen. Each test builds an activity and
 * lets AppRun.waitFor poll until the app's background work has settled. It then reads where the
 * app went, through AppRun.nextActivity or the next started intent. The Backend's data and routes
 * steer the server's replies. The tests check the state the app keeps in WarmhomeContants' static
 * fields, shared preferences and its database.
 */
package com.meltenex.warmhome.manager.view.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.meltenex.warmhome.manager.AppRun;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.DBHelper;
import com.meltenex.warmhome.manager.common.db.DBTables;
import com.meltenex.warmhome.manager.view.notice.NoticeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
	/**
	 * Backend whose db, routes and tokens a test edits before the app asks, so the server replies
	 * follow the case under test.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Taken before every test so each test edits the Backend that AppRun hands the app.
		backend = AppRun.backend();
	}

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, failed ones included, so AppRun.settle always gets its
		// turn before the next test starts.
		AppRun.settle();
	}

	private static Intent launcher() {
		// The intent the home screen sends: ACTION_MAIN with the launcher category, aimed by class
		// at IndexActivity; tests add extras to it to act as a push start.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(AppRun.context(), IndexActivity.class);
	}

	@Test
	public void sameVersionGoesOnToTheLoginScreen() throws Exception {
		// setup() takes the activity through create, start and resume, which starts its startup
		// work.
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, launcher()).setup().get();
		// IndexActivity finishes once it has chosen and started the next screen, so its finishing
		// marks the end of the startup checks.
		AppRun.waitFor(() -> index.isFinishing());
		// With the Backend's version left as it is, no update prompt appears and the start goes
		// straight on to LoginActivity.
		assertEquals(LoginActivity.class, AppRun.nextActivity(index));
	}

	/** The package the update downloads, as DownloadApkManager names it; the phone's package manager reads it as given. */
	private static File update(String version, String packageName, String signature) {
		// The path has the external storage directory, with "-ext" added when storage is not
		// mounted, then the download folder and a file name ending in the version plus ".apk";
		// version "9.9" gives a name ending "9.9.apk".
		File apk = new File(Environment.getExternalStorageDirectory() + (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? "" : "-ext") + "/warmhomemanager/download/WarmHomeManagerAndroidClient" + version + ".apk");
		// Registered for that path, so reading the downloaded file's archive info returns this
		// package name and this signature.
		PackageInfo archive = new PackageInfo();
		archive.packageName = packageName;
		archive.signatures = new Signature[] {new Signature(signature)};
		PackageManager pm = AppRun.context().getPackageManager();
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
		// Sets the installed app's own signature to "0a0b": an archive signed "0a0b" matches it,
		// and any other signature does not.
		shadowOf(pm).getInternalMutablePackageInfo(AppRun.context().getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
		return apk;
	}

	@Test
	public void newerVersionAsksThenDownloadsAndRefusesAPackageSignedByAnother() throws Exception {
		// The server now reports version 9.9, above the installed version, so the start offers an
		// update.
		backend.db.getAsJsonObject("version").addProperty("versionNo", "9.9");
		// Same package name but signed "0c0d", which differs from the installed "0a0b".
		File apk = update("9.9", AppRun.context().getPackageName(), "0c0d");
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, launcher()).setup().get();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("发现新版本9.9"));
		// Confirming the prompt starts the download.
		dialog.findViewById(R.id.bt_sure).performClick();
		AppRun.waitFor(() -> index.isFinishing());
		// The saved file equals the Backend's files/app.apk byte for byte, so the download
		// finished before the signature check turned the package away.
		assertArrayEquals(Files.readAllBytes(new File(Backend.DIR, "files/app.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// The refusal is shown with the download-failure toast, and the start still goes on to
		// LoginActivity.
		assertEquals("下载失败", AppRun.toast());
		assertEquals(LoginActivity.class, AppRun.nextActivity(index));
	}

	@Test
	public void forcedUpdateOfTheSamePackageAndSignaturesIsInstalled() throws Exception {
		backend.db.getAsJsonObject("version").addProperty("versionNo", "9.9");
		// With the upgrade marked forced, no prompt is shown; the test waits only for the screen
		// to finish, with no click.
		backend.db.getAsJsonObject("version").addProperty("isForceUpgrade", "Y");
		File apk = update("9.9", AppRun.context().getPackageName(), "0a0b");
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, launcher()).setup().get();
		AppRun.waitFor(() -> index.isFinishing());
		// An archive with the app's own package and signature is passed to the installer as
		// ACTION_VIEW on the file's Uri with the package-archive MIME type.
		Intent install = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void loggedInBeforeStartsColdIntoTheMainScreenByItself() throws Exception {
		AppRun.saveLogin("zhangsan", "123456", 1);
		// the offline package of the last run kept under the user's key
		AppRun.context().getSharedPreferences("DeviceOfflineData", Context.MODE_PRIVATE).edit()
				.putString("version_zhangsan_C01", "v7").commit();
		// The test has the phone on Wi-Fi for the cold start.
		AppRun.network(ConnectivityManager.TYPE_WIFI);
		// Slot 0 keeps the versionNo the app sends and slot 1 is set once the route is hit; a
		// final array lets the lambda write them.
		final String[] asked = new String[2];
		backend.route("device/deviceOfflineData", (p, u) -> {
			asked[0] = p.get("versionNo");
			asked[1] = "asked";
			// isNew 0 with the same version "v7" tells the app its saved package is current.
			return Backend.obj("isNew", 0, "versionNo", "v7");
		});
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, launcher()).setup().get();
		AppRun.waitFor(() -> index.isFinishing());
		Intent next = shadowOf(index).getNextStartedActivity();
		// The cold start passes AUTOLOGIN, so MainActivity logs in by itself with the saved
		// details.
		assertTrue(next.getBooleanExtra("AUTOLOGIN", false));
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The title shows the community's name once the main screen has loaded its user data.
		AppRun.waitFor(() -> "阳光花园".equals(AppRun.text(main, R.id.title)));
		assertEquals("张三", AppRun.text(main, R.id.tv_username));
		AppRun.waitFor(() -> asked[1] != null);
		// The request carried "v7", the version saved under the user's key.
		assertEquals("v7", asked[0]);
	}

	/**
	 * Fills both fields and taps login, then returns at once; callers wait for the outcome
	 * themselves.
	 */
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
		// A successful login fills the static user info and querySet.
		assertEquals("C01", WarmhomeContants.USERINFO.getCommunityId());
		assertEquals("true", WarmhomeContants.querySet);
		// A fresh login screen shows the saved user name, so the login was stored.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangsan", ((EditText) again.findViewById(R.id.login_username)).getText().toString());
	}

	@Test
	public void loginAfterAnUpdateFromDatabaseVersion2UpgradesTheDatabase() throws Exception {
		// the database as version 2 of the app left it, before the picture table
		SQLiteDatabase old = new DBHelper(AppRun.context(), DBTables.DBNAME, null, DBTables.DBVERSION).getWritableDatabase();
		// Drops the picture table that version 2 did not have.
		old.execSQL("drop table wh_piclist");
		// Marks the file as version 2, so the next open at DBVERSION must upgrade it.
		old.setVersion(2);
		old.close();
		final LoginActivity login = login("zhangsan", "123456");
		AppRun.waitFor(() -> login.isFinishing());
		SQLiteDatabase now = new DBHelper(AppRun.context(), DBTables.DBNAME, null, DBTables.DBVERSION).getReadableDatabase();
		// After the login the stored version is DBVERSION again, so the upgrade ran.
		assertEquals(DBTables.DBVERSION, now.getVersion());
		now.close();
	}

	@Test
	public void wrongPasswordShowsTheServersReasonAndEmptyFieldsTheAppsOwn() throws Exception {
		login("zhangsan", "bad");
		// The toast text comes from the server, so the test waits for it; no token is kept after a
		// refused login.
		AppRun.waitFor(() -> "用户名或密码错误".equals(AppRun.toast()));
		assertNull(WarmhomeContants.TOKEN);
		login("", "123456");
		// An empty user name is caught before any request: the toast is there at once, with no
		// wait.
		assertEquals("请输入用户名和密码", AppRun.toast());
	}

	@Test
	public void aRefusedTokenIsReplacedByLoggingInAgain() throws Exception {
		AppRun.login("zhangsan", "123456");
		String old = WarmhomeContants.TOKEN;
		// The server now refuses the token just issued.
		backend.expireTokens();
		final CommonActivity4Main work = Robolectric.buildActivity(CommonActivity4Main.class,
				new Intent(AppRun.context(), CommonActivity4Main.class).putExtra("listType", "04")).setup().get();
		// The report area shows only once the list has loaded, which needs the refused request to
		// go through again with a new token.
		AppRun.waitFor(() -> work.findViewById(R.id.ll_report).getVisibility() == View.VISIBLE);
		assertNotNull(WarmhomeContants.TOKEN);
		assertNotEquals(old, WarmhomeContants.TOKEN);
	}

	@Test
	public void aStartNamingADetailScreenLogsInThereFirst() throws Exception {
		AppRun.saveLogin("zhangsan", "123456", 0);
		String url = backend.url("notice.html") + "?id=N01";
		// Extras naming a screen class and a url, as a push start sends them.
		Intent push = launcher().putExtra("className", NoticeDetailActivity.class).putExtra("url", url);
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, push).setup().get();
		AppRun.waitFor(() -> index.isFinishing());
		Intent next = shadowOf(index).getNextStartedActivity();
		// After logging in with the saved details, the start opens the named detail screen rather
		// than the main one.
		assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
		final WebView page = (WebView) detail.findViewById(R.id.wv_notice_detail);
		AppRun.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The url already has "?id=N01", so the token is joined with "&".
		assertEquals(url + "&token=" + WarmhomeContants.TOKEN, shadowOf(page).getLastLoadedUrl());
		detail.findViewById(R.id.back).performClick();
		// Back from a detail screen reached this way opens MainActivity instead of ending the app.
		assertEquals(MainActivity.class, AppRun.nextActivity(detail));
	}
}
