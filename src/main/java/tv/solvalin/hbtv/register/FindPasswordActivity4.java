/*
 * Last screen of password recovery: it shows the title bar with a back arrow and the find-password
 * title over its layout, and holds no other logic.
 */
package tv.solvalin.hbtv.register;

import android.os.Bundle;

import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.ui.CommonTitleBar;

/**
 * 找回密码第四步  密码修改成功
 */
public class FindPasswordActivity4 extends SolvalinBaseActivity{
	

	private CommonTitleBar mCommonTitleBar;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword4);
		initView();
	}


	private void initView() {
		mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		mCommonTitleBar.openBackView();
		mCommonTitleBar.setTitle(R.string.find_pwd);
	}

}
