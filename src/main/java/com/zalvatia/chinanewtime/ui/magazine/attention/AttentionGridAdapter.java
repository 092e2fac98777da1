/*
 * Lays out a flat list of periodicals as a grid of rows with four magazine cells each, and lets
 * the user open a magazine or toggle following it. getCount turns the item count into a row count,
 * and getView maps row position p to items 4p through 4p+3, reusing a ViewHolder stored in the
 * row's tag. Each visible cell carries its periodical as a view tag, which onClick reads back to
 * act on. A successful follow toggle edits the periodical object in the adapter's list and then
 * redraws, so the icon and count show the new state.
 */
package com.zalvatia.chinanewtime.ui.magazine.attention;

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
 * 我的关注杂志列表adapter
 */
public class AttentionGridAdapter extends BaseListAdapter<PeriodicalList.Periodical> implements View.OnClickListener {

    public AttentionGridAdapter(Context context, List<PeriodicalList.Periodical> list) {
        super(context, list);
    }

    // 每行显示四本杂志
    @Override
    public int getCount() {
        // Rounds up to whole rows: 9 items give 9 / 4 + 1 = 3 rows and 8 items give exactly 2. A
        // null list yields 0, so getView is not asked for any row before items are set.
        return getItems() == null ? 0 : (getItems().size() % 4 == 0 ? getItems().size() / 4 : getItems().size() / 4 + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Child views are looked up only when a row is first inflated; recycled rows take
            // their holder from the tag set below.
            convertView = inflateItem(R.layout.magazinehot_more_adapter);
            viewHolder = new ViewHolder();

            viewHolder.layoutOne = (RelativeLayout)convertView.findViewById(R.id.hotmore_item_rel_one);
            viewHolder.imgOne = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_one_img);
            viewHolder.hotOne = (LinearLayout)convertView.findViewById(R.id.hotmore_item_rel_one_hot);
            viewHolder.favsOne = (ImageView)convertView.findViewById(R.id.hotmore_item_rel_one_hot_favs);
            viewHolder.txtOne = (TextView)convertView.findViewById(R.id.hotmore_item_rel_one_hot_txt);
            // One LayoutParams instance is built per inflated row and given to all four cells, so
            // they always share the same width and height.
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
        // The first slot needs no bounds check because getCount only produces rows whose first
        // index 4p is below the list size; the other three are guarded. Example: with 9 items, row
        // 2 reads index 8 and leaves slots two to four null.
        PeriodicalList.Periodical item1 = getItem(position * 4);
        PeriodicalList.Periodical item2 = position * 4 + 1 < getItems().size() ? getItem(position * 4 + 1) : null;
        PeriodicalList.Periodical item3 = position * 4 + 2 < getItems().size() ? getItem(position * 4 + 2) : null;
        PeriodicalList.Periodical item4 = position * 4 + 3 < getItems().size() ? getItem(position * 4 + 3) : null;
        // Tags and listeners are set again on every bind because a recycled row may still carry
        // the periodical of the row it showed before.
        if (item1!=null){
            viewHolder.layoutOne.setVisibility(View.VISIBLE);
            Modules.client.showThumbnail(viewHolder.imgOne,item1.getImgUrl(),R.drawable.ic_album_default_small);
            setFavIcon(viewHolder.favsOne,item1.getUserKeeps());
            // Appending "" turns the int count into text; passing the bare int to setText would be
            // taken as a string resource id.
            viewHolder.txtOne.setText(item1.getKeepCounts()+"");
            viewHolder.hotOne.setTag(item1);
            viewHolder.hotOne.setOnClickListener(this);
            viewHolder.layoutOne.setTag(item1);
            viewHolder.layoutOne.setOnClickListener(this);
        }else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells of a
            // short last row stay in their columns.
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
     * Chooses the icon through isFavorited, the same test onClick uses to decide which way a toggle
     * goes.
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
        // Dispatches on the clicked view's id: the whole cell opens the magazine's introduction,
        // while the inner hot area toggles following. Both read the periodical from the tag set in
        // getView.
        switch (v.getId()) {
            case R.id.hotmore_item_rel_one:
            case R.id.hotmore_item_rel_two:
            case R.id.hotmore_item_rel_three:
            case R.id.hotmore_item_rel_four:
                PeriodicalList.Periodical periodical = (PeriodicalList.Periodical)v.getTag();
                // Hands the introduction screen the tagged item's id, cover URL, follow flag,
                // follow count, description and the value of getNavPeriodicals.
                Navigator.openMagazineIntroduction(getContext(), periodical.getPeriodicalId(),
                        periodical.getImgUrl(), periodical.getUserKeeps(), periodical.getKeepCounts(),
                        periodical.getDescription(),periodical.getNavPeriodicals());
                break;
            case R.id.hotmore_item_rel_one_hot:
            case R.id.hotmore_item_rel_two_hot:
            case R.id.hotmore_item_rel_three_hot:
            case R.id.hotmore_item_rel_four_hot:
                final PeriodicalList.Periodical period = (PeriodicalList.Periodical)v.getTag();
                // The follow state is read before the request and captured, so the callback flips
                // from the state at click time even if the list is redrawn meanwhile.
                final boolean attended = Modules.getUserApi().isFavorited(period.getUserKeeps());
                Modules.getUserApi().toggleMagazineFollow(period.getUserKeeps(),
                        period.getPeriodicalId(),
                        new ApiClient.ResponseCallback() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                // On failure nothing changes and no message is shown. On success,
                                // a followed item with a count of 12 becomes userKeeps 0 and count
                                // 11, and an unfollowed one becomes userKeeps 1 and count 13.
                                if (response.isSuccess()) {
                                    if (attended) {
                                        period.setUserKeeps(0);
                                        period.setKeepCounts(period.getKeepCounts() - 1);
                                    } else {
                                        period.setUserKeeps(1);
                                        period.setKeepCounts(period.getKeepCounts() + 1);
                                    }
                                    // Redrawing makes setFavIcon and the count text read the
                                    // updated fields.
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
     * Holds the views of one row. The One to Four fields belong to the cells showing items 4p to
     * 4p+3, each with a cover image, a tappable hot area, its follow icon and count text.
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
