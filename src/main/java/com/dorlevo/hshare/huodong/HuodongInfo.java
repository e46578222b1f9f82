/*
 * Holds an event's title and page title, plus content, summary, image and link, which start empty
 * and are set one by one. Only the two titles can be read back through this class.
 */
package com.dorlevo.hshare.huodong;

public class HuodongInfo {
	private String title;
	private String pageTitle;
	private String content;
	private String summary;
	private String image;
	private String link;

	public HuodongInfo(String title, String pageTitle) {
		this.title = title;
		this.pageTitle = pageTitle;
		this.content = "";
		this.summary = "";
		this.image = "";
		this.link = "";
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
