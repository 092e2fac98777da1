/*
 * Carries one photo record (id, url, status) that is filled from JSON through parse or rebuilt
 * from an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, long then string then int, or the values read back will be shifted. CREATOR is the
 * entry point Android uses to rebuild instances and arrays.
 */
package com.zalvatia.chinanewtime.module.center.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONObject;

public class UserPhoto extends JsonParser implements Parcelable {

	private long id;

	private String url;

	private int status;

	@Override
	public void parse(String content) {
		// An absent key falls back to the opt* default, 0 for numbers and an empty string for url.
		JSONObject json = parseObject(content);
		setId(json.optLong("id"));
		setUrl(json.optString("url"));
		setStatus(json.optInt("status"));
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.url);
		dest.writeInt(this.status);
	}

	public UserPhoto() {
	}

	protected UserPhoto(Parcel in) {
		this.id = in.readLong();
		this.url = in.readString();
		this.status = in.readInt();
	}

	public static final Parcelable.Creator<UserPhoto> CREATOR = new Parcelable.Creator<UserPhoto>() {
		public UserPhoto createFromParcel(Parcel source) {
			return new UserPhoto(source);
		}

		public UserPhoto[] newArray(int size) {
			return new UserPhoto[size];
		}
	};

	@Override
	public String toString() {
		// Labels id as albumid and url as pic in the output.
		return "UserPhoto{" + "albumid=" + id + ", pic='" + url + '\'' + ", status=" + status + '}';
	}

}
