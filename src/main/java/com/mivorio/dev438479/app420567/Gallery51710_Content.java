/*
 * Shows a fixed set of bundled asset images in a swipeable pager, one PhotoViewerFragment per
 * entry of three parallel string arrays: file names, titles and captions. The options menu and a
 * context menu let the user toggle captions, share the current image through a content Uri, or set
 * it as wallpaper. The wallpaper route checks the storage permission first, copies the asset into
 * the public Pictures folder, registers it in the media store and offers a "set as" chooser, with
 * WallpaperManager as a fallback. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast when a wallpaper change arrives while wallpaperPending is set. The caption
 * flag survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev438479.app420567;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev438479.app420567.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Gallery51710_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance shares one checker; isParentReachable is its only user here.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    PhotoPagerAdapter adapter;
    int selectedIndex = -1;
    PhotoViewPager pager;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once per instance; it gates the wallpaper menu item, the context menu group 1 and both
     * branches of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Also decides whether the captions toggle exists at all, because onCreateOptionsMenu removes
     * that item while this is false.
     */
    private boolean captionsDefault = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before WallpaperManager.setStream so the following wallpaper-changed broadcast
     * shows the success toast; cleared on IOException or by the receiver.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible;
    private ImageCache imageCache;
    /**
     * Holds 2 once checkStoragePermission runs; onRequestPermissionsResult compares against the
     * literal 2, so the two must stay equal.
     */
    private int permissionRequestCode;

    /**
     * The caption state starts from captionsDefault here; onCreate replaces it with the saved
     * value when the activity is recreated.
     */
    public Gallery51710_Content() {
        this.captionsVisible = this.captionsDefault;
        this.imageCache = null;
    }

    private Uri copyImageToPictures(int imageIndex, boolean isForWallPaper) {
        String sourcePath = this.getImagePath(imageIndex);
        File destinationFile = null;
        Uri fileUri = null;
        if(sourcePath != "") {
            Uri imageUri = Uri.parse(sourcePath);
            if(imageUri != null) {
                String imageFileName = imageUri.getLastPathSegment();
                // The extension keeps its dot and comes from the last dot, so "a.b.jpg" gives
                // ".jpg".
                String imageExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
                if(isForWallPaper) {
                    if(imageFileName != null && !"".equals(imageFileName)) {
                        imageExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
                        imageFileName = "wallpaper";
                    } else {
                        imageFileName = "wallpaper";
                        imageExtension = ".jpg";
                    }
                } else if(imageFileName == null || "".equals(imageFileName)) {
                    imageFileName = "image";
                    imageExtension = ".jpg";
                }

                File directory;
                // From FROYO the public Pictures directory comes from the platform API; older
                // versions build the same path by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Relationship Goals Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Relationship Goals Wallpapers");
                }

                // Creates the folder and any missing parents the first time an image is saved.
                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String destinationPath = directory.getAbsolutePath();
                if(destinationPath != null) {
                    destinationPath = uniqueFileUri(destinationPath, imageFileName, imageExtension);
                }

                if(destinationPath != null) {
                    fileUri = Uri.parse(destinationPath);
                    if(fileUri != null) {
                        destinationFile = new File(fileUri.getPath());
                    }
                }

                if(destinationFile != null) {
                    try {
                        // The asset is opened as a file descriptor and streamed into the
                        // destination; an IOException lands in the catch below.
                        copyAssetToFile(this.getResources().getAssets().openFd(sourcePath), destinationFile);
                        // Let the media scanner pick up the new file.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return fileUri;
    }

    // Appends a counter to the file name until no file of that name exists.
    private static String uniqueFileUri(String dirPath, String fileNameNoExt, String extension) {
        String fileName = fileNameNoExt + extension;
        File f = new File(dirPath, fileName);

        int index;
        // The update clause rebuilds f from the new name before each exists() check, so the loop
        // ends on the first free name.
        for(index = 0; f.exists(); f = new File(dirPath, fileName)) {
            ++index;
            fileName = fileNameNoExt + index + extension;
        }

        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Gate in front of setAsWallpaper for the current page. When the permission is already granted
     * it goes straight on; otherwise it asks for it, first showing a rationale dialog when the
     * system says one is due. The answer arrives in onRequestPermissionsResult, which calls
     * setAsWallpaper on a grant.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener permissionDialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener is attached to both dialog buttons. Only
                        // BUTTON_POSITIVE goes on to request the permission.
                        if(which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }

                        // Reads the field, which holds 2, so the result is routed to the same
                        // branch of onRequestPermissionsResult as the direct request below.
                        ActivityCompat.requestPermissions(Gallery51710_Content.this, new String[]{WRITE_EXTERNAL_STORAGE}, Gallery51710_Content.this.permissionRequestCode);
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionDialogListener).setNegativeButton(android.R.string.cancel, permissionDialogListener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pushes the caption state to the page being dragged and its right neighbour without
        // forcing, so a half-visible page matches. On the last page position + 1 is out of range
        // and updateFragmentState skips it.
        this.updateFragmentState(position, this.captionsVisible, false);
        this.updateFragmentState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.pageScrollStateListener = null;
        // The newly selected page gets the current caption state without forcing.
        this.updateFragmentState(position, this.captionsVisible, false);
    }

    /**
     * Ignores positions outside 0..getCount()-1. instantiateItem returns the page fragment the
     * adapter already has for that position, or creates one, and records it in pageReferences;
     * force is handed on to the fragment unchanged.
     */
    private void updateFragmentState(int position, boolean captionsVisible, boolean force) {
        if(position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
            if(fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, force);
            }
        }

    }

    /**
     * Copies through an 8 KB buffer until read returns -1, writing only the bytes read each time.
     * A copy failure is logged and rethrown so copyImageToPictures can delete the partial file.
     * Both streams are closed in finally, input before output.
     */
    private static void copyAssetToFile(AssetFileDescriptor af, File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(af.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int bytesRead;
            while((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException copyException) {
            copyException.printStackTrace();
            throw copyException;
        } finally {
            try {
                if(is != null) {
                    is.close();
                }

                if(os != null) {
                    os.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }

        }

    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream Uri is the FileAssetProvider
     * authority followed by the asset path, then wraps it in a chooser titled share_using. Returns
     * null when sharing is off or the index maps to no asset.
     */
    private Intent createShareIntent(int imageIndex) {
        Intent intent = null;
        if(this.shareEnabled) {
            if(this.shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String imagePath = this.getImagePath(imageIndex);
                if(imagePath != "") {
                    // For example, asset "Gallery51710/gallery_420567_438479_51710/x.jpg" is
                    // appended after the authority, so the provider receives the asset path as the
                    // Uri path.
                    Uri uri = Uri.parse("content://com.mivorio.dev438479.app420567.provider.FileAssetProvider/" + imagePath);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    intent = null;
                }
            }

            if(intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to an asset path by prefixing the asset folder to that entry of
     * Gallery51710_photo_files. The array is read from resources on every call. An index outside
     * the array gives "", which every caller treats as no image.
     */
    private String getImagePath(int imageIndex) {
        Resources resources = this.getResources();
        String imagePath = "";
        CharSequence[] filePaths = resources.getStringArray(R.array.Gallery51710_photo_files);
        if(imageIndex >= 0 && imageIndex < filePaths.length && filePaths[imageIndex] != "") {
            imagePath = "Gallery51710/gallery_420567_438479_51710/" + filePaths[imageIndex];
        }

        return imagePath;
    }

    /**
     * Uses one of two routes. Below GINGERBREAD without chooser support it streams the asset
     * directly into WallpaperManager. Otherwise it copies the asset to Pictures, finds or adds its
     * media store row and offers an ACTION_ATTACH_DATA chooser. When no activity takes that
     * intent, WallpaperHelper's fallback is shown if it has one, and failing that the asset is set
     * directly.
     */
    private void setAsWallpaper(int imageIndex) {
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String imagePath = this.getImagePath(imageIndex);
                if(imagePath != "") {
                    try {
                        // Set before setStream so the broadcast that follows the change finds the
                        // flag already true.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(imagePath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        this.getActivityTitleForAnalytics();
                    } catch (IOException ioException) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if(this.wallpaperEnabled) {
                String imagePath = this.getImagePath(imageIndex);
                if(imagePath != "") {
                    // wallpaperEnabled is true on this branch, so the copy is saved under the
                    // "wallpaper" name.
                    Uri copiedUri = this.copyImageToPictures(imageIndex, this.wallpaperEnabled);
                    File file = new File(copiedUri.getPath());
                    String filePath = file.getAbsolutePath();
                    Uri imageUri = null;
                    // Look up the copied image in the media store, adding it if it is not there yet.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    // Matches rows whose DATA column equals the copy's absolute path; the first
                    // row's _ID becomes a content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. A
                    // row is inserted only if the copy exists on disk.
                    if(cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if(file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if(cursor != null) {
                        cursor.close();
                    }

                    // Nothing is launched when neither the query nor the insert produced a Uri.
                    if(imageUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(imageUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // These grants let the app that handles it read and write the content Uri.
                        // The chooser is started in a new task.
                        attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooserIntent);
                        } catch (ActivityNotFoundException notFoundException) {
                            if(WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                // No "set as" handler: set the wallpaper directly instead.
                                try {
                                    if(imagePath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream stream = this.getResources().getAssets().open(imagePath);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException nullPointerException) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Actions come from the group id set in onCreateContextMenu: group 1 starts the wallpaper
        // permission check and group 3 shares. Group 2 is consumed with no action, and any other
        // group goes to the superclass.
        int imageIndex = this.pager.getCurrentItem();
        if(imageIndex != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        this.checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        Intent intent = this.createShareIntent(imageIndex);
                        if(intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery51710_activity_title);
        // After recreation the saved flag is used, defaulting to true if the key is missing; a
        // fresh start uses captionsDefault.
        this.captionsVisible = savedInstanceState != null?savedInstanceState.getBoolean("CaptionState", true):this.captionsDefault;
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels for this screen, e.g. 32 px at density 2.0.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // The activity listens for scroll and selection events to keep each page's caption state
        // in step.
        this.pager.setOnPageChangeListener(this);
        if(this.useIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            // -1 means no start index was passed, so the pager stays on page 0; a jump is made
            // without animation.
            int startIndex = extras != null?extras.getInt("index_position", -1):-1;
            if(startIndex != -1) {
                this.pager.setCurrentItem(startIndex, false);
            }
        }

        // Loads the content ad into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery51710_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is inflated first, then the captions and wallpaper items are dropped
        // when their flags are off.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            // Added after inflation so it comes after the menu resource's items, and kept always
            // in the action bar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group ids carry the action that onContextItemSelected reads: 1 for wallpaper, 3 for
        // share; every item id is 0.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here. A denial, or an empty result array from a cancelled
        // request, does nothing.
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Same key and same default of true as in onCreate.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Written under the key read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart; any other style id is
        // returned unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if(detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverridesResId;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // The current page is updated with force set; the other live pages get the new
                // state without it.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                this.updateFragmentState(currentItem, this.captionsVisible, true);

                // Apply the caption state to the other pages that are still alive.
                for(int i = 0; i < this.adapter.getCount(); ++i) {
                    PhotoViewerFragment fragment = null;
                    // Map entries can be missing, or point at a cleared reference after
                    // destroyItem, so get() may yield null and that page is skipped.
                    WeakReference<Fragment> pageRef = this.adapter.pageReferences.get(i);
                    if(pageRef != null) {
                        fragment = (PhotoViewerFragment)pageRef.get();
                    }

                    if(i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                this.checkStoragePermission();
                return true;
            case R.id.share:
                this.startActivity(this.createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads and clears the outer activity's wallpaperPending flag, so one success toast is shown
     * per pending direct wallpaper set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery51710_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery51710_Content.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of Gallery51710_photo_files, and keeps a weak
     * reference to each live page by position. Those references let the caption toggle reach pages
     * off screen without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageReferences;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.pageReferences = new HashMap<>();
        }

        @Override
        public final int getCount() {
            Resources resources = Gallery51710_Content.this.getResources();
            // The page count is the file array's length, read from resources on each call.
            return resources.getStringArray(R.array.Gallery51710_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery51710_Content.this.getResources();
            if(resources != null) {
                String[] filePaths = resources.getStringArray(R.array.Gallery51710_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery51710_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery51710_photo_captions);
                if(filePaths != null && photoTitles != null && photoCaptions != null) {
                    String imagePath = "Gallery51710/gallery_420567_438479_51710/" + filePaths[position];
                    return PhotoViewerFragment.newInstance(imagePath, photoTitles[position], photoCaptions[position], Gallery51710_Content.this.captionsVisible, Gallery51710_Content.this.imageCache);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or builds one
            // through getItem; any old reference for the position is cleared and replaced.
            Object fragment = super.instantiateItem(container, position);
            if(fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                WeakReference<Fragment> prevFragRef = this.pageReferences.get(position);
                if(prevFragRef != null) {
                    prevFragRef.clear();
                }

                this.pageReferences.put(position, new WeakReference<Fragment>(photoFragment));
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the referent but leaves the map entry, so a later lookup for this position
            // returns a reference whose get() is null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = this.pageReferences.get(position);
            if(fragRef != null) {
                fragRef.clear();
            }

        }
    }
}
