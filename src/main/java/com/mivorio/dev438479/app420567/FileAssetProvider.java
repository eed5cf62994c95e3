/*
 * Read-only content provider that serves app assets, taking the URI path without its leading slash
 * as the asset name. openAssetFile and openTypedAssetFile return the asset's descriptor from
 * AssetManager and turn any open failure into FileNotFoundException with a localized message.
 * query answers with one row of display name, optional size, MIME type and data, and getType
 * reports image/jpeg for every URI. delete and update report zero rows and insert returns null.
 * onCreate sets the AssetManager the other methods read.
 */
package com.mivorio.dev438479.app420567;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * The message comes from a string resource with the URI filled in, so it follows the device
	 * locale.
	 */
	private static String buildOpenError(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}


	private AssetManager assets;
	
	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

	@Override public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// For a URI path of /Gallery51710/x.jpg the asset name becomes Gallery51710/x.jpg.
		String filename = uri.getPath().substring(1);    // Remove path separator from start
		if (filename == null)
			throw new FileNotFoundException(buildOpenError(uri));
		try {
			return assets.openFd(filename);
		}
		catch (IOException e) {
			throw new FileNotFoundException(buildOpenError(uri));
		}
	}

	/**
	 * Ignores the requested MIME type and options and opens the asset the same way openAssetFile
	 * does.
	 */
	@Override public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		String filename = uri.getPath().substring(1);    // Remove path separator from start
		if (filename == null)
			throw new FileNotFoundException(buildOpenError(uri));
		try {
			return assets.openFd(filename);
		}
		catch (IOException e) {
			throw new FileNotFoundException(buildOpenError(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String filename = uri.getPath().substring(1);    // Remove path separator from start
		long fileSize = 0;
		if (filename != null) {
			try {
				// The descriptor is opened only to read its length and is closed right away; if
				// opening fails, fileSize stays 0.
				AssetFileDescriptor descriptor = assets.openFd(filename);
				if (descriptor != null) {
					fileSize = descriptor.getLength();
					try {
						descriptor.close();
					} catch (IOException ignored) {
					}
				}
			} catch (IOException ignored) {
			}
		}
		String columns[];
		// No size column when the length is unknown
		if (fileSize == 0) {
			//noinspection SpellCheckingInspection
			columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		} else {
			//noinspection SpellCheckingInspection
			columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}

		MatrixCursor matrixCursor = new MatrixCursor(columns);
		Object[] newRow = null;
        // Example: a 20480-byte asset named a.jpg yields the row (a.jpg, 20480, image/jpeg,
        // a.jpg); the DATA column holds the last path segment, not a file path.
        if (fileSize == 0) {
            newRow = new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            newRow = new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()};
        }

		matrixCursor.addRow(newRow);
		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
