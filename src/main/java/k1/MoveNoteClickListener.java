/*
 * Runs when the move dialog is saved; it changes the note object in place and writes every column
 * back through the repository.
 */
package k1;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.app.studynotesmaker.activity.InsideFolderActivity;

import models.Note;

/**
 * Save of the move dialog: puts the note into the folder chosen in the spinner (Home is the root
 * folder "") and reloads the list.
 */
public class MoveNoteClickListener implements View.OnClickListener {
    public InsideFolderActivity activity;
    public Spinner spinner;
    public Note note;
    public Dialog dialog;

    public MoveNoteClickListener(InsideFolderActivity activity, Spinner spinner, Note note, Dialog dialog) {
        this.activity = activity;
        this.spinner = spinner;
        this.note = note;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The spinner's items are Note objects, shown by their toString title.
        Note target = (Note) spinner.getSelectedItem();
        // The Home entry is recognised by its id and maps to "", while any other folder is stored
        // by its title.
        note.folder = target.id.equals(InsideFolderActivity.HOME_FOLDER_ID) ? "" : target.title;
        // Every column is rewritten from the note's current fields, and extra is always set to "".
        activity.noteRepository.updateNote(note.id, note.title, note.description, note.timestamp,
                note.content, note.type, note.folder, "");
        // The dialog closes before the list reloads, so the reloaded list shows the note in its
        // new folder.
        dialog.dismiss();
        activity.loadNotes();
    }
}
