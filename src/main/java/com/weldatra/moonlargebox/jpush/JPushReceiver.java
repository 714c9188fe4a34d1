/*
 * Handles push broadcasts by their action string. Registration, connection changes and rich-push
 * callbacks are only logged. Custom messages and received notifications post NeedToRefresh and
 * NeedToRefreshMessage on RxBus, and opened notifications start MessageActivity. A custom message
 * also gets a local notification from showNotification, and tapping it opens MessageActivity with
 * the message text as the "param" extra. For an opened notification, parsePushExtra must run
 * before openMessageActivity, because the two share the pushExtra field and the param is read from
 * it. Every exception in onReceive is caught and printed, so a failure ends handling of that
 * broadcast without crashing.
 */
package com.weldatra.moonlargebox.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.message.MessageActivity;
import com.weldatra.moonlargebox.entity.JPushExtra;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshMessage;
import com.weldatra.moonlargebox.utils.RxBus;

/**
 *
 * *************************************************************
 * 极光推送广播接收类
 */

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Written by parsePushExtra and read only by openMessageActivity. It stays null when the
     * bundle has no EXTRA string.
     */
    private JPushExtra pushExtra;

    /**
     * 解析推送下来的信息内容
     *
     * @param context
     * @param bundle
     */
    private void parsePushExtra(Context context, Bundle bundle) {
        // The title and alert text are only logged; the EXTRA JSON is the only value that changes
        // state.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d("JPushReceiver", " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d("JPushReceiver", "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // Gson returns null for a null string, so a missing EXTRA leaves pushExtra null. Malformed
        // JSON throws, and the throw ends onReceive through its catch.
        pushExtra = new Gson().fromJson(extras, JPushExtra.class);
        Log.d("JPushReceiver", "extras : " + extras);
    }

     /****************************************************
      * 处理极光消息推送
     * MESSAGE_RECEIVED（极光推送自定义消息）：服务器端发送的自定义消息内容会直接透传给app。
     * NOTIFICATION_OPENED（用户点开推送消息）：用户点击通知栏消息后，会收到这个action的广播。
     ****************************************************/
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the intent has no extras, bundle is null and any branch that reads it throws; the
        // catch below then swallows that.
        try {
            Bundle bundle = intent.getExtras();
            // Only the first action string that matches runs its branch. The CONNECTION branch
            // reads the intent directly rather than the bundle.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d("JPushReceiver", "JPush 用户注册成功,Registration Id: " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d("JPushReceiver", "接受到推送下来的自定义消息(内容为): " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Refresh events are posted before the notification is built, so subscribers still
                // refresh if building the notification throws.
                postRefreshEvents();
                //展示应用的消息通知
                showNotification(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d("JPushReceiver", "接收到推送下来的通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(extras)) {
                    Log.d("JPushReceiver", "接收到推送下来的通知附加字段" + extras);
                }
                // The refresh is posted before parsing, so a malformed EXTRA still lets the
                // refresh events out.
                postRefreshEvents();
                parsePushExtra(context, bundle);
                //不需要在当前类展示应用的消息通知

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d("JPushReceiver", "用户点击打开了通知");
                // The param comes from this bundle's own extras. A receiver declared in the manifest
                // is a new instance for each broadcast, so no earlier NOTIFICATION_RECEIVED's
                // pushExtra is left here.
                parsePushExtra(context, bundle);
                // If parsePushExtra threw, control has already left for the catch, and no activity
                // is started.
                openMessageActivity(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d("JPushReceiver", "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

                // The extra defaults to false when it is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w("JPushReceiver", intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d("JPushReceiver", "Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Exceptions are printed, not rethrown, so the rest of that broadcast's handling is
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * 发起刷新事件
     */
    public void postRefreshEvents() {
        // Posts two separate events in this order: the general refresh first, then the
        // message-specific one.
        RxBus.getInstance().post(new NeedToRefresh());
        RxBus.getInstance().post(new NeedToRefreshMessage());
    }

    /****************************************************
     * 打开自定义的Activity
     ****************************************************/
    private void openMessageActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MessageActivity.class);//跳转到自定义消息页面
        // The "param" extra is null when there was no EXTRA JSON.
        intent.putExtra("param", pushExtra == null ? null : pushExtra.getParam());
        // NEW_TASK is required to start an activity from a receiver's non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /****************************************************
     * 接受消息推送后的 展示(需要用户知道有数据了 进入应用)
     * @param context
     * @param bundle
     ****************************************************/
    private void showNotification(Context context, Bundle bundle) {
        // The message text is used both as the notification text and as the "param" extra, unlike
        // openMessageActivity, which takes param from the parsed EXTRA.
        String label = bundle.getString("cn.jpush.android.MESSAGE");
        Intent intent = new Intent(context, MessageActivity.class);//跳转到自定义消息页面
        intent.putExtra("param",label);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//设置了FLAG_ACTIVITY_NEW_TASK和FLAG_ACTIVITY_CLEAR_TOP
        // A time-based request code gives each notification its own PendingIntent, so each keeps its own label.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //展示应用的消息通知(小喇叭)
        String channelId = "1";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Re-creating id "1" on every message keeps the channel's
        // existing importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel groupChannel = new NotificationChannel(channelId, "channel_name",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(groupChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true) //点击之后消息自动消失
                .setContentText(label)//消息中间显示的文字
                .setContentTitle("月光保箱")//消息通知标题
                .setSmallIcon(R.mipmap.ic_launcher)//消息通知上左边小图标 必填
                .setDefaults(NotificationCompat.DEFAULT_ALL)// 使用默认的声音、振动、闪光灯
                .setContentIntent(pendingIntent);

        // The id is seconds since the epoch, so two messages in the same second share an id, and
        // the later one replaces the earlier.
        int notifyId = (int) (System.currentTimeMillis() / 1000);
        manager.notify(notifyId, builder.build());
    }


}
