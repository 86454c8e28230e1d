// Stand-in for SImagePicker's PickerConfig, under the short name e its callers use: the image
// loader and theme colour, made by the builder e.b_2.
package com.imnjh.imagepicker;

import android.content.Context;

public class e {
    final Context context;
    final ImageLoader imageLoader;
    final int toolbarColor;

    private e(b_2 builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        toolbarColor = builder.toolbarColor;
    }

    public static class b_2 {
        private Context context;
        private ImageLoader imageLoader;
        private int toolbarColor;

        public b_2 a(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public b_2 a(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /** The theme colour. */
        public b_2 a(int color) {
            this.toolbarColor = color;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
