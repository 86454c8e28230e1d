/*
 * Mutable holder with two public fields, both null until assigned.
 */
package com.velmetia.middleplugin.imageupload;

import android.widget.ProgressBar;

import java.io.File;
import java.io.Serializable;

/**
 * One file of an upload and its progress bar.
 */
public class FileIcon implements Serializable {
    public File file;
    public ProgressBar bar;
}
