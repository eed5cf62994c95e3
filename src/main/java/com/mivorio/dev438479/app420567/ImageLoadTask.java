/*
 * Runs one asset decode as an AsyncTask. doInBackground opens and decodes the file, and
 * onPostExecute, on the main thread, caches the result and shows it only if the view still waits
 * for it. An AsyncTask runs only once, so each cache miss needs a new task.
 */
package com.mivorio.dev438479.app420567;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset image off the main thread and puts it into the ImageCache. The image is set
 * on the view only while the view's tag still names this file, and the tag is then cleared.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String file;
    private final Context context;

    public ImageLoadTask(ImageView view, String file) {
        this.view = view;
        this.file = file;
        context = view.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = context.getAssets().open(file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream yields null for data it cannot decode; that ends as a null result, just
            // like an IOException from a missing asset.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable image) {
        // On failure nothing is cached, and both the view and its tag stay as they were.
        if (image == null)
            return;
        ImageCache.getInstance(context).put(file, image);
        if (file.equals(view.getTag())) {
            view.setImageDrawable(image);
            view.setTag(null);
        }
    }
}
