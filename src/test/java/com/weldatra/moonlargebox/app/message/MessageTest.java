/*
 * Robolectric tests of the message screen, run while signed in to the ServerTest server. The main
 * screen's icon starts MessageActivity, which asks API 15001005 for one page at a time as the list
 * scrolls. A JPush message broadcast makes an open list fetch again and posts a notification that
 * reopens the screen. A notification-opened broadcast starts the screen directly. Every screen
 * built through open is kept in screens, so the @After method can tear it down once the test ends.
 */
package com.weldatra.moonlargebox.app.message;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.weldatra.moonlargebox.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and pushes (jobs M1, M2). */
public class MessageTest extends ServerTest {

    /** The screens a test opens: they listen on the app-wide RxBus until destroyed, so each is closed after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signedIn() {
        // Location and Wi-Fi permissions are granted before sign-in, so any screen built later
        // already holds them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        signIn("13800000001");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // The calls run in lifecycle order, from a resumed screen down to destroy. Destroy is
            // the step that ends a screen's bus listening.
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup();
    }

    @Test
    public void theMessageIconListsTheAccountsMessagesPageByPage() {
        ActivityController<MainActivity> main = open(Robolectric.buildActivity(MainActivity.class));
        main.get().findViewById(R.id.open_docker_message_iv).performClick();
        // The click only records the intent the main screen started. The message screen is then
        // built from that intent, so it receives whatever extras the icon put in.
        Intent toMessages = shadowOf(main.get()).getNextStartedActivity();
        MessageActivity messages = open(Robolectric.buildActivity(MessageActivity.class, toMessages)).get();
        XRecyclerView list = messages.findViewById(R.id.xrecyclerview);
        // The first page, requested with currentPage 1, holds message 12 as a row.
        waitUntil(() -> texts(messages.getWindow().getDecorView()).contains("开箱通知12\n"));
        assertEquals("1", server.lastRequest("15001005").param("currentPage"));

        // the end of the first page loads the next one, whose last row is the oldest message
        list.scrollBy(0, 100000);
        // Seeing currentPage change to 2 proves that scrolling to the end asked for the next page.
        waitUntil(() -> "2".equals(server.lastRequest("15001005").param("currentPage")));
        // The wait scrolls again on each check, because rows added by page 2 move the end of the
        // list further down. The trailing newline keeps "开箱通知1" from matching as a prefix of rows
        // 10, 11 or 12.
        waitUntil(() -> {
            list.scrollBy(0, 100000);
            return texts(messages.getWindow().getDecorView()).contains("开箱通知1\n");
        });
        assertFalse(texts(messages.getWindow().getDecorView()).contains("欢迎使用月光保箱"));
    }

    @Test
    public void aPushedMessageRefreshesTheListAndItsNotificationOpensIt() {
        MessageActivity messages = open(Robolectric.buildActivity(MessageActivity.class)).get();
        waitUntil(() -> texts(messages.getWindow().getDecorView()).contains("开箱通知12"));

        // the backend keeps the message and pushes it
        JsonObject message = new JsonObject();
        message.addProperty("id", "14");
        message.addProperty("accountId", "1");
        message.addProperty("title", "退货通知");
        message.addProperty("content", "您的退货申请已受理");
        message.addProperty("insertTime", System.currentTimeMillis());
        // The record is added to the server's list before the push, so the screen's refetch can
        // find it.
        server.list("messages").add(message);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "您的退货申请已受理");
        // The title is only in the stored record, not in the pushed text. Seeing it on screen
        // therefore proves that the list fetched again from the server.
        waitUntil(() -> texts(messages.getWindow().getDecorView()).contains("退货通知"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is checked; the test expects the push to have posted one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("月光保箱", notification.extras.getString(Notification.EXTRA_TITLE));
        // contentIntent is a PendingIntent; its shadow returns the Intent that PendingIntent would
        // start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
        // The pushed message text reaches the reopened screen as its "param" extra.
        assertEquals("您的退货申请已受理", opens.getStringExtra("param"));
    }

    @Test
    public void openingANotificationOpensTheMessageCentre() {
        // The "param" value inside the JSON EXTRA, not the alert text, is what the started screen
        // receives.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "您的退货申请已受理")
                .putExtra("cn.jpush.android.EXTRA", "{\"param\":\"return-7\",\"messageAction\":\"HYPERLINK\",\"messageType\":\"NORMAL\"}");
        push(opened);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("return-7", started.getStringExtra("param"));
        // The screen is started from the application context, not from an activity, and Android
        // requires NEW_TASK in that case.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A JPush broadcast to the app. */
    private void push(String action, String key, String value) {
        push(new Intent(action).putExtra(key, value));
    }

    private void push(Intent intent) {
        // Both the category and the package are set to the app's package name. That limits
        // delivery to this app's receivers that filter on that category.
        app.sendBroadcast(intent.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        // Idling the main looper runs the receiver, and whatever it posts, before push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
