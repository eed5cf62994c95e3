/*
 * Starts two ImageLoadTask runs for one file and retags one view before the results are delivered.
 * It then checks that only the view still tagged with the file gets the drawable and has its tag
 * cleared, and that ImageCache then answers without running a new task.
 */
package com.mivorio.dev438479.app420567;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    @Test
    public void aLoadedImageGoesOnlyToAViewStillWaitingForItAndIsThenCached() {
        // Background work runs inline on the calling thread, so each execute() decodes at once,
        // while onPostExecute waits on the paused main looper until idle() below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        ImageCache cache = ImageCache.getInstance(context);
        String file = GalleryTest.FOLDER + "photo_1.jpg";
        ImageView waiting = new ImageView(context);
        ImageView moved = new ImageView(context);
        waiting.setTag(file);
        moved.setTag(file);
        new ImageLoadTask(waiting, file).execute();
        new ImageLoadTask(moved, file).execute();
        // Retagging between execute() and idle() makes the tag mismatch when this view's result
        // arrives, so it must stay without a drawable.
        moved.setTag(GalleryTest.FOLDER + "photo_2.jpg");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(waiting.getDrawable());
        assertNull(waiting.getTag());
        assertNull(moved.getDrawable());
        ImageLoadTask unused = new ImageLoadTask(moved, file);
        assertNotNull(cache.loadDrawable(file, unused));
        // PENDING shows the cache hit returned the drawable without executing the task passed in.
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
    }
}
