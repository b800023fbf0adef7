/*
 * Gson fills this data holder from one app entry of the saved more-apps JSON, binding each field
 * to the JSON key named in its SerializedName annotation. Every field is a String, including
 * counts and ratings, and MoreAppsCustomListAdapter converts or formats them when it binds a row.
 */
package com.torvavik.internetspeedmeter.moreapps;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppItemModel implements Serializable
{

	@SerializedName("code")
	private String code;

	@SerializedName("uid")
	private String uid;

	/**
	 * The list adapter shows this with "+ Installs" appended, so a value of 1000 displays as
	 * "1000+ Installs".
	 */
	@SerializedName("downloads")
	private String downloads;

	/**
	 * This is a relative path, and the adapter puts a fixed base address in front of it before
	 * loading it with Glide.
	 */
	@SerializedName("icon_thumb")
	private String iconThumb;

	@SerializedName("feature_thumb")
	private String featureThumb;

	/**
	 * This is parsed with Float.parseFloat when a row is bound, so a null or non-numeric value
	 * throws inside the adapter's try block.
	 */
	@SerializedName("ratings")
	private String ratings;

	@SerializedName("detail")
	private String detail;

	@SerializedName("title")
	private String title;

	@SerializedName("version")
	private String version;

	/**
	 * This is parsed into a Uri and opened with an ACTION_VIEW intent when the row is tapped.
	 */
	@SerializedName("url")
	private String url;


	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getUid()
	{
		return uid;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCode()
	{
		return code;
	}

	public void setDownloads(String downloads)
	{
		this.downloads = downloads;
	}

	public String getDownloads()
	{
		return downloads;
	}

	public void setIconThumb(String iconThumb)
	{
		this.iconThumb = iconThumb;
	}

	public String getIconThumb()
	{
		return iconThumb;
	}

	public void setFeatureThumb(String featureThumb)
	{
		this.featureThumb = featureThumb;
	}

	public String getFeatureThumb()
	{
		return featureThumb;
	}

	public void setRatings(String ratings)
	{
		this.ratings = ratings;
	}

	public String getRatings()
	{
		return ratings;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public String getDetail()
	{
		return detail;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	@Override
	public String toString()
	{
		return 
			"AppItemModel{" + 
			"uid = '" + uid + '\'' + 
			",code = '" + code + '\'' +
			",downloads = '" + downloads + '\'' + 
			",icon_thumb = '" + iconThumb + '\'' + 
			",feature_thumb = '" + featureThumb + '\'' + 
			",ratings = '" + ratings + '\'' +
			",detail = '" + detail + '\'' + 
			",title = '" + title + '\'' + 
			",version = '" + version + '\'' + 
			",url = '" + url + '\'' + 
			"}";
		}
}
