package com.hx.keyi.hall.chatbar;

/**
 * 城市：名称与拼音
 */
public class City {
	public String name;
	public String pinyi;

	public City() {
	}

	public City(String name, String pinyi) {
		this.name = name;
		this.pinyi = pinyi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyi() {
		return pinyi;
	}
}
