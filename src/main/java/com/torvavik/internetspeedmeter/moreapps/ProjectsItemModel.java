/*
 * One project entry of the more-apps JSON, pairing a category name with its list of apps. The
 * category becomes a tab title in MoreAppsActivity, and the app list fills that tab's
 * RecyclerView.
 */
package com.torvavik.internetspeedmeter.moreapps;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProjectsItemModel implements Serializable
{

	@SerializedName("app")
	private List<AppItemModel> app;

	@SerializedName("category")
	private String category;

	public void setApp(List<AppItemModel> app)
	{
		this.app = app;
	}

	public List<AppItemModel> getApp()
	{
		return app;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getCategory()
	{
		return category;
	}

	@Override
	public String toString()
	{
		return 
			"ProjectsItemModel{" + 
			"app = '" + app + '\'' + 
			",category = '" + category + '\'' + 
			"}";
		}
}
