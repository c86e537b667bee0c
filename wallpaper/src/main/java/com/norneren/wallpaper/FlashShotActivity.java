/*
 * Takes a photo with the camera app and makes it the wallpaper. onCreate asks for a capture
 * written to tempPath; on a successful result the file is renamed with a timestamp, decoded at a
 * reduced size, scaled to cover twice the screen width by the screen height, cropped to that from
 * the centre and passed to WallpaperManager. The activity finishes after any result.
 */
package com.norneren.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.norneren.photos.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlashShotActivity extends Activity {
    public String tempPath = StorageDirs.getImagesDir() + "/tem.jpg";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the capture started in onCreate; a cancelled capture goes straight to
        // finish.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            File temPic = new File(tempPath);
            if (!temPic.exists()) {
                this.finish();
                return;
            }
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd-kk-mm-ss-SSS");
            File newPic = new File(StorageDirs.getImagesDir()
                    + formatter.format(new Date()) + ".jpg");
            temPic.renameTo(newPic);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the photo's size, without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(newPic.getPath(), options);
            int w = options.outWidth;
            int h = options.outHeight;

            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            int tw = metrics.widthPixels * 2;
            int th = metrics.heightPixels;

            // photos smaller than the target are decoded at full size
            int sampling = Math.max(1, Math.min(w / tw, h / th));
            // The sample size is the smaller whole ratio of photo to target, so the decoded image
            // is not smaller than the target on either side: 3264 by 2448 against 1440 by 1280
            // gives min(2, 1) = 1.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampling;

            Bitmap unScaledBitmap = BitmapFactory.decodeFile(newPic.getPath(), options);
            w /= sampling;
            h /= sampling;
            float scalex = tw / (float) w;
            float scaley = th / (float) h;
            // The larger factor makes the image cover the target on both sides: 1632 by 1224
            // against 1440 by 1280 scales by about 1.046 to 1707 by 1280.
            float scale = Math.max(scalex, scaley);
            // Rounded, so a product just under the target does not lose a pixel.
            w = Math.round(w * scale);
            h = Math.round(h * scale);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(unScaledBitmap, w, h, true);
            unScaledBitmap.recycle();
            // Centre crop: offsets (1707 - 1440) / 2 = 133 and 0 in that example.
            Bitmap resultBitmap = Bitmap.createBitmap(scaledBitmap, (w - tw) / 2, (h - th) / 2, tw, th);
            scaledBitmap.recycle();

            WallpaperManager manager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
            try {
                // A failed setBitmap is only logged; the activity still finishes.
                manager.setBitmap(resultBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EXTRA_OUTPUT makes the camera write the full photo to tempPath, which onActivityResult
        // reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));
        startActivityForResult(intent, 0);
    }
}
