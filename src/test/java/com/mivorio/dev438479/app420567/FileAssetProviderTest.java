/*
 * Reads FileAssetProvider through the ContentResolver, as another app would, using a URI made of
 * the provider's authority followed by the asset path. One test compares the type, the bytes and
 * the openable columns with the asset itself. The other checks how a missing asset behaves.
 */
package com.mivorio.dev438479.app420567;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev438479.app420567.provider.FileAssetProvider/";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void servesTheSharedAssetToAnotherApp() throws Exception {
        String asset = GalleryTest.FOLDER + "photo_3.jpg";
        // The expected bytes are read straight from the assets, so the provider's stream must
        // match them exactly.
        byte[] bytes = ByteStreams.toByteArray(context.getAssets().open(asset));
        Uri uri = Uri.parse(BASE + asset);
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(bytes, ByteStreams.toByteArray(in));
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The row names the file by its last path segment, and SIZE equals the asset's byte
            // count.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The DATA column also holds just the file name, not a path.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
    }

    @Test
    public void anAssetThatIsNotThereFailsToOpenAndHasNoSize() {
        Uri uri = Uri.parse(BASE + GalleryTest.FOLDER + "missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the requested
            // URI.
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing asset still yields a row with its name, but the cursor has no SIZE column
            // at all, hence index -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
