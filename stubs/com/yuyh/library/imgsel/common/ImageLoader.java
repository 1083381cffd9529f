// Stand-in for ImageSelector (com.yuyh): the app's image loading hook.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
