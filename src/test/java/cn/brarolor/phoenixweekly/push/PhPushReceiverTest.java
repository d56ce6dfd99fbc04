/*
 * Checks the path of an opened push notification. A JPush notification-opened broadcast carrying
 * JSON extras must start the app's launch activity in a new task. It must then open the HTML
 * reader on the article the JSON names, with the article id, category, page count and title
 * carried in the "loader" extra.
 */
package cn.brarolor.phoenixweekly.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.htmlviewer.PhoenixWeeklyHtmlViewerActivity;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhPushReceiverTest {

	@Test
	public void openedNotificationStartsAppAndOpensReaderOnArticle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"articleId\":7,\"categoryId\":3,\"pageNum\":4}")
				.putExtra("title", "Pushed"));
		// Idling the main looper delivers the broadcast to its receiver.
		shadowOf(Looper.getMainLooper()).idle();

		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				launch.getComponent());
		// The start comes from the application context rather than an activity, so
		// FLAG_ACTIVITY_NEW_TASK must be set.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// note_push_open → PushOpenNote → note_show_issue_content → the reader, on the center's thread
		Intent reader = null;
		// Up to 1500 polls of 20 ms, about 30 s; the reader is started from the center's thread,
		// so only sleeping is needed, not idling the looper.
		for (int i = 0; i < 1500 && reader == null; i++) {
			Thread.sleep(20);
			reader = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(reader);
		assertEquals(PhoenixWeeklyHtmlViewerActivity.class.getName(), reader.getComponent().getClassName());
		PhoenixWeeklyArticleHtmlLoader loader = reader.getParcelableExtra("loader");
		// Traced from the extras: articleId 7 is the first article id, pageNum 4 the page count,
		// categoryId 3 the category, and the "title" extra the title.
		assertEquals(7, loader.findArticleIdAt(0));
		assertEquals(4, loader.getPageCount());
		PhoenixArticleResult article = loader.getArticle();
		assertEquals(3, article.getCategoryId().intValue());
		assertEquals("Pushed", article.getTitle());
	}
}
