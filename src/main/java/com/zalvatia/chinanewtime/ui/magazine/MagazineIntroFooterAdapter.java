/*
 * Lays the Periodical list out four to a row, so each adapter position shows up to four cells,
 * each with a cover, a favourite icon and a keep count. getCount turns the item count into rows,
 * and getView maps row position p to items 4p to 4p+3, hiding cells past the end of the list. The
 * adapter is the click listener for every cell: tapping a whole cell opens the magazine
 * introduction, and tapping its inner hot area toggles the favourite. Each clickable view carries
 * its Periodical as a tag, which onClick reads, and a successful toggle updates that item in place
 * before refreshing the list.
 */
package com.zalvatia.chinanewtime.ui.magazine;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.ApiClient.ResponseCallback;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList.Periodical;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.util.DisplayUtil;
import com.zalvatia.chinanewtime.util.Navigator;

import java.util.List;

public class MagazineIntroFooterAdapter extends BaseListAdapter<Periodical> implements OnClickListener{

	public MagazineIntroFooterAdapter(Context context, List<Periodical> items) {
		super(context, items);
	}

	/**
	 * The row count is the item count divided by four, rounded up: 8 items give 2 rows and 10 give
	 * 3. A null list gives 0.
	 */
	@Override
	public int getCount() {
		return getItems() == null ? 0 : getItems().size() % 4 == 0 ? getItems().size() / 4 : getItems().size()/4 + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FooterViewHolder footerViewHolder;
		// The row layout and its four cells are looked up and sized only when no recycled view is
		// available.
		if (null == convertView) {
			convertView = inflateItem(R.layout.magazineintrodutionfooter_adapter);
			footerViewHolder = new FooterViewHolder();
			footerViewHolder.rowOne = (RelativeLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_one); // 一整个item 区域
			footerViewHolder.imgOne = (ImageView) convertView.findViewById(R.id.introdutionfooter_item_rel_one_img); // 封面图片
			footerViewHolder.hotOne = (LinearLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_one_hot);// 点击区域
			footerViewHolder.favIconOne = (ImageView)convertView.findViewById(R.id.introdutionfooter_item_rel_one_hot_favs);
			footerViewHolder.favCountOne = (TextView)convertView.findViewById(R.id.introdutionfooter_item_rel_one_hot_txt);
			/**设置图片大小*/
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.getWidthByRatio(0.28, DisplayUtil.dpToPx(45.0F)),
					DisplayUtil.getWidthByRatio(0.36, DisplayUtil.dpToPx(45.0F)));
			// Each cell gets the same size, with width from ratio 0.28 and height from ratio 0.36,
			// both computed with 45 dp in pixels.
			footerViewHolder.rowOne.setLayoutParams(layoutParams);
			
			footerViewHolder.rowTwo = (RelativeLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_two); // 一整个item 区域
			footerViewHolder.imgTwo = (ImageView) convertView.findViewById(R.id.introdutionfooter_item_rel_two_img); // 封面图片
			footerViewHolder.hotTwo = (LinearLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_two_hot);// 点击区域
			footerViewHolder.favIconTwo = (ImageView)convertView.findViewById(R.id.introdutionfooter_item_rel_two_hot_favs);
			footerViewHolder.favCountTwo = (TextView)convertView.findViewById(R.id.introdutionfooter_item_rel_two_hot_txt);
			footerViewHolder.rowTwo.setLayoutParams(layoutParams);
			
			footerViewHolder.rowThree = (RelativeLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_three); // 一整个item 区域
			footerViewHolder.imgThree = (ImageView) convertView.findViewById(R.id.introdutionfooter_item_rel_three_img); // 封面图片
			footerViewHolder.hotThree = (LinearLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_three_hot);// 点击区域
			footerViewHolder.favIconThree = (ImageView)convertView.findViewById(R.id.introdutionfooter_item_rel_three_hot_favs);
			footerViewHolder.favCountThree = (TextView)convertView.findViewById(R.id.introdutionfooter_item_rel_three_hot_txt);
			footerViewHolder.rowThree.setLayoutParams(layoutParams);
			
			footerViewHolder.rowFour = (RelativeLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_four); // 一整个item 区域
			footerViewHolder.imgFour = (ImageView) convertView.findViewById(R.id.introdutionfooter_item_rel_four_img); // 封面图片
			footerViewHolder.hotFour = (LinearLayout)convertView.findViewById(R.id.introdutionfooter_item_rel_four_hot);// 点击区域
			footerViewHolder.favIconFour = (ImageView)convertView.findViewById(R.id.introdutionfooter_item_rel_four_hot_favs);
			footerViewHolder.favCountFour = (TextView)convertView.findViewById(R.id.introdutionfooter_item_rel_four_hot_txt);
			footerViewHolder.rowFour.setLayoutParams(layoutParams);
			
			convertView.setTag(footerViewHolder);
		} else {
			footerViewHolder = (FooterViewHolder) convertView.getTag();
		}
		
		Periodical itemOne = null;
		Periodical itemTwo = null;
		Periodical itemThree = null;
		Periodical itemFour = null;
		// Because position is below getCount, 4*position lies within the list; the other three
		// indices are checked because the last row can be partial. With 10 items, row 2 gets items
		// 8 and 9, while cells three and four get null.
		itemOne = getItem(position * 4);    // 通过position 获取该行的第一个item
		itemTwo = position * 4 + 1 < getItems().size() ? getItem(position * 4 + 1) : null;
		itemThree = position * 4 + 2 < getItems().size() ? getItem(position * 4 + 2) : null;
		itemFour = position * 4 + 3 < getItems().size() ? getItem(position * 4 + 3) : null;
		
		// 底部 杂志简介 显示  第一个图片
		if(itemOne != null){
			// Visibility is set back on every bind because a recycled row may have had this cell
			// hidden for a shorter last row.
			footerViewHolder.rowOne.setVisibility(View.VISIBLE);
			Modules.client.showThumbnail(footerViewHolder.imgOne, itemOne.getImgUrl(), R.drawable.ic_album_default_small); 
			setFavIcon(footerViewHolder.favIconOne, itemOne.getUserKeeps());
			footerViewHolder.favCountOne.setText(""+itemOne.getKeepCounts());
			/**
			 * 给 item 布局设置了tag为 Periodical实体类,点击时根据实体类 Periodical 取数据
			 * */
			footerViewHolder.hotOne.setTag(itemOne);
			// Tags and listeners are set again on each bind so a recycled cell reports the item it
			// now shows. The cell and its hot area share this adapter as listener and are told
			// apart by id.
			footerViewHolder.hotOne.setOnClickListener(this);
			footerViewHolder.rowOne.setTag(itemOne);
			footerViewHolder.rowOne.setOnClickListener(this);
		}else{
			// INVISIBLE keeps the empty cell's space in the layout, whereas GONE would remove it
			// from layout.
			footerViewHolder.rowOne.setVisibility(View.INVISIBLE);
		}
		
		// 底部 杂志简介 显示   第二个图片
		if(itemTwo != null){
			footerViewHolder.rowTwo.setVisibility(View.VISIBLE);
			Modules.client.showThumbnail(footerViewHolder.imgTwo, itemTwo.getImgUrl(), R.drawable.ic_album_default_small); 
			setFavIcon(footerViewHolder.favIconTwo, itemTwo.getUserKeeps());
			footerViewHolder.favCountTwo.setText(""+itemTwo.getKeepCounts());
			/**
			 * 给 item 布局设置了tag为 Periodical实体类,点击时根据实体类 Periodical 取数据
			 * */
			footerViewHolder.hotTwo.setTag(itemTwo);
			footerViewHolder.hotTwo.setOnClickListener(this);
			footerViewHolder.rowTwo.setTag(itemTwo);
			footerViewHolder.rowTwo.setOnClickListener(this);
		}else{
			footerViewHolder.rowTwo.setVisibility(View.INVISIBLE);
		}
		
		// 底部 杂志简介 显示   第三个图片
		if(itemThree != null){
			footerViewHolder.rowThree.setVisibility(View.VISIBLE);
			Modules.client.showThumbnail(footerViewHolder.imgThree, itemThree.getImgUrl(), R.drawable.ic_album_default_small); 
			setFavIcon(footerViewHolder.favIconThree, itemThree.getUserKeeps());
			footerViewHolder.favCountThree.setText(""+itemThree.getKeepCounts());
			/**
			 * 给 item 布局设置了tag为 Periodical实体类,点击时根据实体类 Periodical 取数据
			 * */
			footerViewHolder.hotThree.setTag(itemThree);
			footerViewHolder.hotThree.setOnClickListener(this);
			footerViewHolder.rowThree.setTag(itemThree);
			footerViewHolder.rowThree.setOnClickListener(this);
		}else{
			footerViewHolder.rowThree.setVisibility(View.INVISIBLE);
		}
		
		// 底部 杂志简介 显示   第四个图片
		if(itemFour != null){
			footerViewHolder.rowFour.setVisibility(View.VISIBLE);
			Modules.client.showThumbnail(footerViewHolder.imgFour, itemFour.getImgUrl(), R.drawable.ic_album_default_small); 
			setFavIcon(footerViewHolder.favIconFour, itemFour.getUserKeeps());
			footerViewHolder.favCountFour.setText(""+itemFour.getKeepCounts());
			/**
			 * 给 item 布局设置了tag为 Periodical实体类,点击时根据实体类 Periodical 取数据
			 * */
			footerViewHolder.hotFour.setTag(itemFour);
			footerViewHolder.hotFour.setOnClickListener(this);
			footerViewHolder.rowFour.setTag(itemFour);
			footerViewHolder.rowFour.setOnClickListener(this);
		}else{
			footerViewHolder.rowFour.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * 设置收藏图标
	 * @param view
	 * @param userKeeps
	 */
	private void setFavIcon(ImageView view,int userKeeps){
		// isFavorited judges the raw userKeeps value. The icon is set in both branches, so a
		// recycled cell never keeps the previous item's icon.
		if (Modules.getUserApi().isFavorited(userKeeps)) {  // 已收藏
			view.setImageResource(R.drawable.z1_icon_63);   // 设置图标
		} else {		// 未收藏   设置图标 或其他图片 区分
			view.setImageResource(R.drawable.z1_icon_61);
		}
	}

	@Override
	public void onClick(View v) {
		// The id picks the action: the four whole-cell ids open the introduction screen, and the
		// four hot-area ids toggle the favourite. Both read the Periodical from the tag set in
		// getView.
		switch (v.getId()) {
		case R.id.introdutionfooter_item_rel_one:
		case R.id.introdutionfooter_item_rel_two:
		case R.id.introdutionfooter_item_rel_three:
		case R.id.introdutionfooter_item_rel_four:
			Periodical periodical = (Periodical)v.getTag();
			// The current local keep flag and count are passed, so toggles already applied in this
			// list carry over to the introduction screen.
			Navigator.openMagazineIntroduction(getContext(),
					periodical.getPeriodicalId(),
					periodical.getImgUrl(),
					periodical.getUserKeeps(),
					periodical.getKeepCounts(),
					periodical.getDescription(),
					periodical.getNavPeriodicals());
			break;
		case R.id.introdutionfooter_item_rel_one_hot:
		case R.id.introdutionfooter_item_rel_two_hot:
		case R.id.introdutionfooter_item_rel_three_hot:
		case R.id.introdutionfooter_item_rel_four_hot:
			final Periodical favItem = (Periodical)v.getTag();
			// Captured before the request so the callback inverts the state that was sent, rather
			// than whatever userKeeps holds when the reply arrives.
			final boolean isFav = Modules.getUserApi().isFavorited(favItem.getUserKeeps());
			Modules.getUserApi().toggleMagazineFollow(favItem.getUserKeeps(), favItem.getPeriodicalId(), new ResponseCallback() {
				@Override
				public void onResponse(ApiResponse response) {
					// Only success changes the item: kept with count 3 becomes userKeeps 0 and
					// count 2, and unkept with 3 becomes 1 and 4.
					if (response.isSuccess()) {
						if(isFav){  // 已收藏  更新状态   设置为未收藏
							favItem.setUserKeeps(0);
							favItem.setKeepCounts(favItem.getKeepCounts() - 1);
						}else{  // 未收藏  更新状态   设置为已收藏
							favItem.setUserKeeps(1);
							favItem.setKeepCounts(favItem.getKeepCounts() + 1);
						}
						notifyDataSetChanged(); // 刷新收藏状态和收藏数
					}
				}
			});
			break;
		// Any other id does nothing.
		default:
			break;
		}
	} 
	
	
	/**
	 * Holds twenty views, five per cell; the One to Four suffixes match item offsets 0 to 3 within
	 * the row.
	 */
	class FooterViewHolder {
		
		RelativeLayout rowOne;
		RelativeLayout rowTwo;
		RelativeLayout rowThree;
		RelativeLayout rowFour;
		
		ImageView imgOne;
		ImageView imgTwo;
		ImageView imgThree;
		ImageView imgFour;
		
		LinearLayout hotOne;
		LinearLayout hotTwo;
		LinearLayout hotThree;
		LinearLayout hotFour;
		
		ImageView favIconOne;
		ImageView favIconTwo;
		ImageView favIconThree;
		ImageView favIconFour;
		
		TextView favCountOne;
		TextView favCountTwo;
		TextView favCountThree;
		TextView favCountFour;
	}

}
