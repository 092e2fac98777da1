/*
 * Renders the hot-magazine list as rows of four KeepPeriodical cells, mapping row p to items 4p to
 * 4p+3 and reusing a ViewHolder kept in each row's tag. Each cell's periodical is stored as a tag
 * on the cell and on its hot area, and onClick uses that tag either to open the magazine
 * introduction or to toggle following. After a successful toggle the item is updated in place and
 * the grid redrawn. Items appended by the hosting activity's paging simply add rows, since
 * getCount is recomputed from the list size.
 */
package com.zalvatia.chinanewtime.ui.magazine.hot;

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
import com.zalvatia.chinanewtime.module.tab.KeepPeriodicals.KeepPeriodical;
import com.zalvatia.chinanewtime.util.DisplayUtil;
import com.zalvatia.chinanewtime.util.Navigator;

import java.util.List;

/**
 * 杂志界面更多adapter
 */
public class HotMoreGridAdapter extends BaseListAdapter<KeepPeriodical> implements View.OnClickListener {

    public HotMoreGridAdapter(Context context, List<KeepPeriodical> list) {
        super(context, list);
    }

    // 每行显示四本杂志
    @Override
    public int getCount() {
        // Partial rows count as a whole row: 13 items give 13 / 4 + 1 = 4 rows, 12 give 3, and a
        // null list gives 0.
        return getItems() == null ? 0 : (getItems().size() % 4 == 0 ? getItems().size() / 4 : getItems().size() / 4 + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The child lookups and sizing run only for freshly inflated rows; a recycled
            // convertView returns its holder through getTag.
            convertView = inflateItem(R.layout.magazinehot_more_adapter);
            viewHolder = new ViewHolder();

            viewHolder.layoutOne = (RelativeLayout)convertView.findViewById(R.id.hotmore_item_rel_one);
            viewHolder.imgOne = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_one_img);
            viewHolder.hotOne = (LinearLayout)convertView.findViewById(R.id.hotmore_item_rel_one_hot);
            viewHolder.favsOne = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_one_hot_favs);
            viewHolder.txtOne = (TextView)convertView.findViewById(R.id.hotmore_item_rel_one_hot_txt);
            // All four cells receive this single LayoutParams object, so they are sized
            // identically; recycled rows keep it from when they were inflated.
            LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(DisplayUtil.getWidthByRatio(0.28, DisplayUtil.dpToPx(45.0F)),
                    DisplayUtil.getWidthByRatio(0.36, DisplayUtil.dpToPx(45.0F)));
            viewHolder.layoutOne.setLayoutParams(paramsOne);

            viewHolder.layoutTwo = (RelativeLayout)convertView.findViewById(R.id.hotmore_item_rel_two);
            viewHolder.imgTwo = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_two_img);
            viewHolder.hotTwo = (LinearLayout)convertView.findViewById(R.id.hotmore_item_rel_two_hot);
            viewHolder.favsTwo = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_two_hot_favs);
            viewHolder.txtTwo = (TextView)convertView.findViewById(R.id.hotmore_item_rel_two_hot_txt);
            viewHolder.layoutTwo.setLayoutParams(paramsOne);

            viewHolder.layoutThree = (RelativeLayout)convertView.findViewById(R.id.hotmore_item_rel_three);
            viewHolder.imgThree = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_three_img);
            viewHolder.hotThree = (LinearLayout)convertView.findViewById(R.id.hotmore_item_rel_three_hot);
            viewHolder.favsThree = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_three_hot_favs);
            viewHolder.txtThree = (TextView)convertView.findViewById(R.id.hotmore_item_rel_three_hot_txt);
            viewHolder.layoutThree.setLayoutParams(paramsOne);

            viewHolder.layoutFour = (RelativeLayout)convertView.findViewById(R.id.hotmore_item_rel_four);
            viewHolder.imgFour = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_four_img);
            viewHolder.hotFour = (LinearLayout)convertView.findViewById(R.id.hotmore_item_rel_four_hot);
            viewHolder.favsFour = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_four_hot_favs);
            viewHolder.txtFour = (TextView)convertView.findViewById(R.id.hotmore_item_rel_four_hot_txt);
            viewHolder.layoutFour.setLayoutParams(paramsOne);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();

        }
        // Slot one is read without a bounds check, since getCount only yields rows whose index 4p
        // is within the list. With 13 items, row 3 reads index 12 and slots two to four are null.
        KeepPeriodical item1 = getItem(position * 4);
        KeepPeriodical item2 = position * 4 + 1 < getItems().size() ? getItem(position * 4 + 1) : null;
        KeepPeriodical item3 = position * 4 + 2 < getItems().size() ? getItem(position * 4 + 2) : null;
        KeepPeriodical item4 = position * 4 + 3 < getItems().size() ? getItem(position * 4 + 3) : null;
        // Tag and listener are reassigned on each bind, so a recycled row never reports the
        // periodical it showed earlier.
        if (item1!=null){
            viewHolder.layoutOne.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(viewHolder.imgOne,item1.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(viewHolder.favsOne,item1.getUserKeeps());
            // Concatenating with "" makes the count a String; setText with a bare int would look
            // it up as a resource id.
            viewHolder.txtOne.setText(item1.getKeepCounts()+"");
            viewHolder.hotOne.setTag(item1);
            viewHolder.hotOne.setOnClickListener(this);
            viewHolder.layoutOne.setTag(item1);
            viewHolder.layoutOne.setOnClickListener(this);
        }else {
            // An empty slot turns INVISIBLE, not GONE, so it still takes its width and the filled
            // cells stay aligned with the rows above.
            viewHolder.layoutOne.setVisibility(View.INVISIBLE);
        }
        if (item2!=null){
            viewHolder.layoutTwo.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(viewHolder.imgTwo,item2.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(viewHolder.favsTwo,item2.getUserKeeps());
            viewHolder.txtTwo.setText(item2.getKeepCounts()+"");
            viewHolder.hotTwo.setTag(item2);
            viewHolder.hotTwo.setOnClickListener(this);
            viewHolder.layoutTwo.setTag(item2);
            viewHolder.layoutTwo.setOnClickListener(this);
        }else {
            viewHolder.layoutTwo.setVisibility(View.INVISIBLE);
        }
        if (item3!=null){
            viewHolder.layoutThree.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(viewHolder.imgThree,item3.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(viewHolder.favsThree,item3.getUserKeeps());
            viewHolder.txtThree.setText(item3.getKeepCounts()+"");
            viewHolder.hotThree.setTag(item3);
            viewHolder.hotThree.setOnClickListener(this);
            viewHolder.layoutThree.setTag(item3);
            viewHolder.layoutThree.setOnClickListener(this);
        }else {
            viewHolder.layoutThree.setVisibility(View.INVISIBLE);
        }
        if (item4!=null){
            viewHolder.layoutFour.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(viewHolder.imgFour,item4.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(viewHolder.favsFour,item4.getUserKeeps());
            viewHolder.txtFour.setText(item4.getKeepCounts()+"");
            viewHolder.hotFour.setTag(item4);
            viewHolder.hotFour.setOnClickListener(this);
            viewHolder.layoutFour.setTag(item4);
            viewHolder.layoutFour.setOnClickListener(this);
        }else {
            viewHolder.layoutFour.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Uses isFavorited, the same test that onClick uses to pick the toggle direction, so icon and
     * toggle stay consistent.
     */
    private void setFavIcon(ImageView favImageView, int fav) {
        if (Modules.getUserApi().isFavorited(fav)) {
            favImageView.setImageResource(R.drawable.z1_icon_63);
        } else {
            favImageView.setImageResource(R.drawable.z1_icon_61);
        }
    }

    @Override
    public void onClick(View v) {
        // The cell itself and its hot area have separate ids: cell ids open the introduction
        // screen with the tagged item's fields, and hot-area ids toggle following.
        switch (v.getId()) {
            case R.id.hotmore_item_rel_one:
            case R.id.hotmore_item_rel_two:
            case R.id.hotmore_item_rel_three:
            case R.id.hotmore_item_rel_four:
                KeepPeriodical periodical = (KeepPeriodical)v.getTag();
                // Passes the tagged item's id, cover URL, follow flag, follow count, description
                // and the value of getNavPeriodicals.
                Navigator.openMagazineIntroduction(getContext(), periodical.getPeriodicalId(),
                        periodical.getImgUrl(), periodical.getUserKeeps(), periodical.getKeepCounts(),
                        periodical.getDescription(),periodical.getNavPeriodicals());
                break;
            case R.id.hotmore_item_rel_one_hot:
            case R.id.hotmore_item_rel_two_hot:
            case R.id.hotmore_item_rel_three_hot:
            case R.id.hotmore_item_rel_four_hot:
                final KeepPeriodical period = (KeepPeriodical)v.getTag();
                // Captured before the request, so the callback decides the direction from the
                // state shown when the user tapped.
                final boolean attended = Modules.getUserApi().isFavorited(period.getUserKeeps());
                // The current userKeeps value is passed together with the periodical id.
                Modules.getUserApi().toggleMagazineFollow(period.getUserKeeps(),
                        period.getPeriodicalId(),
                        new ApiClient.ResponseCallback() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                // A failed response leaves the item and the grid unchanged, with
                                // no message. On success, a followed item whose count is 7 gets
                                // userKeeps 0 and count 6; otherwise it gets userKeeps 1 and count
                                // 8.
                                if (response.isSuccess()) {
                                    if (attended) {
                                        period.setUserKeeps(0);
                                        period.setKeepCounts(period.getKeepCounts() - 1);
                                    } else {
                                        period.setUserKeeps(1);
                                        period.setKeepCounts(period.getKeepCounts() + 1);
                                    }
                                    // The redraw runs setFavIcon and the count text again from the
                                    // edited item.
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
     * Per-row cache of child views, with one group per cell from One to Four, each holding a cover
     * image, hot area, follow icon and count text.
     */
    class ViewHolder {
        RelativeLayout layoutOne;
        RelativeLayout layoutTwo;
        RelativeLayout layoutThree;
        RelativeLayout layoutFour;

        ImageView imgOne;
        ImageView imgTwo;
        ImageView imgThree;
        ImageView imgFour;

        LinearLayout hotOne;
        LinearLayout hotTwo;
        LinearLayout hotThree;
        LinearLayout hotFour;

        ImageView favsOne;
        ImageView favsTwo;
        ImageView favsThree;
        ImageView favsFour;

        TextView txtOne;
        TextView txtTwo;
        TextView txtThree;
        TextView txtFour;
    }
}
