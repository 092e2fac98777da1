/*
 * Pages through photos, one PhotoDisplayFragment per page, each given its image location under the
 * "pic" argument. The constructor picks a source with chooseSource and sizes both the page count
 * and a fragment cache from that source. getItem then builds each page's fragment on first request
 * and returns the cached one afterwards.
 */
package com.zalvatia.chinanewtime.ui.info.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvatia.chinanewtime.module.center.user.UserPhoto;
import com.zalvatia.chinanewtime.ui.info.detail.PhotoDisplayFragment;

import java.util.List;

public class PhotoDiaplayAdapter extends FragmentStatePagerAdapter {

    private int count;
    /**
     * One slot per page, filled lazily by getItem.
     */
    private PhotoDisplayFragment[] fragments;
    private boolean usePhotoList = false;
    private List<UserPhoto> photos;
    private List<String> paths;

    public PhotoDiaplayAdapter(FragmentManager manager, List<UserPhoto> photos, List<String> paths) {
        super(manager);
        chooseSource(photos, paths);
        if (isUsePhotoList()) {
            this.photos = photos;
            this.paths = paths;
            this.count = photos.size();
        } else {
            this.photos = photos;
            this.paths = paths;
            this.count = paths.size();
        }
        this.fragments = new PhotoDisplayFragment[count];
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            fragments[position] = new PhotoDisplayFragment();
            Bundle bundle = new Bundle();
            // E.g. photos with 3 entries and paths null: count is 3 and page 2 gets
            // photos.get(2).getUrl().
            bundle.putString("pic", isUsePhotoList() ? photos.get(position).getUrl() : paths.get(position));
            fragments[position].setArguments(bundle);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return count;
    }

    public boolean isUsePhotoList() {
        return usePhotoList;
    }

    /**
     * 选择数据源
     */
    private void chooseSource(List<UserPhoto> photos, List<String> paths) {
        if (photos != null && paths == null) {
            usePhotoList = true;
            return;
        }
        if (photos == null && paths != null) {
            usePhotoList = false;
            return;
        }
        usePhotoList = false;

    }
}
