package com.zalvatia.chinanewtime.module.magazine;

import java.io.Serializable;
import java.util.List;

import com.zalvatia.chinanewtime.module.tab.FileExt;

/**
 * One magazine as handed to its introduction page (intent extra "introduction").
 */
public class MagazineInfo implements Serializable {

	private long periodicalId;
	private String imgUrl;
	private int userKeeps;
	private int keepCounts;
	private String description;
	/**
	 * An ArrayList at runtime (the periodical lists build one), so it serializes and can be cast.
	 */
	private List<FileExt> navPeriodicals;

	public MagazineInfo(long periodicalId, String imgUrl, int userKeeps, int keepCounts, String description,
			List<FileExt> navPeriodicals) {
		this.periodicalId = periodicalId;
		this.imgUrl = imgUrl;
		this.userKeeps = userKeeps;
		this.keepCounts = keepCounts;
		this.description = description;
		this.navPeriodicals = navPeriodicals;
	}

	public long getPeriodicalId() {
		return periodicalId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getUserKeeps() {
		return userKeeps;
	}

	public void setUserKeeps(int userKeeps) {
		this.userKeeps = userKeeps;
	}

	public int getKeepCounts() {
		return keepCounts;
	}

	public String getDescription() {
		return description;
	}

	public List<FileExt> getNavPeriodicals() {
		return navPeriodicals;
	}
}
