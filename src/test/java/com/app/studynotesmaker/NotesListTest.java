package com.app.studynotesmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studynotesmaker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.NoteRepository;

@RunWith(RobolectricTestRunner.class)
public class NotesListTest {

    @Test
    public void startListsNotesOutsideAnyFolder() {
        NoteRepository repository = new NoteRepository(RuntimeEnvironment.getApplication());
        repository.insertNote("1", "Biology", "", 1, "[]", "flashcard", "", "");
        repository.insertNote("2", "Chemistry", "", 2, null, "folder", "", "");
        repository.insertNote("3", "Atoms", "", 3, "[]", "flashcard", "Chemistry", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
