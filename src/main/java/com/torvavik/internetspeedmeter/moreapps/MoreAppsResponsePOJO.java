/*
 * Gson builds this root object from the saved more-apps JSON, holding a result code, a message and
 * the list of projects. MoreAppsActivity and MoreAppsSubFragments read the projects list, and its
 * order decides both the tab order and the index each page uses.
 */
package com.torvavik.internetspeedmeter.moreapps;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MoreAppsResponsePOJO implements Serializable
 {

	@SerializedName("result")
	private int result;

	/**
	 * Index i of this list is the project shown on pager page i.
	 */
	@SerializedName("projects")
	private List<ProjectsItemModel> projects;

	@SerializedName("message")
	private String message;

	public MoreAppsResponsePOJO(int result, List<ProjectsItemModel> projects, String message)
	{
		this.result = result;
		this.projects = projects;
		this.message = message;
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	public int getResult()
	{
		return result;
	}

	public void setProjects(List<ProjectsItemModel> projects)
	{
		this.projects = projects;
	}

	public List<ProjectsItemModel> getProjects()
	{
		return projects;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
	public String toString()
	{
		return 
			"MoreAppsResponsePOJO{" + 
			"result = '" + result + '\'' + 
			",projects = '" + projects + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
