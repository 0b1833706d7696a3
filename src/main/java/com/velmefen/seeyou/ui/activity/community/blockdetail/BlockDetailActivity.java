/*
 * Shows one circle's details. onCreate reads forum_id from the Intent, fetches the details through
 * BlockDetailController on a ThreadUtil task, and fills the layout's views when the task finishes.
 * A null result only replaces the intro text with a no-connection message, leaving the other
 * fields empty. addMembers rebuilds the owner, manager and member lists, inflating one row per
 * person.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

import java.util.List;

/**
 * 圈子信息：简介、圈规、圈主、管理员、成员
 */
public class BlockDetailActivity extends BaseActivity {
	private int forumId;

	public static void enterActivity(Context context, int forumId) {
		Intent intent = new Intent(context, BlockDetailActivity.class);
		intent.putExtra("forum_id", forumId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_community_block_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 when the extra is absent; the value goes to the controller as is.
		forumId = getIntent().getIntExtra("forum_id", 0);
		getTitleBar().setTitle(R.string.block_detail_title);
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return BlockDetailController.getInstance().getBlockDetailInfo(getApplicationContext(), forumId);
			}

			public void onFinish(Object result) {
				if (result == null) {
					((TextView) findViewById(R.id.tvBlockIntro)).setText(R.string.no_internet_for_loading);
					return;
				}
				BlockDetailModel model = (BlockDetailModel) result;
				((TextView) findViewById(R.id.tvBlockName)).setText(model.name);
				((TextView) findViewById(R.id.tvBlockIntro)).setText(model.introduction);
				((TextView) findViewById(R.id.tvBlockRule)).setText(model.rule);
				((TextView) findViewById(R.id.tvBlockCount)).setText("成员 " + model.total_user + "  话题 " + model.total_post);
				ImageLoader.getInstance().displayImage(getApplicationContext(), (LoaderImageView) findViewById(R.id.ivBlockIcon),
						model.icon, 0, 0, 0, 0, false, 0, 0, null);
				addMembers((LinearLayout) findViewById(R.id.llOwner), model.listQuanzhu);
				addMembers((LinearLayout) findViewById(R.id.llManager), model.listAdmin);
				addMembers((LinearLayout) findViewById(R.id.llMember), model.listMember);
			}
		});
	}

	/**
	 * Clears the container first, so a repeated call replaces rows rather than appending; each
	 * member gets an inflated row with the name and the small avatar loaded through ImageLoader.
	 */
	private void addMembers(LinearLayout container, List<BlockDetailModel.Member> list) {
		container.removeAllViews();
		for (BlockDetailModel.Member member : list) {
			View item = getLayoutInflater().inflate(R.layout.layout_community_block_detail_manager_image_item, container, false);
			((TextView) item.findViewById(R.id.tvUserName)).setText(member.memberName);
			ImageLoader.getInstance().displayImage(getApplicationContext(), (LoaderImageView) item.findViewById(R.id.ivUserIcon),
					member.avatarModel.small, 0, 0, 0, 0, false, 0, 0, null);
			container.addView(item);
		}
	}
}
