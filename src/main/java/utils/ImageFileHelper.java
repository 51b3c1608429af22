/*
 * Two-step helper for picked images. getFilePath resolves a uri string to a filesystem path and
 * also stores the context. saveImage needs that context to find the files folder, so getFilePath
 * must run first on the same instance, or saveImage throws NullPointerException.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Finds the file of a picked image and keeps a copy of it in the app's files folder.
 */
public class ImageFileHelper {
    public Context context;

    // the file path of an image picked from the gallery (a media content uri) or of a file uri
    public String getFilePath(String uriString, Context context) {
        // Stored for the later saveImage call.
        this.context = context;
        Uri uri = Uri.parse(uriString);
        // A file uri already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Otherwise the media store's DATA column is asked for. It gives null when the query
        // returns no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    // copies the image into the app's files folder and returns the copy
    public File saveImage(InputStream in) throws IOException {
        // A random UUID keeps copies from overwriting each other. The .jpg suffix is fixed,
        // whatever the data is.
        File file = new File(context.getFilesDir(), "image_" + UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB at a time until read returns -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The input stream is closed even when the copy fails, and the output stream is closed
            // by try-with-resources.
            in.close();
        }
        return file;
    }
}
