package com.weldatra.moonlargebox.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * Ties pushes to the logged-in user: the server hands out an alias (registrationID) and a tag
 * (userTag) at login, and the push client is told to answer to them until logout.
 */
public class JPushUtils {

    /**
     * Sequence numbers of the alias and tag operations, to tell their results apart.
     */
    private static final int SEQUENCE_ALIAS = 1;
    private static final int SEQUENCE_TAGS = 2;

    public static void setTagAndAlias(Context context, String registrationId, String userTag) {
        Context app = context.getApplicationContext();
        if (!TextUtils.isEmpty(registrationId)) {
            JPushInterface.setAlias(app, SEQUENCE_ALIAS, registrationId);
        }
        if (!TextUtils.isEmpty(userTag)) {
            JPushInterface.setTags(app, SEQUENCE_TAGS, Collections.singleton(userTag));
        }
    }

    public static void cancelTagAndAlias(Context context) {
        Context app = context.getApplicationContext();
        JPushInterface.deleteAlias(app, SEQUENCE_ALIAS);
        JPushInterface.cleanTags(app, SEQUENCE_TAGS);
    }
}
