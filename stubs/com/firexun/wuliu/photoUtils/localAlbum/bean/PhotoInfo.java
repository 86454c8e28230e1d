// Stand-in for the old version's local album PhotoInfo (firexun photoUtils): one picked photo.
package com.firexun.wuliu.photoUtils.localAlbum.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private String path_absolute;

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }
}
