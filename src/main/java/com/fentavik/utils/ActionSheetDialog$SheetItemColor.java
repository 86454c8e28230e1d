/*
 * Colours an action-sheet item can use, each carrying a hex colour string that can be changed
 * through its setter.
 */
package com.fentavik.utils;

public enum ActionSheetDialog$SheetItemColor {
	Blue("#037BFF"), Red("#FD4A2E");

	private String name;

	private ActionSheetDialog$SheetItemColor(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
