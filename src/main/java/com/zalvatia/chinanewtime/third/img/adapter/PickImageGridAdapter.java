/*
 * Fills a grid of square image cells for one folder, or for all images when folderIndex is -1. In
 * that case cell 0 is a camera entry that calls activity.takePhoto(), and each later cell is
 * shifted back one to reach its source index. Paths and pick state come from PickImageManager and
 * thumbnails from LocalImageLoader. Taps on a photo or its check mark go to the activity's
 * onImageItemClick with the cell's holder. setCountAndFolder and setupGrid must run before the
 * grid draws, since getCount, the cell size and the callback's grid lookup depend on them.
 */
package com.zalvatia.chinanewtime.third.img.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.third.img.LocalImageLoader;
import com.zalvatia.chinanewtime.third.img.PickOrTakeImageActivity;
import com.zalvatia.chinanewtime.third.img.model.ImageItem;
import com.zalvatia.chinanewtime.third.img.picker.PickImageManager;
import com.zalvatia.chinanewtime.util.DebouncedClickListener;

import java.util.List;

public class PickImageGridAdapter extends BaseListAdapter<ImageItem> {
    private PickOrTakeImageActivity activity;
    private GridView gridView;
    private int itemSize;
    /**
     * getCount returns this instead of the list size.
     */
    private int itemCount;
    private int folderIndex;
    /**
     * Stays 9 until setupGrid sets it; a value of 1 hides every check mark.
     */
    private int maxSelect = 9;

    public PickImageGridAdapter(Context context, List list) {
        super(context, list);
        activity = (PickOrTakeImageActivity) context;
    }

    public void setCountAndFolder(int count, int folder) {
        itemCount = count;
        folderIndex = folder;
    }

    public void setupGrid(int size, int maxSelect, GridView grid) {
        gridView = grid;
        itemSize = size;
        this.maxSelect = maxSelect;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    /**
     * 获取图片列表显示的 item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (folderIndex == -1 && position == 0) {
            // The camera cell gets no holder tag, so when it is recycled for a photo position the
            // tag check below inflates a new view instead of casting.
            v = inflateItem(R.layout.y1_layout_take_photo);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    //拍照
                    activity.takePhoto();
                }
            });
            v.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

        } else {
            // the first cell of the "all images" view is the camera entry
            if (folderIndex == -1) {

                // From here position is the source index, e.g. grid cell 5 reads image 4 of
                // allImages.
                position--;
            }

            String url = PickImageManager.getInstance().getPath(position, folderIndex);
            PickImageHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                v = inflateItem(R.layout.item_pick_up_image);
                holder = new PickImageHolder();

                holder.photoView = (ImageView) v.findViewById(R.id.iv_content);

                holder.maskView = v.findViewById(R.id.v_gray_masking);

                holder.checkView = (ImageView) v.findViewById(R.id.iv_pick_or_not);

                if (maxSelect == 1) {

                    holder.checkView.setVisibility(View.GONE);
                }

                // One listener per inflated cell, bound to its holder; since holder.position is
                // rewritten on each bind, a click reports the index the cell shows now.
                ItemClickListener listener = new ItemClickListener(holder);
                holder.photoView.setOnClickListener(listener);
                holder.checkView.setOnClickListener(listener);
                v.setTag(holder);
                v.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            } else {

                v = convertView;
            }

            holder = (PickImageHolder) v.getTag();
            holder.position = position;
            // Both branches set both views, so a recycled cell drops the mask and icon of the
            // image it showed before.
            if (PickImageManager.getInstance().isPicked(position, folderIndex)) {
                //选中状态
                holder.maskView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(R.drawable.image_choose);

            } else {
                //未选中状态
                holder.maskView.setVisibility(View.GONE);
                holder.checkView.setImageResource(R.drawable.image_not_chose);
            }

            // Drops the load still queued for the path this cell showed before reuse.
            if (holder.photoView.getTag() != null) {
                String oldTag = (String) holder.photoView.getTag();
                LocalImageLoader.getInstance(activity).removeTask(oldTag);
            }

            LocalImageLoader.getInstance(activity).addTask(url);
            holder.photoView.setTag(url);

            Bitmap picBitmap = LocalImageLoader.getInstance(activity).loadImage(url, itemSize, itemSize,new LocalImageLoader.ImageCallback(){
                @Override
                public void onImageLoaded(Bitmap bitmap,String requestNo,Object... param){
                    if (bitmap != null) {
                        BitmapDrawable db = new BitmapDrawable(getResources(), bitmap);
                        // Only a view still tagged with this path gets the bitmap, so a cell
                        // recycled meanwhile keeps its new image.
                        View view = gridView.findViewWithTag(requestNo);
                        if (view != null) {
                            view.setBackgroundDrawable(db);
                        }
                    }
                }
            }, position);

            if (picBitmap != null) {

                BitmapDrawable db = new BitmapDrawable(getResources(), picBitmap);
                holder.photoView.setBackgroundDrawable(db);
            } else {
                holder.photoView.setBackgroundResource(R.drawable.default_pic);
            }

        }
        return v;
    }

    public class PickImageHolder {

        public ImageView photoView;

        public View maskView;

        public ImageView checkView;

        public int position;

    }

    //图片选中点击切换
    public class ItemClickListener extends DebouncedClickListener {
        PickImageHolder holder;

        public ItemClickListener(PickImageHolder h) {
            holder = h;
        }

        @Override
        public void onSafeClick(View v) {
            // The holder's position is the cell's source index in the current folder's list.
            activity.onImageItemClick(v, holder);
        }

    }
}
