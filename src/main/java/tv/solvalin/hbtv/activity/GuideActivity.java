/*
 * Shows the first-launch guide screen. Its single button stores true under is_first_start in the
 * cache, opens MainActivity and then finishes this screen.
 */
package tv.solvalin.hbtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

/**
 * 首次启动的引导页: one screen; its button marks the first start as done and enters the app.
 */
public class GuideActivity extends SolvalinBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils.setBoolean("is_first_start", true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing takes the guide off the back stack, so Back from MainActivity does not
                // return to it.
                finish();
            }
        });
    }
}
