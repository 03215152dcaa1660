/*
 * A settings screen that shows the current cache size and the app's version name, and offers three
 * actions: clear the cache, open the feedback screen, or log out. onCreate binds the views through
 * initView, fills the cache and version labels, and attaches this activity as the click listener.
 * onClick then picks the action from the id of the clicked view.
 */
package tv.solvalin.hbtv.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.DataCleanManager;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class MineSetActivity extends SolvalinBaseActivity implements View.OnClickListener {
    private RelativeLayout mCacheRl;
    private CommonTitleBar mCommonTitleBar;
    private TextView mCacheTv;
    private RelativeLayout mContactRl;
    private Button mOutLogin;
    String cache = "";
    private TextView mVersionTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineset);
        initView();
        // The size is computed after initView, because mCacheTv is only assigned there.
        cache = DataCleanManager.getTotalCacheSize(getApplicationContext());
        mCacheTv.setText(cache);
        mCacheRl.setOnClickListener(this);
        mContactRl.setOnClickListener(this);
        mOutLogin.setOnClickListener(this);
        mVersionTx = (TextView) findViewById(R.id.version_tx);
        // If the package lookup throws NameNotFoundException, the error is only printed and the
        // version label keeps its layout text.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;

            // The label is the prefix string resource followed directly by versionName, with
            // nothing in between.
            mVersionTx.setText(this.getResources().getString(R.string.my_fg_exit_version) + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // 获取标题
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.set);
        // 缓存及清除缓存
        mCacheTv = (TextView) findViewById(R.id.tv_mineset_cache);
        mCacheRl = (RelativeLayout) findViewById(R.id.rl_mineset_clean);
        // 联系客户
        mContactRl = (RelativeLayout) findViewById(R.id.rl_mineset_contact);
        mOutLogin = (Button) findViewById(R.id.out_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mineset_clean:
                DataCleanManager.clearAllCache(getApplicationContext());
                // The size is read again after clearing, so the label shows whatever cache remains
                // rather than a fixed zero.
                mCacheTv.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
                PubUiUtils.showToast(R.string.cache_clear_success);
                break;
            case R.id.rl_mineset_contact:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.out_login:
                Intent intent = new Intent(this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity
                // in the task. Stored user data is cleared after the login screen starts, and then
                // this screen finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                PubUiUtils.getInstance().clearUserData();
                finish();
                break;
            default:
                break;
        }
    }
}
