/*
 * SQLiteOpenHelper keeps the notes in one table and creates it on first open. Callers pass or get
 * every column explicitly: insert and update share values(), which builds all columns except id.
 * getAllNotes rebuilds Note objects from every row, newest first, and leaves extra out. The folder
 * column holds a folder's title, so deleteNotesInFolder removes a folder's contents by that title.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import models.Note;

/**
 * The notes of the app, kept in one SQLite table.
 */
public class NoteRepository extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "notes.db";
    public static final String TABLE_NOTES = "notes";

    public NoteRepository(Context context) {
        // Version 1, with an empty onUpgrade, so a schema change would not reach existing
        // databases.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the text primary key, so each note needs a unique id.
        db.execSQL("CREATE TABLE " + TABLE_NOTES + " (id TEXT PRIMARY KEY, title TEXT, description TEXT,"
                + " timestamp INTEGER, content TEXT, type TEXT, folder TEXT, extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * id is left out so that update never changes a row's key; insert adds it separately.
     */
    public ContentValues values(String title, String description, long timestamp, String content,
                                String type, String folder, String extra) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("timestamp", timestamp);
        values.put("content", content);
        values.put("type", type);
        values.put("folder", folder);
        values.put("extra", extra);
        return values;
    }

    public void insertNote(String id, String title, String description, long timestamp, String content,
                           String type, String folder, String extra) {
        ContentValues values = values(title, description, timestamp, content, type, folder, extra);
        values.put("id", id);
        // A duplicate id makes SQLiteDatabase.insert return -1 with no row written, and that
        // result is not checked.
        getWritableDatabase().insert(TABLE_NOTES, null, values);
    }

    public void updateNote(String id, String title, String description, long timestamp, String content,
                           String type, String folder, String extra) {
        // Every column except id is overwritten; an id with no row changes nothing.
        getWritableDatabase().update(TABLE_NOTES,
                values(title, description, timestamp, content, type, folder, extra), "id = ?", new String[]{id});
    }

    public ArrayList<Note> getAllNotes() {
        ArrayList<Note> notes = new ArrayList<>();
        // Sorted newest first, and the extra column is not read.
        Cursor cursor = getReadableDatabase().query(TABLE_NOTES, null, null, null, null, null, "timestamp DESC");
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            note.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            note.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            note.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
            note.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            note.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            note.folder = cursor.getString(cursor.getColumnIndexOrThrow("folder"));
            notes.add(note);
        }
        // Closed after the loop; an exception while reading a row would leave the cursor open.
        cursor.close();
        return notes;
    }

    public void deleteNote(String id) {
        getWritableDatabase().delete(TABLE_NOTES, "id = ?", new String[]{id});
    }

    // the notes that a folder holds
    public void deleteNotesInFolder(String folder) {
        // Removes every row whose folder column equals the given title exactly.
        getWritableDatabase().delete(TABLE_NOTES, "folder = ?", new String[]{folder});
    }
}
