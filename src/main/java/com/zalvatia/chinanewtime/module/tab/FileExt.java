/*
 * Holds four values read from a JSON object (file type, size, upload name and stored location) and
 * can be passed between Android components as a Parcel or through Java serialization.
 */
package com.zalvatia.chinanewtime.module.tab;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.zalvatia.chinanewtime.third.json.JsonParser;
import org.json.JSONObject;

public class FileExt extends JsonParser implements Parcelable,Serializable {
	/**
	 * 文件类型
	 */
	private String fileExt;

	/**
	 * 文件大小
	 */
	private long fileSize;
	/**
	 * 文件名称
	 */
	private String uploadName;
	/**
	 * 存放路径
	 */
	private String url;

	@Override
	public void parse(String content) {
		JSONObject object = parseObject(content);

		setFileExt(object.optString("fileExt"));
		// optLong keeps sizes beyond the int range and gives 0 when the key is absent.
		setFileSize(object.optLong("fileSize"));
		setUploadName(object.optString("uploadName"));
		setUrl(object.optString("url"));
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getUploadName() {
		return uploadName;
	}

	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order fileExt, fileSize, uploadName, url must match the read order in the
		// Parcel constructor; changing one without the other shifts every later value.
		dest.writeString(this.fileExt);
		dest.writeLong(this.fileSize);
		dest.writeString(this.uploadName);
		dest.writeString(this.url);
	}

	/**
	 * The public no-argument constructor is what the periodical parsers in this package call
	 * before calling parse.
	 */
	public FileExt() {
	}

	protected FileExt(Parcel in) {
		this.fileExt = in.readString();
		this.fileSize = in.readLong();
		this.uploadName = in.readString();
		this.url = in.readString();
	}

	/**
	 * Required by Parcelable to rebuild instances; createFromParcel hands the Parcel to the
	 * protected constructor.
	 */
	public static final Creator<FileExt> CREATOR = new Creator<FileExt>() {
		@Override
		public FileExt createFromParcel(Parcel source) {
			return new FileExt(source);
		}

		@Override
		public FileExt[] newArray(int size) {
			return new FileExt[size];
		}
	};
}
