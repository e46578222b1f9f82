package com.dorlevo.hshare.huodong;

public class HuodongInfo {
	private String title;
	private String url;
	private String content;
	private String summary;
	private String image;
	private String link;

	public HuodongInfo(String title, String url) {
		this.title = title;
		this.url = url;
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

	public String getUrl() {
		return url;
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
