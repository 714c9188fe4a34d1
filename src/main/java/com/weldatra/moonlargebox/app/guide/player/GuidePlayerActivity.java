package com.weldatra.moonlargebox.app.guide.player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.player.view.BoxVideo;

/**
 * 规则介绍: plays the rule-introduction video of the newbie guide. Its player shares the
 * "IMG_TRANSITION" element with the tapped card, so leaving runs the transition back.
 */
public class GuidePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_player);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.titleText(R.string.title_guide_player);
        // back runs the shared-element transition in reverse
        navigationBar.backItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        BoxVideo boxVideo = (BoxVideo) findViewById(R.id.guide_player_video);
        // the video is served from the app's server
        boxVideo.setUp(getString(R.string.server_url) + "guide/rule_introduction.mp4", true, getString(R.string.title_guide_player));
    }
}
