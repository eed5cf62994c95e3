/*
 * Shows a grid of photo thumbnails taken from app assets and lets the user open, share or set a
 * photo as wallpaper. A tap reaches onPhotoClick, which starts the content screen with the
 * position; a long press builds a context menu whose item id is the position and whose group id
 * picks wallpaper (1) or share (3). Wallpaper requests pass through the storage permission flow
 * and then setAsWallpaper, which copies the asset out via prepareWallpaperUri. selectedPosition
 * carries the choice across the permission prompt, and wallpaperPending ties a wallpaper change to
 * the toast from WallpaperReceiver.
 */
package com.mivorio.dev438479.app420567;

import android.app.Dialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Gallery51710 extends MivorioActivity implements PhotoClickListener {
	private static boolean sShareEnabled = true; // Enables sharing from the context menu
	/**
	 * Evaluated once when the class loads; it gates the holder's context menu listener, the
	 * wallpaper menu item, the group 1 handler and setAsWallpaper itself.
	 */
	private static boolean sWallpaperSupported = !FeatureCheck.isWallpaperDisabled();
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();


	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Set to 2 before a storage permission request, so the rationale dialog's callback asks with
	 * the code that onRequestPermissionsResult handles.
	 */
	int pendingRequestCode;

	/**
	 * Adapter position of the photo chosen for wallpaper, kept across the permission prompt so
	 * onRequestPermissionsResult can finish for the right item.
	 */
	private int selectedPosition;

	int themeIndex = -1;
	private int lastPosition = -1;

	/**
	 * Supplies one square thumbnail per entry of the Gallery51710_photo_index_files array and
	 * passes clicks and context menus to the listener given at construction.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		int photoArrayRes = R.array.Gallery51710_photo_index_files;
		private int thumbSize;
		private ImageCache imageCache = null;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayRes);
			this.thumbSize = thumbSize;
			clickListener = listener;
		}

		// Create new views (invoked by the layout manager)
		@Override public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Create new view
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(view, thumbSize, clickListener);
		}

		/**
		 * When the cache returns a drawable it is shown at once and the tag is cleared; on null
		 * the tag keeps the requested path and the view is left to loadTask, which was built with
		 * the same view and path.
		 */
		@Override public final void onBindViewHolder(PhotoViewHolder holder, int position) {
			if (holder != null && holder.thumbnail != null) {
				String contentFile = "Gallery51710/gallery_420567_438479_51710/" + photoFiles[position];
				ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, contentFile);

				holder.thumbnail.setTag(contentFile);
				BitmapDrawable image = imageCache.loadDrawable(contentFile, loadTask);
				if (image != null) {
					holder.thumbnail.setImageDrawable(image);
					holder.thumbnail.setTag(null);
				}
			}
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public PhotoViewHolder(View view, int size, PhotoClickListener listener) {
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
				// The listener is attached only if wallpaper or share is enabled, so a long press
				// never opens a menu with no items.
				if (sWallpaperSupported || sShareEnabled)
					view.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				// Every cell is size by size pixels, where size is the thumbnailSize computed in
				// onCreate from the display width.
				if (thumbnail != null) {
					// Set the required view size
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override public final void onClick(View v) {
				if (listener != null) {
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The item id carries the adapter position and the group id the action;
				// onContextItemSelected decodes both and passes id -1 (no position) to the
				// superclass.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (sWallpaperSupported)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (sShareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override public final int getItemCount() {
			return photoFiles.length;
		}
	}


	/**
	 * Copies the photo asset to a unique file in a subfolder of the public Pictures directory and
	 * asks the media scanner to index it. For a wallpaper the base name becomes "wallpaper" and
	 * the extension is kept, so beach.png is saved as wallpaper.png. When the copy fails, the
	 * partial file is deleted and a failure toast is shown.
	 */
	private Uri prepareWallpaperUri(int position, boolean wallpaper) {
		Uri validUri = null;
		String asset = getPhotoPath(position);
		if (asset != "") {
			Uri contentUri = Uri.parse(asset);
			if (contentUri != null) {
				String fileName = contentUri.getLastPathSegment();
				String ext = fileName.substring(fileName.lastIndexOf("."));
				if (wallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						ext = ".jpg";
					} else {
						int extOffset = fileName.lastIndexOf(".");
						ext = fileName.substring(extOffset);
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						ext = ".jpg";
					}
				}
				File directory = null;
				// getExternalStoragePublicDirectory exists from Froyo on; older releases build the
				// same Pictures subfolder under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment
							.DIRECTORY_PICTURES),
							File.separator + "Relationship Goals Wallpapers");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator +
							"Relationship Goals Wallpapers");
				}
				if (!directory.exists()) {
					directory.mkdirs();
				}
				String directoryPath = directory.getAbsolutePath();
				String validPath = null;
				if (directoryPath != null) {
					validPath = uniqueFileUri(directoryPath, fileName, ext);
				}
				File destinationFile = null;
				if (validPath != null) {
					validUri = Uri.parse(validPath);
					if (validUri != null) {
						destinationFile = new File(validUri.getPath());
					}
				}
				if (destinationFile != null) {
					try {
						// openFd gives a descriptor for this asset's bytes only; the copy finishes
						// before the scan request so the scanner sees the whole file.
						copyAssetToFile(getResources().getAssets().openFd(asset), destinationFile);
						// setAsWallpaper does not wait for this scan; if its MediaStore query
						// finds no row yet, it inserts one itself.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
								validUri));
					} catch (IOException e) {
						e.printStackTrace();
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// Stays null when the asset path is empty or no destination path was formed; it is set
		// before the copy is tried.
		return validUri;
	}


	private static String uniqueFileUri(String dir, String file, String ext) {
		int index = 0;
		File writeFile = new File(dir, file + ext);
		while (writeFile.exists()) {
			index++;
			writeFile = new File(dir, file + index + ext);
		}
		return "file://" + dir + File.separator + writeFile.getName();
	}


	/**
	 * Copies in 8 KB chunks until read returns -1; an IOException is printed and rethrown so
	 * prepareWallpaperUri can delete the partial file, and the finally block closes the input
	 * before the output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buff = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			int read = 0;
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	/**
	 * The position comes from the adapter, which reads Gallery51710_photo_index_files, but indexes
	 * Gallery51710_photo_files here, so both arrays must list the same photos in the same order.
	 */
	private String getPhotoPath(int position) {
		// Get content path from asset
		String content = getResources().getStringArray(R.array
				.Gallery51710_photo_files)[position];
		if (content != "")
			return "Gallery51710/gallery_420567_438479_51710/" + content;
		return "";
	}


	/**
	 * Copies the photo to shared storage, finds or creates its MediaStore entry and offers it
	 * through an ACTION_ATTACH_DATA chooser; when starting the chooser fails it uses
	 * WallpaperHelper's fallback or sets the asset stream directly.
	 */
	private void setAsWallpaper(int position) {
		String contentFile = null;
		final Uri contentUri;
		if (sWallpaperSupported) {
			// The MediaStore and chooser route runs from Gingerbread on or when WallpaperHelper
			// reports chooser support; otherwise the else branch sets the wallpaper straight from
			// the asset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
				if (sWallpaperSupported) {
					contentFile = getPhotoPath(position);
					if (contentFile != "") {
						contentUri = prepareWallpaperUri(position, sWallpaperSupported);
						File wallpaperFile = new File(contentUri.getPath());
						Uri imageContentUri = null;
						String imageFilePath = wallpaperFile.getAbsolutePath();
						// Looks up the copied file by its absolute path in the DATA column so an
						// existing row's id can be reused.
						Cursor cursor = getContentResolver().query
								(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ",
										new String[] { imageFilePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex
									(MediaStore.MediaColumns._ID));
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							// Example: a row with _ID 42 gives EXTERNAL_CONTENT_URI with /42
							// appended.
							imageContentUri = Uri.withAppendedPath(baseUri, "" + id);
						} else {
							// A row is inserted only when the copied file exists on disk;
							// otherwise imageContentUri stays null and no chooser is offered.
							if (wallpaperFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, imageFilePath);
								imageContentUri = getContentResolver().insert(MediaStore.Images.
										Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null)
							cursor.close();
						if (imageContentUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageContentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent
									.FLAG_GRANT_READ_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string
									.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// With no activity to start, the helper fallback is shown when one
								// exists; otherwise the asset stream goes straight to
								// WallpaperManager.
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.showFallback(this);
								} else {
									try {
										if (contentFile != "") {
											try {
												InputStream wallpaperStream;
												// Set before setStream so WallpaperReceiver shows
												// the success toast on the resulting change
												// broadcast; cleared on failure so no toast follows.
												wallpaperPending = true;
												wallpaperStream = getResources().getAssets().open
														(contentFile);
												WallpaperManager manager =
														WallpaperManager.getInstance(this);
												manager.setStream(wallpaperStream);
												wallpaperStream.close();
												getActivityTitleForAnalytics();
											}
											catch (IOException ignored) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast
														.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ignored){}
								}
							}
						}
					}
				}
			} else {
				// Direct route: the asset is streamed into WallpaperManager with no copy or
				// MediaStore entry, using the same pending flag for the toast.
				contentFile = getPhotoPath(position);
				if (contentFile != "") {
					try {
						InputStream wallpaperStream;
						wallpaperPending = true;
						wallpaperStream = getResources().getAssets().open(contentFile);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(wallpaperStream);
						wallpaperStream.close();
						getActivityTitleForAnalytics();
					}
					catch (IOException ignored) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast
								.LENGTH_LONG).show();
					}
				}
			}
		}
	}


	@Override
	public final void onPhotoClick(int position) {
		// Start content activity
		Class contentClass = null;
		try {
			// Loaded by name, so if the content class is absent the ClassNotFoundException is
			// swallowed and the tap does nothing.
			contentClass = Class.forName("com.mivorio.dev438479.app420567.Gallery51710_Content");
			Intent intent = new Intent(this, contentClass);
			// With CLEAR_TOP, if the content screen is already in the task the activities above it
			// are closed instead of another copy being stacked; index_position tells it which
			// photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException ignored) {
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu; -1 means the holder had
		// no position.
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (sWallpaperSupported) {
						pendingRequestCode = 2;
						selectedPosition = position;
						// Copying the photo to shared storage needs WRITE_EXTERNAL_STORAGE;
						// without it the user is asked, and setAsWallpaper runs later from
						// onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// After an earlier refusal, a dialog explains the need first; both
							// buttons share one listener, and only the positive one goes on to
							// request the permission.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									WRITE_EXTERNAL_STORAGE)) {
								final String rationale = getString(R.string
										.file_save_permission_request);
								AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage
										(rationale);
								DialogInterface.OnClickListener permissionDialogListener = new
										DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface,
													int i) {
												if (i == Dialog.BUTTON_POSITIVE)
													ActivityCompat.requestPermissions(
															Gallery51710.this,
															new String[]{WRITE_EXTERNAL_STORAGE},
															pendingRequestCode);
											}
										};
								dialog.setPositiveButton(android.R.string.ok,
										permissionDialogListener);
								dialog.setNegativeButton(android.R.string.cancel,
										permissionDialogListener);
								dialog.create().show();
								return true;
							} else {
								// Asks at once with code 2; returning true marks the item handled
								// while the result arrives later.
								ActivityCompat.requestPermissions(Gallery51710.this, new String[]{
										WRITE_EXTERNAL_STORAGE}, 2);
								return true;
							}
						} else {    // Permitted, will not be using support library call
							setAsWallpaper(selectedPosition);
						}
					}
					break;
				case 2:
					break;
				case 3:
					if (sShareEnabled) {
						// Sharing enabled
						Intent intent = null;
						if (sShareEnabled) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String content = getPhotoPath(position);
							if (content != "") {
								// The URI path is the asset path, the form FileAssetProvider
								// expects: it drops the leading slash and opens the rest as an
								// asset.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com" +
										".mivorio.dev438479.app420567.provider.FileAssetProvider/" +
										content));
								intent = Intent.createChooser(intent,
										getString(R.string.share_using));
							} else {
								intent = null;
							}
						}
						if (intent != null) {
							startActivity(intent);
							return true;
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			// Groups 1, 2 and 3 all end here as handled, even when no request, wallpaper or share
			// was started.
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}


	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery51710_activity_title);
	}


	/**
	 * True from just before a wallpaper stream is applied until WallpaperReceiver shows its toast
	 * or the attempt fails.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private int thumbnailSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;    // 0 = LinearLayoutManager, 1 = GridLayoutManager

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			// Registered here and unregistered in onDestroy, so wallpaper changes are heard for
			// the activity's whole lifetime.
			IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			registerReceiver(wallpaperReceiver, filter);

		// Determine the specific theme index in use
		if (themeIndex == -1)
			themeIndex = ThemeUtil.getThemeIndex(this);

		setToolbarTitle(R.string.Gallery51710_activity_title);

		// Initialize the RecyclerView
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Determine available horizontal space for sizing items
			Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Example: a 1000x1600 display gives min(333, 533) = 333, spanCount 1000/333 = 3,
			// raised to 4 because 1000/333.0 is about 3.003, then thumbnailSize 1000/4 = 250 so
			// the columns fill the width; 1080x1920 stays at 3 columns of 360.
			thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
			spanCount = d.getWidth() / thumbnailSize;
			if (spanCount < (((double) d.getWidth()) / thumbnailSize))
				spanCount += 1;
			thumbnailSize = d.getWidth() / spanCount;

			// Use this setting to improve performance if you know that changes in content
			// do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// Pick the layout manager for the configured layout type
			layoutManager = null;
			// The default layoutType of 1 gives a grid of spanCount columns; 0 or any unknown
			// value gives a single-column list.
			switch (layoutType) {
				case 0 :
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1 :
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default :
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1) {
				float decorationWidth = 4f;
				recyclerView.addItemDecoration(new SpacingDecoration(this, decorationWidth));
			}
			recyclerView.setAdapter(adapter);
		}

		// Loads the index-placement ad into the contentAdLayout container; onDelayedAdLoad repeats
		// the same call.
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.INDEX);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
			@android.support.annotation.NonNull String permissions[],
			@android.support.annotation.NonNull int[] grantResults) {
		switch (requestCode) {
			case 2 : {
				// Code 2 is the wallpaper save request; an empty result array, as when the request
				// is cancelled, leaves the wallpaper unset.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(selectedPosition);
				}
				break;
			}
			default :
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * Listens for ACTION_WALLPAPER_CHANGED and toasts only while wallpaperPending is set, clearing
	 * it so one attempt gives at most one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
	}


	@Override public void onDestroy() {
		super.onDestroy();

			// Pairs with the registration in onCreate; leaving it registered would leak the
			// receiver along with the destroyed activity.
			unregisterReceiver(wallpaperReceiver);
	}


	@Override
	protected void onResume() {
		super.onResume();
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
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Repeats the load from onCreate into the same container with the same placement, after
		// the superclass handling.
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.INDEX);
	}
}
