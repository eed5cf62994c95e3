/*
 * Robolectric tests for the photo grid Gallery51710, along with static helpers that ContentTest
 * reuses. The helpers choose a context menu entry, unwrap chooser intents, check copied files,
 * answer the permission rationale, check a direct wallpaper set and register a wallpaper picker.
 * Each test first builds and sets up a fresh grid screen.
 */
package com.mivorio.dev438479.app420567;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import adnetwork.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder that holds the photos; the provider URIs and the copy checks append file names
     * to it.
     */
    static final String FOLDER = "Gallery51710/gallery_420567_438479_51710/";
    private Gallery51710 activity;
    private RecyclerView grid;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Gallery51710.class).setup().get();
        // The grid's RecyclerView; the tests address photos by its child index.
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Long-presses a view and picks the context menu entry with the given title. */
    static void choose(View view, int title) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu is read back as the latest AlertDialog, and its entries are matched by
        // their text against the title string.
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every entry whose text equals the title gets clicked, and idle() afterwards runs
        // whatever the choice posted.
        for (int i = 0; i < entries.getCount(); i++)
            if (view.getContext().getString(title).equals(entries.getAdapter().getItem(i).toString()))
                entries.performItemClick(null, i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The asset and its copy under Pictures/Relationship Goals Wallpapers. */
    static void assertCopied(String photo, String copy) throws Exception {
        // The copy lives in a subfolder of the public Pictures directory and must equal the asset
        // byte for byte.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Relationship Goals Wallpapers");
        byte[] asset = ByteStreams.toByteArray(
                org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(FOLDER + photo));
        assertArrayEquals(asset, Files.toByteArray(new File(folder, copy)));
    }

    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share and Set as go out wrapped in ACTION_CHOOSER, and the real intent is its
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void assertShared(Intent chooser, String photo) {
        Intent send = chosen(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the provider's content URI for the asset, not a file path.
        assertEquals(Uri.parse("content://com.mivorio.dev438479.app420567.provider.FileAssetProvider/"
                + FOLDER + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static void assertSetAsOffered(Intent chooser) {
        Intent attach = chosen(chooser);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI names a row of MediaStore's external images, so its path cut at the last
        // '/' must equal that table's path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), attach.getData().getPath()
                .substring(0, attach.getData().getPath().lastIndexOf('/')));
    }

    /** Checks the shown rationale and answers it with the given button. */
    static void answerRationale(int button) {
        // The rationale uses the support library AlertDialog, unlike the context menu's dialog.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.file_save_permission_request),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo went straight into WallpaperManager, and its change shows the success toast once. */
    static void assertSetStraightAndToastedOnce(android.app.Activity activity) {
        // A bitmap on the system wallpaper shows that WallpaperManager was called directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts but only one toast: the screen must react only to the first.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The count covers every toast in the test, so none may have been shown earlier.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    static void addWallpaperPicker(PackageManager packageManager) {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // A resolver for ACTION_SET_WALLPAPER makes hasFallback true and lets the picker start
        // under checkActivities.
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
    }

    @Test
    public void tapOpensThePhotoScreenAtThatPhoto() {
        // The third grid cell must open the photo screen with index_position 2; the default of -1
        // would show a missing extra.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery51710_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void gridLoadsItsAdAndHasNoUp() {
        assertTrue(((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof BannerAdView);
        // The grid is the top screen, so it shows no Up.
        assertFalse(activity.isParentReachable());
    }

    @Test
    public void longPressSharesThePhotoThroughTheProvider() {
        choose(grid.getChildAt(1), R.string.photo_context_menu_share);
        // Child 1 maps to photo_2.jpg because asset numbers start at one.
        assertShared(shadowOf(activity).getNextStartedActivity(), "photo_2.jpg");
    }

    @Test
    public void setAsWallpaperCopiesEachPhotoAndOffersItToSetAs() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        choose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        assertSetAsOffered(shadowOf(activity).getNextStartedActivity());
        choose(grid.getChildAt(3), R.string.photo_context_menu_wallpaper);
        assertSetAsOffered(shadowOf(activity).getNextStartedActivity());
        // The second copy does not overwrite the first; it gets the name wallpaper1.jpg.
        assertCopied("photo_1.jpg", "wallpaper.jpg");
        assertCopied("photo_4.jpg", "wallpaper1.jpg");
    }

    @Test
    public void withoutPermissionOnlyItsGrantSetsTheWallpaper() {
        // Without a grant, the entry asks for storage with request code 2.
        choose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // Clearing ensures the null check after the denial is not fooled by an earlier start.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsOffered(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rationaleRequestsOnlyOnOk() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        choose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        answerRationale(DialogInterface.BUTTON_NEGATIVE);
        // Declining the rationale requests nothing; only the positive button leads to the request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        choose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        answerRationale(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void whereNoAppTakesSetAsTheFallbackOrWallpaperManagerSetsIt() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With checkActivities on and no handler for Set as or a picker, the photo goes straight
        // to WallpaperManager; once a picker exists, the entry starts the picker instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        assertSetStraightAndToastedOnce(activity);

        addWallpaperPicker(activity.getPackageManager());
        choose(grid.getChildAt(1), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
