/*
 * Lays out periodicals four to a list row. getCount turns the item count into a row count, and
 * getView reads items position*4 to position*4+3 into four fixed cells, hiding cells past the end.
 * Each cell and its favorite area are tagged with their Periodical, so the single onClick can tell
 * what was tapped from the view's tag. Tapping a cell opens the periodical's introduction. Tapping
 * the favorite area sends a follow toggle and, on success, flips the tagged item's keep flag and
 * count and redraws.
 */
package com.zalvatia.chinanewtime.ui.looking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList;
import com.zalvatia.chinanewtime.util.DisplayUtil;
import com.zalvatia.chinanewtime.util.Navigator;

import java.util.List;

/**
 * 往期回顾adapter
 */
public class LookingBackAdapter extends BaseListAdapter<PeriodicalList.Periodical> implements View.OnClickListener{
    /**
     * The item list may be null, as LookingBackAct passes it; getCount treats null as zero rows.
     */
    public LookingBackAdapter(Context context, List<PeriodicalList.Periodical> itemList) {
        super(context, itemList);
    }

    @Override
    public int getCount() {
        // Rounds item count / 4 upward: 8 items give 2 rows, 10 items give 2 + 1 = 3 rows, and 0
        // items give 0.
        return getItems() == null ? 0 : (getItems().size() % 4 == 0
                ? getItems().size() / 4 : getItems().size() / 4 + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cell views are looked up once per new row and kept in the ViewHolder stored as the row's
        // tag; recycled rows reuse them.
        if(convertView == null){
            convertView = inflateItem(R.layout.lookingback_adapter);
            holder = new ViewHolder();
            holder.rowOne = (RelativeLayout)convertView.findViewById(R.id.lookingback_item_rel_one);
            holder.coverOne = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_one_img);
            holder.hotOne = (LinearLayout)convertView.findViewById(R.id.lookingback_item_rel_one_hot);
            holder.favsOne = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_one_hot_favs);
            holder.hotTextOne = (TextView)convertView.findViewById(R.id.lookingback_item_rel_one_hot_txt);
            //宽、高分别按0.28、0.36的比例计算
            LinearLayout.LayoutParams rlLP =new LinearLayout .LayoutParams(DisplayUtil.getWidthByRatio(0.28, DisplayUtil.dpToPx(45.0F)), DisplayUtil.getWidthByRatio(0.36, DisplayUtil.dpToPx(45.0F)));
            // One LayoutParams object is shared by all four cells, so every cell gets the same
            // width and height.
            holder.rowOne.setLayoutParams(rlLP);
            holder.rowTwo = (RelativeLayout)convertView.findViewById(R.id.lookingback_item_rel_two);
            holder.coverTwo = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_two_img);
            holder.hotTwo = (LinearLayout)convertView.findViewById(R.id.lookingback_item_rel_two_hot);
            holder.favsTwo = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_two_hot_favs);
            holder.hotTextTwo = (TextView)convertView.findViewById(R.id.lookingback_item_rel_two_hot_txt);
            holder.rowTwo.setLayoutParams(rlLP);
            holder.rowThree = (RelativeLayout)convertView.findViewById(R.id.lookingback_item_rel_three);
            holder.coverThree = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_three_img);
            holder.hotThree = (LinearLayout)convertView.findViewById(R.id.lookingback_item_rel_three_hot);
            holder.favsThree = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_three_hot_favs);
            holder.hotTextThree = (TextView)convertView.findViewById(R.id.lookingback_item_rel_three_hot_txt);
            holder.rowThree.setLayoutParams(rlLP);
            holder.rowFour = (RelativeLayout)convertView.findViewById(R.id.lookingback_item_rel_four);
            holder.coverFour = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_four_img);
            holder.hotFour = (LinearLayout)convertView.findViewById(R.id.lookingback_item_rel_four_hot);
            holder.favsFour = (ImageView)convertView.findViewById(R.id.lookingback_item_rel_four_hot_favs);
            holder.hotTextFour = (TextView)convertView.findViewById(R.id.lookingback_item_rel_four_hot_txt);
            holder.rowFour.setLayoutParams(rlLP);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Row p covers items 4p to 4p+3. Only the first is fetched without a check, since p <
        // getCount means 4p < size. For example, with 10 items row 2 reads items 8 and 9 and
        // leaves the last two null.
        PeriodicalList.Periodical itemOne= null,itemTwo = null,itemThree = null,itemFour= null;
        itemOne= getItem(position * 4);
        if(position * 4 + 1 < getItems().size()){
            itemTwo = getItem(position * 4 + 1);
        }
        if(position * 4 + 2 < getItems().size()){
            itemThree = getItem(position * 4 + 2);
        }
        if(position * 4 + 3 < getItems().size()){
            itemFour = getItem(position * 4 + 3);
        }
        // Every visible cell is rebound fully, tag and listener included, because a recycled row
        // may have shown a different periodical before.
        if(itemOne != null){
            holder.rowOne.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(holder.coverOne,itemOne.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(holder.favsOne,itemOne.getUserKeeps());
            holder.hotTextOne.setText(itemOne.getKeepCounts() + "");
            holder.hotOne.setTag(itemOne);
            holder.hotOne.setOnClickListener(this);
            holder.rowOne.setTag(itemOne);
            holder.rowOne.setOnClickListener(this);
        }else{
            // INVISIBLE rather than GONE keeps the empty cell's space in the row.
            holder.rowOne.setVisibility(View.INVISIBLE);
        }
        if(itemTwo != null){
            holder.rowTwo.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(holder.coverTwo,itemTwo.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(holder.favsTwo,itemTwo.getUserKeeps());
            holder.hotTextTwo.setText(itemTwo.getKeepCounts() + "");
            holder.hotTwo.setTag(itemTwo);
            holder.hotTwo.setOnClickListener(this);
            holder.rowTwo.setTag(itemTwo);
            holder.rowTwo.setOnClickListener(this);
        }else{
            holder.rowTwo.setVisibility(View.INVISIBLE);
        }
        if(itemThree != null){
            holder.rowThree.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(holder.coverThree,itemThree.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(holder.favsThree,itemThree.getUserKeeps());
            holder.hotTextThree.setText(itemThree.getKeepCounts() + "");
            holder.hotThree.setTag(itemThree);
            holder.hotThree.setOnClickListener(this);
            holder.rowThree.setTag(itemThree);
            holder.rowThree.setOnClickListener(this);
        }else{
            holder.rowThree.setVisibility(View.INVISIBLE);
        }
        if(itemFour != null){
            holder.rowFour.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(holder.coverFour,itemFour.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(holder.favsFour,itemFour.getUserKeeps());
            holder.hotTextFour.setText(itemFour.getKeepCounts() + "");
            holder.hotFour.setTag(itemFour);
            holder.hotFour.setOnClickListener(this);
            holder.rowFour.setTag(itemFour);
            holder.rowFour.setOnClickListener(this);
        }else{
            holder.rowFour.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * 根据是否被收藏设置图标
     */
    private void setFavIcon(ImageView iv, int keep){
        // The keep flag is interpreted by UserApi, not here.
        if(Modules.getUserApi().isFavorited(keep)){
            iv.setImageResource(R.drawable.z1_icon_63);
        }else{
            iv.setImageResource(R.drawable.z1_icon_61);
        }
    }

    @Override
    public void onClick(View v) {
        // Cells and favorite areas share this one listener. The view id decides the action, and
        // the view's tag supplies the Periodical set in getView.
        switch (v.getId()){
            case R.id.lookingback_item_rel_one:
            case R.id.lookingback_item_rel_two:
            case R.id.lookingback_item_rel_three:
            case R.id.lookingback_item_rel_four:
                // Passes the item's fields as they are at tap time, including any keep state
                // changed by an earlier toggle in this adapter.
                PeriodicalList.Periodical periodical = (PeriodicalList.Periodical)v.getTag();
                Navigator.openMagazineIntroduction(getContext(),periodical.getPeriodicalId(),
                        periodical.getImgUrl(),periodical.getUserKeeps(), periodical.getKeepCounts(),
                        periodical.getDescription(), periodical.getNavPeriodicals()
                        );
                break;
            case R.id.lookingback_item_rel_one_hot:
            case R.id.lookingback_item_rel_two_hot:
            case R.id.lookingback_item_rel_three_hot:
            case R.id.lookingback_item_rel_four_hot:
                final PeriodicalList.Periodical p = (PeriodicalList.Periodical)v.getTag();
                // The current state is read before the request so the reply can apply the opposite
                // state. It is final so the callback can use it.
                final boolean favorite = Modules.getUserApi().isFavorited(p.getUserKeeps());
                Modules.getUserApi().toggleMagazineFollow(p.getUserKeeps(), p.getPeriodicalId(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if(response.isSuccess()){
                            if(favorite) {
                                // On success the tagged item is updated in place rather than
                                // reloaded. A followed item becomes 0 and its count drops by one,
                                // e.g. 12 becomes 11; otherwise it becomes 1 and the count rises.
                                // A failed reply changes nothing.
                                p.setUserKeeps(0);
                                p.setKeepCounts(p.getKeepCounts()-1);
                            }else{
                                p.setUserKeeps(1);
                                p.setKeepCounts(p.getKeepCounts()+1);
                            }
                            // Rebinds the visible rows so the icon and count show the changed
                            // item.
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Holds the views of one row's four cells; each cell has a layout, a cover, a favorite area, a
     * favorite icon and a count text.
     */
    class ViewHolder{
        RelativeLayout rowOne,rowTwo,rowThree,rowFour;
        ImageView coverOne,coverTwo,coverThree,coverFour;
        LinearLayout hotOne,hotTwo,hotThree,hotFour;
        ImageView favsOne,favsTwo,favsThree,favsFour;// 收藏标志
        TextView hotTextOne,hotTextTwo,hotTextThree,hotTextFour;
    }
}
