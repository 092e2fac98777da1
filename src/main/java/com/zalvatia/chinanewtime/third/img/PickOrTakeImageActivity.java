/*
 * Lets the user pick up to maxSelect images from MediaStore, browsable by folder, or take one
 * photo. loadImages groups the images and stores them in PickImageManager, which then holds the
 * picked state that both the grid and the folder list read, with folder index -1 meaning all
 * images. Finishing with picks hands their paths to PickImageManager.notifyPaths; a taken photo is
 * handed over alone, and either way the activity closes.
 */
package com.zalvatia.chinanewtime.third.img;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.img.adapter.AlbumDirectoryAdapter;
import com.zalvatia.chinanewtime.third.img.adapter.PickImageGridAdapter;
import com.zalvatia.chinanewtime.third.img.model.ImageFolder;
import com.zalvatia.chinanewtime.third.img.model.ImageItem;
import com.zalvatia.chinanewtime.third.img.model.ImageSelection;
import com.zalvatia.chinanewtime.third.img.picker.PickImageManager;
import com.zalvatia.chinanewtime.third.util.DirUtils;
import com.zalvatia.chinanewtime.third.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片：按文件夹列出本机图片（MediaStore），最多选 "maxSelect" 张（默认9），完成后经
 * PickImageManager.notifyPaths 交给调用方设置的 PathsCallback；全部图片的第一格拍照。
 */
public class PickOrTakeImageActivity extends BaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code that onActivityResult matches for the camera result.
     */
    private static final int TAKE_PHOTO = 1;

    private int maxSelect;
    /**
     * Folder shown in the grid: -1 for all images, otherwise an index into the folder list; it is
     * passed to PickImageManager with each grid position.
     */
    private int folderIndex;
    private PickImageGridAdapter gridAdapter;
    private AlbumDirectoryAdapter directoryAdapter;
    private View directoryPanel;
    private TextView directoryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_or_take_image_activity);
        showBackButtonWithTitle(R.id.back_view, getString(R.string.choose_pic));
        maxSelect = getIntent().getIntExtra("maxSelect", 9);

        GridView gridView = (GridView) findViewById(R.id.gv_content);
        gridAdapter = new PickImageGridAdapter(this, null);
        // Each cell is a third of the screen width; maxSelect goes to the adapter as well.
        gridAdapter.setupGrid(screenWidth / 3, maxSelect, gridView);
        gridView.setAdapter(gridAdapter);

        ListView directoryList = (ListView) findViewById(R.id.lv_directories);
        directoryAdapter = new AlbumDirectoryAdapter(this, directoryList, loadImages());
        // -1 marks the all-images row, matching showFolder(-1) below and the row-to-folder mapping
        // in onItemClick.
        directoryAdapter.setSelectedIndex(-1);
        directoryList.setAdapter(directoryAdapter);
        directoryList.setOnItemClickListener(this);

        directoryPanel = findViewById(R.id.rl_choose_directory);
        directoryPanel.setOnClickListener(this);
        directoryText = (TextView) findViewById(R.id.tv_choose_image_directory);
        directoryText.setOnClickListener(this);
        showFolder(-1);
        // Sets the right title text, with this activity as its click listener.
        showPickedCount();
    }

    /**
     * 读取本机图片（新的在前），按所在文件夹分组
     */
    private List<ImageFolder> loadImages() {
        List<ImageItem> all = new ArrayList<ImageItem>();
        Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE },
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // On a failed query an error is shown, but the method goes on and gives the manager empty
        // lists.
        if (cursor == null) {
            PickImageManager.getInstance().showPickError(this, null);
        }
        while (cursor != null && cursor.moveToNext()) {
            // Column indexes follow the projection: 0 path, 1 date taken, 2 size.
            String path = cursor.getString(0);
            all.add(new ImageItem(path, false, cursor.getLong(1), cursor.getLong(2)));
            String dir = new File(path).getParent();
            // LinkedHashMap keeps folders in first-seen order, so the folder holding the newest
            // image comes first.
            if (!folders.containsKey(dir)) {
                ImageFolder folder = new ImageFolder();
                folder.coverPath = dir;
                folder.selection = new ImageSelection();
                folders.put(dir, folder);
            }
            // Each image is listed twice: in all and in its folder's selection.
            folders.get(dir).selection.addImage(path, cursor.getLong(1), cursor.getLong(2));
        }
        if (cursor != null) {
            cursor.close();
        }
        List<ImageFolder> folderList = new ArrayList<ImageFolder>(folders.values());
        PickImageManager.getInstance().setAllImages(all);
        PickImageManager.getInstance().setFolders(folderList);
        return folderList;
    }

    /**
     * folder -1 为全部图片（多一格拍照）
     */
    private void showFolder(int folder) {
        folderIndex = folder;
        int count = PickImageManager.getInstance().getImagesInFolder(folder).size();
        // All images gets one extra cell for the camera, so 20 images give 21 cells.
        gridAdapter.setCountAndFolder(folder == -1 ? count + 1 : count, folder);
        gridAdapter.notifyDataSetChanged();
    }

    private List<String> pickedPaths() {
        List<String> paths = new ArrayList<String>();
        // Scans all images, not just the shown folder, so picks made in any folder count, newest
        // first.
        for (ImageItem item : PickImageManager.getInstance().getImagesInFolder(-1)) {
            if (item.picked) {
                paths.add(item.path);
            }
        }
        return paths;
    }

    private void showPickedCount() {
        int count = pickedPaths().size();
        setRightText(count == 0 ? getString(R.string.choose_pic_finish)
                : getString(R.string.choose_pic_finish_with_num, count, maxSelect), this);
    }

    public void onImageItemClick(View v, PickImageGridAdapter.PickImageHolder holder) {
        PickImageManager manager = PickImageManager.getInstance();
        // The limit only blocks picking a new image; unpicking always goes through. With maxSelect
        // 9 and 9 picked, tapping an unpicked cell shows the toast.
        if (!manager.isPicked(holder.position, folderIndex) && pickedPaths().size() >= maxSelect) {
            ToastUtils.showShort(getString(R.string.choose_pic_num_out_of_index, maxSelect));
            return;
        }
        manager.togglePicked(holder.position, folderIndex);
        gridAdapter.notifyDataSetChanged();
        showPickedCount();
    }

    /**
     * 拍照：照片写入 "photoUri" 所指的文件，拍完交回它的路径
     */
    public void takePhoto() {
        // A timestamp in the name keeps each photo's file separate.
        File photo = new File(DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_APP_Img), "IMG_" + System.currentTimeMillis() + ".jpg");
        // Saved before the camera starts; onActivityResult reads the path back through
        // PickImageManager.getPhotoUri, not from the returned intent.
        Modules.getSettings().setString("photoUri", Uri.fromFile(photo).toString());
        // The authority packageName plus .fileprovider must match a FileProvider declared for the
        // app, or getUriForFile throws.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a content Uri for the file: a file:// Uri can't leave the app on Android 7+.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        // Lets the camera app write into the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // The photo is handed over alone, leaving out any images picked in the grid; a
            // cancelled camera leaves the picker open.
            PickImageManager.getInstance().notifyPaths(Collections.singletonList(PickImageManager.getInstance().getPhotoUri().getPath()));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_choose_image_directory:
            // The folder label toggles the folder panel.
            directoryPanel.setVisibility(directoryPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            break;
        case R.id.rl_choose_directory:
            // A tap on the panel's own background closes it.
            directoryPanel.setVisibility(View.GONE);
            break;
        case R.id.title_right_txt:
            List<String> paths = pickedPaths();
            // With nothing picked, the activity stays open after a toast.
            if (paths.isEmpty()) {
                ToastUtils.showShort(getString(R.string.not_choose_any_pick));
                break;
            }
            PickImageManager.getInstance().notifyPaths(paths);
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0行是全部图片，其后依次是各文件夹
        directoryAdapter.setSelectedIndex(position - 1);
        directoryAdapter.notifyDataSetChanged();
        // The label shows the folder's directory name, since loadImages stores the directory in
        // coverPath.
        directoryText.setText(position == 0 ? getString(R.string.all_pic) : new File(directoryAdapter.getItem(position - 1).coverPath).getName());
        directoryPanel.setVisibility(View.GONE);
        // Row r maps to folder r - 1, so row 0 becomes -1 and row 3 becomes folder 2.
        showFolder(position - 1);
    }
}
