/*
 * Video player view built on the GSY standard player that uses its own layout, resets the shared
 * display ratio to the default at init, and keeps the URL it was last set up with. setUp stores
 * that URL and updates the title and the fullscreen button icon. Opening fullscreen copies the URL
 * to the fullscreen player. Returning from fullscreen copies it back onto the given player and
 * sets the source up again.
 */
package com.weldatra.moonlargebox.app.guide.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldatra.moonlargebox.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

public class BoxVideo extends StandardGSYVideoPlayer {

    /**
     * URL from the last successful setUp. It is kept so it can be handed to the fullscreen player
     * and reused when fullscreen ends.
     */
    private String url;

    public BoxVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BoxVideo(Context context) {
        super(context);
    }

    public BoxVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.box_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The show type is set through the static GSYVideoType, so it is shared by all players,
        // and each new instance resets it to the default here.
        setDefaultShowType();
    }

    /**
     * 设置默认显示的比例类型
     */
    private void setDefaultShowType(){
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        changeTextureViewShowType();
    }

    /**
     * 全屏后使用
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // The player passed in is cast to BoxVideo, so it must be one. This view is then set up
        // again with its stored url and its own cache flag, cache path and title.
        if (gsyVideoPlayer != null) {
            // 将url同步给传入的播放器，并重新设置播放源
            ((BoxVideo) gsyVideoPlayer).url = this.url;
            setUp(url, mCache, mCachePath, mTitle);
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        boolean isSetUp = super.setUp(url, cacheWithPlay, cachePath, title);
        if (isSetUp) {
            this.url = url;
            if (title != null && mTitleTextView != null) mTitleTextView.setText(title);
            // The icon follows the mode: shrink in fullscreen, enlarge otherwise. With no button
            // the call still reports success.
            if (mIfCurrentIsFullscreen) {
                if (mFullscreenButton == null) return true;
                mFullscreenButton.setImageResource(getShrinkImageRes());
            } else {
                if (mFullscreenButton == null) return true;
                mFullscreenButton.setImageResource(getEnlargeImageRes());
            }
        }
        return isSetUp;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Passes a null cache path so the shorter form gets the same URL, title and icon handling.
        return setUp(url, cacheWithPlay, null, title);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // 将url同步给全屏播放器
        BoxVideo gsyVideoPlayer = (BoxVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        // Without this copy the fullscreen player's url field would not hold this URL, and
        // resolveNormalVideoShow could not pass it back.
        gsyVideoPlayer.url = this.url;
        return gsyVideoPlayer;
    }

}
