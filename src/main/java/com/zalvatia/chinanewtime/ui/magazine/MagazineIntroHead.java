/*
 * Builds the header of the magazine introduction from a MagazineInfo: a cover thumbnail, the
 * description text and a follow icon. Tapping the cover or the read icon opens the PDF viewer with
 * the magazine's navPeriodicals. Tapping the follow icon toggles the follow through the user API,
 * and on success flips the local keep flag and redraws the icon.
 */
package com.zalvatia.chinanewtime.ui.magazine;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.LayoutHolder;
import com.zalvatia.chinanewtime.module.magazine.MagazineInfo;
import com.zalvatia.chinanewtime.module.network.ApiClient.ResponseCallback;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.util.Navigator;

import java.util.ArrayList;

public class MagazineIntroHead extends LayoutHolder  implements OnClickListener{
	private ImageView cover;
	private ImageView attentionIcon;
	private ImageView readIcon;
	private TextView descText; 
	
	private MagazineInfo magazineInfo;
	
	public MagazineIntroHead(Context context,MagazineInfo magazineInfo) {
		super(context);
		// setLayout must come before bindData, which finds its child views in that layout. The
		// field is set first because updateAttentionIcon reads the field, not bindData's
		// parameter.
		setLayout(R.layout.magazinelntroduction_head);
		this.magazineInfo = magazineInfo;
		bindData(magazineInfo);
	}

	private void bindData(MagazineInfo magazineInfo){
		cover = (ImageView)findViewById(R.id.magazine_intro_img);
		attentionIcon = (ImageView)findViewById(R.id.magazine_intro_attention);
		readIcon = (ImageView)findViewById(R.id.magazine_intro_read);
		descText = (TextView)findViewById(R.id.magazine_intro_desc);
		
		// All three views share this object as listener, and onClick tells them apart by id.
		attentionIcon.setOnClickListener(this);
		readIcon.setOnClickListener(this);
		cover.setOnClickListener(this);

		Modules.client.showThumbnail(cover, magazineInfo.getImgUrl(), R.drawable.ic_album_default_small);
		descText.setText(magazineInfo.getDescription());
		updateAttentionIcon();
	}

	private void updateAttentionIcon(){
		if (Modules.getUserApi().isFavorited(magazineInfo.getUserKeeps())) {  // 已收藏
			attentionIcon.setImageResource(R.drawable.z1_icon_111);   // 设置图标
		} else {
			attentionIcon.setImageResource(R.drawable.z1_icon_113);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magazine_intro_img:
		case R.id.magazine_intro_read:
			Navigator.openPdfView(getContext(),(ArrayList)magazineInfo.getNavPeriodicals());
			break;
		case R.id.magazine_intro_attention:
			// Captured before the call so success sets the opposite flag, 1 to 0 or 0 to 1. No
			// count is kept here, and on failure the icon stays unchanged.
			final boolean isAttention = Modules.getUserApi().isFavorited(magazineInfo.getUserKeeps());   // 是否已关注
			Modules.getUserApi().toggleMagazineFollow(magazineInfo.getUserKeeps(), magazineInfo.getPeriodicalId(), new ResponseCallback() {
				@Override
				public void onResponse(ApiResponse response) {
					if (response.isSuccess()) {
						magazineInfo.setUserKeeps(isAttention ? 0 : 1);
						updateAttentionIcon();
					}
				}
			});
			break;
		default:
			break;
		}
	}

}
