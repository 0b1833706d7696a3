/*
 * Shows the app's about screen. It fills the version label, wires the rows in the layout to
 * onClick, and routes each tap to a new-version check, the app-store page or a web page. While
 * alive it listens to the shared ExtendOperationController: it registers in onCreate and
 * unregisters in onDestroy, so the singleton never keeps calling a destroyed screen. doShare sends
 * the installed package file out through a share intent.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, ExtendOperationController.ExtendOperationListener {
	private TextView tvAppBa, tvVersion, tvNewVersion, tvCheckVersion, tvVersion2,tvStatement,tvProtocol,tvScore;
	private LinearLayout ll_check;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findView();
		// Registration must stay paired with the unregister call in onDestroy; otherwise the
		// singleton keeps a reference to this activity.
		ExtendOperationController.getInstance().registerExtendOperationListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		resetVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExtendOperationController.getInstance().unRegisterExtendOperationListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.ac_about;
	}

	private void findView() {
		// 顶部
		getTitleBar().setTitle(R.string.set_item_about_shoushou)
		.setBottomViewRes(-1);
		// The label is the app name, then "v", then the local version name, with no space; for
		// example, "Fit" and "3.2" give "Fitv3.2".
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		String strVersionName = Use.getVersionNameForLocal(this);
		tvVersion.setText(getResources().getString(R.string.app_name) + "v" + strVersionName);
		// 最新版本
		findViewById(R.id.linarCheckVersion).setOnClickListener(this);
		tvNewVersion = (TextView) findViewById(R.id.tvNewVersion);
		// INVISIBLE rather than GONE keeps the label's space in the layout, so showing it later
		// does not shift the row.
		tvNewVersion.setVisibility(View.INVISIBLE);
		tvVersion2 = (TextView) findViewById(R.id.tvVersion2);
		tvCheckVersion = (TextView) findViewById(R.id.tvCheckVersion);
		findViewById(R.id.check_name).setOnClickListener(this);
		// 微博
		findViewById(R.id.weibo_name).setOnClickListener(this);
		tvAppBa = (TextView) findViewById(R.id.tvAppBa);
		tvAppBa.setOnClickListener(this);
		// 免责声明
		tvStatement = (TextView) findViewById(R.id.tvStatement);
		tvStatement.setOnClickListener(this);
		// 使用协议
		tvProtocol = (TextView) findViewById(R.id.tvUseProtocol);
		tvProtocol.setOnClickListener(this);
		tvScore = (TextView) findViewById(R.id.scroe_name);
		tvScore.setOnClickListener(this);
	}

	private void resetVersion() {
	}

	private void updateUI() {
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				getTitleBar().getTitleBar(), R.drawable.apk_default_titlebar_bg);
	}

	@Override
	public void onClick(View view) {
		// The tap is reported to the tracing agent before dispatch, so taps that hit the default
		// branch are traced too.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			case R.id.linarCheckVersion:
				// 最新版本
				UserController.getInstance().handleCheckNewVersion(this, true, true, true);
				break;
			case R.id.scroe_name:
				// The market scheme only resolves if a store app is installed; otherwise
				// startActivity throws and the catch below shows a toast instead of crashing.
				Uri uri = Uri.parse("market://details?id="+"com.velmefen.fitness");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(it);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "没有找到市场相关应用", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tvStatement:
				// 免责声明
				String METHOD_STATEMENT = "http://view.vendor.example/help/disclaimer.html";
				// The disclaimer and the user agreement both open in WebViewActivity with the same
				// flags; only the URL differs.
				WebViewActivity.doLogin(this, METHOD_STATEMENT, true, true, null);
				break;
			case R.id.tvUseProtocol:
				// 使用协议
				String METHOD_USER_AGREEMENT = "http://www.vendor.example/user_agreement_shoushen.htm";
				WebViewActivity.doLogin(this, METHOD_USER_AGREEMENT, true, true, null);
				break;
			default:
				break;
		}
	}

	//分享应用安装包
	public void doShare(String content){
		try {
			// Looking up this app's own package name normally succeeds, so the catch only logs.
			ApplicationInfo info = getPackageManager().getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA);
			//得到安装包
			File f = new File(info.sourceDir);
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_SEND);
			// The wildcard type lets any app that accepts a send intent receive the share.
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
			// 设置附件
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void excuteExtendOperation(int operationKey, Object object) {
		switch (operationKey) {
			// Operation key -8910 re-runs resetVersion; any exception is logged so the
			// broadcasting controller is not interrupted.
			case -8910:
				try {
					resetVersion();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
		}
	}

}
