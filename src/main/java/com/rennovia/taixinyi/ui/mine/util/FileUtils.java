package com.rennovia.taixinyi.ui.mine.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Image files of the avatar flow: a new file path for a photo, and the square crop of a picture.
 */
public class FileUtils {

    /**
     * A new, not yet existing jpg path in the app's pictures directory on external storage.
     */
    public static String generateImgePathInStoragePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /**
     * Asks the system crop screen for a 300x300 square of src, written as jpg into out; the answer
     * comes back to onActivityResult with requestCode.
     */
    public static void startPhotoZoom(Activity activity, File src, File out, int requestCode) {
        String authority = UIUtils.getPackageName(activity) + ".fileprovider";
        Uri outUri = FileProvider.getUriForFile(activity, authority, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProvider.getUriForFile(activity, authority, src), "image/*");
        intent.setClipData(ClipData.newRawUri(null, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
