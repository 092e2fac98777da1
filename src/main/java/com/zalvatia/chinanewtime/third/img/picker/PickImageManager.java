/*
 * Keeps scanned images in one shared instance, both as a flat list (allImages) and as per-folder
 * selections; a folderIndex of -1 selects the flat list and any other value a folder. Pick state
 * is stored on both sides, and setPicked and togglePicked keep them matched by comparing paths
 * ignoring case. setAllImages and setFolders must run before any lookup, which otherwise meets a
 * null list. Chosen paths leave through notifyPaths to the registered PathsCallback, and
 * formatDateGroup labels dates for grouping.
 */
package com.zalvatia.chinanewtime.third.img.picker;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.third.img.model.ImageFolder;
import com.zalvatia.chinanewtime.third.img.model.ImageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PickImageManager {

	private List<ImageFolder> folders;
	public PathsCallback callback;
	private List<ImageItem> allImages;
	private static PickImageManager instance = null;
	private boolean isBusy = false;

	private Map<String,Activity>activityMap;

	/**
	 * Created on first call; every caller then shares the same lists and callback.
	 */
	public static PickImageManager getInstance() {
		if (instance == null) {
			instance = new PickImageManager();
		}
		return instance;
	}

	public void notifyPaths(List<String> pictures) {
		if (callback != null) {
			// The list is copied into an array to fit the varargs onPicked; with no callback the
			// paths go nowhere.
			String[] pathArray = new String[pictures.size()];
			pictures.toArray(pathArray);
			callback.onPicked(pathArray);
		}
	}

	public void showPickError(Activity context, String msg) {
		if(TextUtils.isEmpty(msg))
			ToastUtils.showShort("获取图片出错，请重试");
		else
			ToastUtils.showShort(msg);
	}

	public interface PathsCallback {
		public void onPicked(String... paths);
	}

	public void setAllImages(List<ImageItem> allImages) {
		this.allImages = allImages;
	}

	public void setFolders(List<ImageFolder> folders) {
		this.folders = folders;
	}

	/**
	 * Returns a new list of the same ImageItem objects, so reordering it leaves the manager's
	 * lists alone, but flipping picked on an item changes shared state.
	 */
	public ArrayList<ImageItem> getImagesInFolder(int folderIndex) {
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		if (folderIndex == -1) {
			for (ImageItem image : allImages) {
				images.add(image);
			}
		} else {
			for (ImageItem image : folders.get(folderIndex).selection
					.getImages()) {
				images.add(image);
			}
		}
		return images;
	}

	public ArrayList<ImageItem> toImageItems(List<String> urls) {
		ArrayList<ImageItem> result = new ArrayList<ImageItem>();
		for (String url : urls) {
			// Items built from bare paths start picked, with date and size left 0.
			result.add(new ImageItem(url, true, 0, 0));
		}
		return result;
	}

	public String getPath(int sourceIndex, int folderIndex) {
		if (folderIndex == -1) {
			return allImages.get(sourceIndex).path;
		} else {
			return folders.get(folderIndex).selection.getPath(sourceIndex);
		}
	}

	public long getDateTaken(int sourceIndex, int folderIndex) {
		// With no images at all, the current time is returned instead of an index lookup.
		if (allImages.size() == 0)
			return System.currentTimeMillis();
		else if (folderIndex == -1) {
			return allImages.get(sourceIndex).dateTaken;
		} else {
			return folders.get(folderIndex).selection.getImages()
					.get(sourceIndex).dateTaken;
		}
	}

	/**
	 * Assigns rather than flips, so repeating a call leaves the same state; each folder marks only
	 * its first matching path, while every match in allImages is set.
	 */
	public void setPicked(String url, boolean picked) {
		for (ImageFolder folder : folders) {

			if (picked) {

				folder.selection.markPicked(url);
			} else {

				folder.selection.markUnpicked(url);
			}

		}
		for (ImageItem item : allImages) {
			if (item.path.equalsIgnoreCase(url)) {
				item.picked = picked;
			}
		}

	}

	public boolean isPicked(int sourceIndex, int folderIndex) {
		if (folderIndex == -1) {
			return allImages.get(sourceIndex).picked;
		} else {
			return folders.get(folderIndex).selection.isPicked(sourceIndex);
		}
	}

	/**
	 * Flips the indexed item, then the entries with the same path on the other side; each folder's
	 * togglePath flips only its first match.
	 */
	public void togglePicked(int sourceIndex, int folderIndex) {
		if (folderIndex == -1) {
			allImages.get(sourceIndex).picked = !allImages.get(sourceIndex).picked;
			for (ImageFolder folder : folders) {
				folder.selection.togglePath(allImages.get(sourceIndex).path);
			}

		} else {
			folders.get(folderIndex).selection.toggleAt(sourceIndex);
			for (ImageItem item : allImages) {
				if (item.path
						.equalsIgnoreCase(folders.get(folderIndex).selection
								.getPath(sourceIndex))) {
					item.picked = !item.picked;
				}
			}
		}
	}

	public String formatDateGroup(long dateTaken) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format;
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

		// Turns Calendar's Sunday-first numbering into Monday 1 through Sunday 7; on a Wednesday
		// at 10:30 the week window is 2 × 1440 + 630 = 3510 minutes.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 0)
			dayOfWeek = 7;
		// The month window needs the long multiply: on the 31st at 23:59 it is 44,639 minutes,
		// 2,678,340,000 ms, past the int range.
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Windows count back from the current GMT+8 clock, seconds ignored: at 10:30 today covers
		// 630 minutes, so a photo from 11 hours ago falls to the week test.
		if (System.currentTimeMillis() - dateTaken < (hour * 60 + minute) * 60
				* 1000) {

			return "今天";
		} else if (System.currentTimeMillis() - dateTaken < ((dayOfWeek - 1) * 24 * 60
				+ hour * 60 + minute) * 60 * 1000L) {

			// Since Monday midnight.
			return "本周";
		} else if (System.currentTimeMillis() - dateTaken < ((dayOfMonth - 1) * 24 * 60
				+ hour * 60 + minute) * 60 * 1000L) {

			// Since midnight on the first of the month.
			return "这个月";
		} else {
			// Anything older is grouped by year and month.
			format = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
		}

		return format.format(dateTaken);
	}
	
	public Uri getPhotoUri() {
		// Reads the string stored under "photoUri" in the app settings, with null as the default.
		return Uri.parse(Modules.getSettings().getString(
                "photoUri", null));
    }

    public void unbindActivity(Activity activity){

    }

    public void bindActivity(String tag,Activity activity){
        // The map is made on first bind; binding again with the same tag replaces the earlier
        // activity.
        if(activityMap == null){
            activityMap = new HashMap<String, Activity>();
        }
        activityMap.put(tag,activity);
    }

}
