/*
 * Finds views by id across a whole tree or across all windows, for screens where one id repeats or
 * lives in a popup. all walks the tree depth first and adds a match before its children. texts
 * casts each match to TextView, so every view with that id must be one.
 */
package com.fentavik.testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The views a screen shows under one id, such as the rows of a list. */
public final class Views {

    private Views() {
    }

    /** The views under root whose id is id, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(all(group.getChildAt(i), id));
        }
        return found;
    }

    /** The texts of the TextViews under root whose id is id, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root, id)) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    /** The view with this id in the windows on screen (a popup, a dialog), the newest first. */
    public static View shown(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Window roots are walked from the last name back, so the most recently added window that
        // holds the id wins; the result is null if none does.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = windows.getRootView(names[i]).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }
}
