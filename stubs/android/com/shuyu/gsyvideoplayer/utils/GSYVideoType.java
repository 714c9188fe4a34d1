// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu:gsyVideoPlayer), which Maven Central does
// not serve. Holds the picture scaling type that every player applies, as a global setting.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** Keep the video's own aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int showType) {
        sShowType = showType;
    }
}
