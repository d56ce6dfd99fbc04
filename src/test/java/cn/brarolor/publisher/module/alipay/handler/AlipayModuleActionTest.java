/*
 * Sends a payment notification through the app's bus with an order string and two callbacks, one
 * for success and one for failure. It checks that the failure callback runs and the success
 * callback does not. The bus and its modules come from the application's own start under
 * Robolectric, so the test registers nothing itself.
 */
package cn.brarolor.publisher.module.alipay.handler;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.brarolor.publisher.common.vo.PayOrder;

@RunWith(RobolectricTestRunner.class)
public class AlipayModuleActionTest {

	@Test
	public void unpaidOrderRunsFailureTask() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The app's own start has built the bus and registered the modules of res/xml/modules.xml.
		BaseCenterControl control = BaseCenterControl.getInstance();
		// Atomic flags, because the callbacks may run on a thread other than the test's.
		final AtomicBoolean paid = new AtomicBoolean();
		final AtomicBoolean failed = new AtomicBoolean();

		control.sendNotification("note_alipay", new ContextHolder(activity,
				new PayOrder("partner=\"2088\"&out_trade_no=\"42\"&total_fee=\"0.01\""),
				() -> paid.set(true), () -> failed.set(true)));

		// waitFor idles the main looper between polls, so a failure callback posted there still
		// runs.
		waitFor(failed::get);
		assertFalse(paid.get());
	}
}
