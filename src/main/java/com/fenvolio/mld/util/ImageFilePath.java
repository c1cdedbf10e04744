/*
 * Resolves a picture's Uri to a file path in three steps. A file: Uri gives its own path. A
 * media-provider document Uri is turned into an id that is looked up in the images table. Any
 * other content: Uri is queried for its data column. Every lookup goes through queryData, which
 * returns null when the provider has no such row or column.
 */
package com.fenvolio.mld.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked picture's Uri.
 */
public class ImageFilePath {

    /**
     * The path of a file: Uri, or the data column of a content: Uri (a picture document of the
     * media provider is looked up in the media store); null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Checked before the general content: case so that a media document is found by its image
        // id instead of being queried directly.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document ids look like "image:42".
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // The id after the colon selects the row by _ID and is passed as a ? argument, not
            // pasted into the selection.
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor on every return; a null cursor is allowed and is
        // simply not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            // Any missing piece gives null: no cursor, no row, or no data column.
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(column) < 0) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex(column));
        }
    }
}
