// Stand-in for the JPush client's JPushInterface (cn.jiguang.sdk:jpush), which Maven Central does
// not serve. No push server is reached: init gives the device a registration id and announces it
// with the SDK's REGISTRATION broadcast to the app's own receiver; the alias and tags a screen sets
// are kept in memory for the process.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static String sRegistrationId;
    private static String sAlias;
    private static final Set<String> sTags = new LinkedHashSet<>();

    public static synchronized void init(Context context) {
        if (sRegistrationId != null) return;
        sRegistrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        log("registered " + sRegistrationId);
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", sRegistrationId);
        context.sendBroadcast(intent);
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        log("seq " + sequence + " alias " + alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        sAlias = null;
        log("seq " + sequence + " alias deleted");
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags.clear();
        if (tags != null) sTags.addAll(tags);
        log("seq " + sequence + " tags " + sTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        sTags.clear();
        log("seq " + sequence + " tags cleaned");
    }

    private static void log(String msg) {
        Log.d(TAG, msg);
    }
}
