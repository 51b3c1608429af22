/*
 * Runs when the delete alert is confirmed; all changes go through the list activity's repository,
 * and then the list is rebuilt from storage.
 */
package k1;

import android.content.DialogInterface;

import com.app.studynotesmaker.activity.InsideFolderActivity;

import models.Note;

/**
 * YES of the delete alert: deletes the note, a folder with the notes in it, and reloads the list.
 */
public class DeleteNoteClickListener implements DialogInterface.OnClickListener {
    public InsideFolderActivity activity;
    public Note note;

    public DeleteNoteClickListener(InsideFolderActivity activity, Note note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Notes point to their folder by its title, so a folder's contents are deleted by that
        // title before the folder row itself.
        if (note.type.equals("folder")) {
            activity.noteRepository.deleteNotesInFolder(note.title);
        }
        activity.noteRepository.deleteNote(note.id);
        // Reloads everything so the list no longer shows the deleted rows.
        activity.loadNotes();
    }
}
