/*
 * Plain data holder for one umbrella node: a name, description, detail, sound path and duration.
 * The controller reads these to fill its panels and load audio.
 */
package com.calvivik.graph.umbrella;

/**
 * @描述：节点类
 */
public class Node {
	/**
	 * The constructor overwrites these empty-string defaults, so the getters return whatever it
	 * was passed, including null.
	 */
	private String name="";
	private String description="";
	private String detail="";
	private String soundPath="";
	private int duration;

	public Node(String name, String description, String detail,	String soundPath, int duration) {
		super();
		this.name = name;
		this.description = description;
		this.detail = detail;
		this.soundPath = soundPath;
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	
}
