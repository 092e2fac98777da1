/*
 * Builds an album list in which row 0 is an "all pictures" entry and each later row n shows the
 * folder at list index n - 1. Each row has a name, an image count, a check mark and a 225x225
 * thumbnail of the folder's first image. selectedIndex decides which row is checked. Thumbnails
 * come from LocalImageLoader: a bitmap already on hand is shown at once, otherwise a placeholder
 * stays until the loader's callback finds the row's ImageView in listView by its tag.
 */
package com.zalvatia.chinanewtime.third.img.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.third.img.LocalImageLoader;
import com.zalvatia.chinanewtime.third.img.PickOrTakeImageActivity;
import com.zalvatia.chinanewtime.third.img.model.ImageFolder;

import java.io.File;
import java.util.List;

/**
 * 类描述：相册文件目录适配器
 */
 public class AlbumDirectoryAdapter extends BaseListAdapter<ImageFolder> {

    /**
     * Searched by tag in the image callback, since by the time it runs the requesting row may have
     * been recycled for another folder.
     */
    private ListView listView;

    /**
     * Folder index of the checked row, or -1 for the "all" row; stays 0, checking the first
     * folder's row, until setSelectedIndex is called.
     */
    private int selectedIndex;

    private PickOrTakeImageActivity activity;

    public AlbumDirectoryAdapter(Context context, ListView listView, List<ImageFolder> list) {
        super(context, list);
        this.listView = listView;
        // The context must be a PickOrTakeImageActivity, or the cast throws ClassCastException.
        this.activity = (PickOrTakeImageActivity) context;
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? position : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(isEmpty()) return  null;
        AlbumHolder albumHolder;

        // A recycled view without a holder tag is inflated afresh rather than cast.
        if (convertView == null || convertView.getTag() == null) {

            convertView = inflateItem(R.layout.item_list_view_album_directory);

            albumHolder = new AlbumHolder();

            albumHolder.picView = (ImageView) convertView.findViewById(R.id.iv_directory_pic);

            albumHolder.nameView = (TextView) convertView.findViewById(R.id.tv_directory_name);

            albumHolder.checkView = (ImageView) convertView.findViewById(R.id.iv_directory_check);

            albumHolder.countView = (TextView) convertView.findViewById(R.id.tv_directory_nums);

            convertView.setTag(albumHolder);

        } else {
            albumHolder = (AlbumHolder) convertView.getTag();
        }

        albumHolder.position = position;

        albumHolder.nameView.setTag(position);

        String pathUrl;

        if (getItemViewType(position) == 0) {
            albumHolder.nameView.setText(getContext().getString(R.string.all_pic) + "   ");

            // The "all" count adds up every folder's size; for folders of 3 and 5 images the row
            // reads "8张".
            int count = 0;
            for (ImageFolder imageFolder : getItems()) {
                count += imageFolder.selection.count();
            }

            albumHolder.countView.setText(count + "张");

            pathUrl = getItem(0).selection.getPath(0);

            if (selectedIndex == -1) {
                albumHolder.checkView.setTag("picked");

                albumHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                albumHolder.checkView.setTag(null);

                albumHolder.checkView.setVisibility(View.INVISIBLE);
            }

        } else {

            // Row position maps to folder position - 1, so row 2 shows folder 1.
            albumHolder.countView.setText(getItem(position - 1).selection.count() + "张");

            if (selectedIndex == position - 1) {

                albumHolder.checkView.setTag("picked");

                albumHolder.checkView.setVisibility(View.VISIBLE);

            } else {

                albumHolder.checkView.setTag(null);

                albumHolder.checkView.setVisibility(View.INVISIBLE);
            }

            // The label is the last segment of the cover path, e.g. "Camera" for a path ending in
            // /DCIM/Camera.
            albumHolder.nameView.setText(new File(getItem(position - 1).coverPath).getName() + "   ");

            pathUrl = getItem(position - 1).selection.getPath(0);

        }

        if (pathUrl == null) return null;

        // A reused row may still have a queued load for the image it showed before; that task is
        // dropped before the new one is added.
        if (albumHolder.picView.getTag() != null) {

            LocalImageLoader.getInstance(activity).removeTask((String) albumHolder.picView.getTag());
        }

        LocalImageLoader.getInstance(activity).addTask(pathUrl);

        if (getItemViewType(position) == 0) {

            // The suffix keeps this tag distinct from row 1's, which shows the same first image of
            // folder 0; without it findViewWithTag could give the bitmap to the wrong row.
            albumHolder.picView.setTag(pathUrl + "all");

        } else {

            albumHolder.picView.setTag(pathUrl);
        }

        Bitmap bitmap = LocalImageLoader.getInstance(activity).loadImage(pathUrl, 225, 225, new LocalImageLoader.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap b, String path, Object... params) {
                if (b != null) {

                    BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

                    View view;

                    // Treats params[0] equal to "0" as the "all" row, the view type this call
                    // hands to loadImage.
                    if (params[0].toString().equals("0")) {

                        view = listView.findViewWithTag(path + "all");
                    } else {

                        view = listView.findViewWithTag(path);
                    }
                    // Only a row still tagged with this path gets the image; a row recycled
                    // meanwhile no longer matches.
                    if (view != null) view.setBackgroundDrawable(drawable);
                }

            }
        }, getItemViewType(position));

        if (bitmap != null) {

            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            albumHolder.picView.setBackgroundDrawable(drawable);

        } else {

            // The launcher icon stands in until the callback delivers the bitmap.
            albumHolder.picView.setBackgroundResource(R.drawable.ic_launcher);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // One extra row for "all pictures" ahead of the folders; none when there are no folders.
        return isEmpty() ? 0 : super.getCount() + 1;
    }

    /**
     * 相册文件目录
     */
    private class AlbumHolder {
        public ImageView picView;
        public TextView nameView;
        public ImageView checkView;
        public TextView countView;
        public int position;
    }

}
