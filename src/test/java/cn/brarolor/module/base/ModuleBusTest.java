package cn.brarolor.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.brarolor.common.share.activity.ShareChooseActivity;
import cn.brarolor.publisher.common.activity.BaseActivity;
import cn.brarolor.publisher.common.vo.DialogMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleBusTest {

    /** The share module of res/xml/modules.xml, registered at the app's start, answers through the bus. */
    @Test
    public void moduleFromTheXmlConfigHandlesANotificationSentThroughTheCenterControl() throws Exception {
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        BaseCenterControl.getInstance().sendNotification("note_share_to_all", new DialogMessages(activity, null));

        Intent next = null;
        for (int i = 0; i < 100 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(ShareChooseActivity.class.getName(), next.getComponent().getClassName());
    }
}
