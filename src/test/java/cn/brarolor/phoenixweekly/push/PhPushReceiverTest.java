package cn.brarolor.phoenixweekly.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.module.base.BaseModule;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhPushReceiverTest {

	@Test
	public void openedNotificationStartsAppAndSendsPushOpen() throws Exception {
		final BlockingQueue<Object> bodies = new ArrayBlockingQueue<Object>(4);
		BaseModule listener = new BaseModule();
		listener.registerNotificationHandler(new NotificationHandler() {
			@Override
			public String getInterest() {
				return "note_push_open";
			}

			@Override
			public void handle(INotification notification) {
				bodies.add(notification.getBody());
			}
		});
		BaseCenterControl.getInstance().registeModule(listener);
		Application app = RuntimeEnvironment.getApplication();

		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"articleId\":7,\"categoryId\":3,\"pageNum\":4}")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Pushed"));
		shadowOf(Looper.getMainLooper()).idle();

		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				launch.getComponent());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ContextHolder holder = (ContextHolder) bodies.poll(5, TimeUnit.SECONDS);
		assertNotNull(holder);
		PhoenixArticleResult article = (PhoenixArticleResult) holder.getData();
		assertEquals(7, article.getId().intValue());
		assertEquals(3, article.getCategoryId().intValue());
		assertEquals(4, article.getTotalPages());
		assertEquals("Pushed", article.getTitle());
	}
}
