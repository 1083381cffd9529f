// Stand-in for Umeng share: an image to share, by URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public Bitmap.CompressFormat compressFormat;

    public UMImage(Context context, String url) {
    }

    public void setThumb(UMImage thumb) {
    }
}
