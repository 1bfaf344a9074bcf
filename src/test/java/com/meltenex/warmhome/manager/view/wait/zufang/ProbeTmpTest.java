package com.meltenex.warmhome.manager.view.wait.zufang;

import android.app.Activity;
import android.content.Intent;
import com.meltenex.warmhome.manager.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
	@Test
	public void probe() throws Exception {
		AppRun.backend();
		AppRun.login("zhangsan", "123456");
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		ZufangCheckRoomActivity check = Robolectric.buildActivity(ZufangCheckRoomActivity.class,
				new Intent(AppRun.context(), ZufangCheckRoomActivity.class).putExtra("rentInfoId", "R01")).setup().get();
		Activity t1 = check.mLocalActivityManager.getActivity("tab1");
		Activity t2 = check.mLocalActivityManager.getActivity("tab2");
		System.out.println("PROBE t1=" + t1 + " t2=" + t2 + " current=" + check.mLocalActivityManager.getCurrentActivity()
				+ " t1.parent=" + t1.getParent() + " t1.ctx=" + ((ZufangCheckTabActivity) t1).context
				+ " tab=" + check.tabHost.getCurrentTab() + " isChild=" + t1.isChild());
	}
}
