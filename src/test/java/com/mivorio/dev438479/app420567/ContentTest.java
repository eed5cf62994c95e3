/*
 * Robolectric tests for the photo screen Gallery51710_Content, which is opened with an
 * index_position extra. They cover paging, caption state, recreation, the detail style and Up,
 * both menus, the storage permission flow and the wallpaper fallbacks. They reuse GalleryTest's
 * static helpers to check started intents and copied files.
 */
package com.mivorio.dev438479.app420567;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.mivorio.dev438479.app420567.GalleryTest.answerRationale;
import static com.mivorio.dev438479.app420567.GalleryTest.assertCopied;
import static com.mivorio.dev438479.app420567.GalleryTest.assertSetAsOffered;
import static com.mivorio.dev438479.app420567.GalleryTest.assertShared;
import static com.mivorio.dev438479.app420567.GalleryTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import adnetwork.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private ActivityController<Gallery51710_Content> controller;
    private Gallery51710_Content activity;

    @Before
    public void runTasksAtOnce() {
        // doInBackground now runs on the calling thread. The result still reaches onPostExecute
        // through the main looper, which the idle() calls drain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery51710_Content.class)
                .putExtra("index_position", position);
        // setup() drives the activity through create, start, resume and visible, so the ad slot is
        // attached. idle() then runs posted work such as deferred ad loads and image results.
        controller = Robolectric.buildActivity(Gallery51710_Content.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        // Looks up the fragment held for the pager's current position and returns its view.
        Fragment fragment = activity.adapter.pageReferences.get(activity.pager.getCurrentItem()).get();
        return fragment.getView();
    }

    private void assertShows(int position) {
        assertEquals(position, activity.pager.getCurrentItem());
        // The title and caption come from the string arrays at the same index as the page.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery51710_photo_titles)[position],
                ((TextView) page().findViewById(R.id.title)).getText().toString());
        TextView caption = (TextView) page().findViewById(R.id.caption);
        assertEquals(activity.getResources().getStringArray(R.array.Gallery51710_photo_captions)[position],
                caption.getText().toString());
        // The test expects captions to be hidden on this screen.
        assertEquals(View.GONE, caption.getVisibility());
        // A drawable shows that the task's result reached the view, because the tag still named
        // its asset.
        assertNotNull(((ImageView) page().findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void opensOnTheTappedPhotoAndSwipesToTheNext() {
        open(2);
        assertShows(2);
        // Jumps to the page without a smooth scroll; idle() lets the new page build its view and
        // deliver its photo.
        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(3);
        assertTrue(((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof BannerAdView);
    }

    @Test
    public void captionStateSurvivesRecreation() {
        open(1);
        // Recreation restores the fragments from saved state without newInstance. The caption flag
        // must then come back from their arguments, and the cache from ImageCache.getInstance.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(1);
    }

    @Test
    public void pinnedDetailStyleAppliesAndUpGoesBackToTheGrid() {
        open(0);
        TypedValue value = new TypedValue();
        // Data 0 means the overlay flag is false, and windowBackground must resolve to solid
        // black; both are values of the pinned detail overrides.
        activity.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, value, true);
        assertEquals(0, value.data);
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        assertEquals(Color.BLACK, value.data);

        // True means the screen handled Up itself rather than leaving it to the superclass.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery51710.class.getName(), up.getComponent().getClassName());
        // The parent intent must carry CLEAR_TOP, and this screen must be finishing.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSharesAndSetsTheShownPhoto() throws Exception {
        // Position 1 is the asset photo_2.jpg, because file numbers count from one.
        open(1);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // This screen's menu has no captions entry but does offer wallpaper and share.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        shadowOf(activity).clickMenuItem(R.id.share);
        assertShared(shadowOf(activity).getNextStartedActivity(), "photo_2.jpg");
        // Granting storage beforehand skips the permission request, so the wallpaper entry goes
        // straight to the copy and the Set as chooser.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsOffered(shadowOf(activity).getNextStartedActivity());
        assertCopied("photo_2.jpg", "wallpaper.jpg");
    }

    @Test
    public void longPressOnThePhotoAsksForStorageAndItsGrantSetsTheWallpaper() throws Exception {
        open(3);
        choose(page().findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertShared(shadowOf(activity).getNextStartedActivity(), "photo_4.jpg");

        // With a rationale due, the wallpaper entry shows a dialog before any request, and
        // declining that dialog requests nothing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        choose(page().findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        answerRationale(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        choose(page().findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        answerRationale(DialogInterface.BUTTON_POSITIVE);
        // Accepting requests storage with code 2, the same code the results below are fed back
        // with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clearing drops the earlier share chooser, so the null check after the denial sees only
        // what the denial started.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the granted result goes on to copy the photo and offer Set as.
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsOffered(shadowOf(activity).getNextStartedActivity());
        assertCopied("photo_4.jpg", "wallpaper.jpg");
    }

    @Test
    public void whereNoAppTakesSetAsTheFallbackOrWallpaperManagerSetsIt() {
        open(0);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starts with no handler fail. With no handler for Set as and no
        // picker, the photo must go straight to WallpaperManager.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        GalleryTest.assertSetStraightAndToastedOnce(activity);

        // Once a picker is registered, the same entry starts ACTION_SET_WALLPAPER instead.
        GalleryTest.addWallpaperPicker(activity.getPackageManager());
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noWallpaperEntryWhereTheDeviceForbidsIt() {
        // Forbidding wallpapers before the screen opens makes FeatureCheck report them disabled,
        // so the menu drops the entry.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        open(0);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
    }
}
