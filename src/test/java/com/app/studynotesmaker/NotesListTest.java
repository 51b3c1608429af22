/*
 * Robolectric tests of the note list screens. Before each test the repository is seeded with a
 * top-level flashcard Biology, a folder Chemistry, and a flashcard Atoms filed under Chemistry.
 * Helpers open InsideFolderActivity with a folder name as its "folder" extra, read row titles from
 * its RecyclerView, pick a row by title, read titles back from the repository, and click a view by
 * its string resource. Each test drives the real views, then checks both what is shown and what
 * was stored or started: filtering, opening, deleting, moving, creating, drawer links and the
 * rating prompt.
 */
package com.app.studynotesmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studynotesmaker.activity.FlashCardViewActivity;
import com.app.studynotesmaker.activity.InsideFolderActivity;
import com.app.studynotesmaker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import models.Note;
import utils.NoteRepository;

@RunWith(RobolectricTestRunner.class)
public class NotesListTest {
    NoteRepository repository;

    @Before
    public void addNotes() {
        repository = new NoteRepository(RuntimeEnvironment.getApplication());
        // The tests depend on this insert order: movingANoteChangesItsFolder expects Biology at
        // getAllNotes().get(0) and Atoms at get(2), and the top level lists Biology before
        // Chemistry.
        repository.insertNote("1", "Biology", "", 3, "[]", "flashcard", "", "");
        repository.insertNote("2", "Chemistry", "", 2, null, "folder", "", "");
        repository.insertNote("3", "Atoms", "", 1, "[]", "flashcard", "Chemistry", "");
    }

    /**
     * setup() takes the activity through create, start and resume. An empty folder name means the
     * top level: tests that open "" find the Biology and Chemistry rows there.
     */
    InsideFolderActivity open(String folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsideFolderActivity.class).putExtra("folder", folder);
        return Robolectric.buildActivity(InsideFolderActivity.class, intent).setup().get();
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, in display order. That covers
     * every row here, since no list in these tests holds more than two.
     */
    List<String> titles(InsideFolderActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.note_title)).getText().toString());
        }
        return titles;
    }

    /**
     * A title not on screen gives indexOf -1, and getChildAt(-1) returns null, so the caller's
     * click fails with a NullPointerException.
     */
    View row(InsideFolderActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.getChildAt(titles(activity).indexOf(title));
    }

    List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (Note note : repository.getAllNotes()) titles.add(note.title);
        return titles;
    }

    /**
     * Searches the whole window for views with exactly that text and clicks the first one, so each
     * label must appear only once, or the wanted view must come first.
     */
    void clickText(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    @Test
    public void startListsNotesOutsideAnyFolder() {
        // titles takes an InsideFolderActivity, so MainActivity is one; with no folder extra it
        // must list the top-level rows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("Biology", "Chemistry"), titles(activity));
    }

    @Test
    public void folderListsOnlyItsNotesUnderItsName() {
        InsideFolderActivity activity = open("Chemistry");
        assertEquals(List.of("Atoms"), titles(activity));
        assertEquals("Chemistry", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void openingARowStartsTheViewerOfItsType() {
        InsideFolderActivity activity = open("");
        row(activity, "Biology").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashCardViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", ((Note) started.getSerializableExtra("noteObj")).id);
        assertEquals("", started.getStringExtra("folder"));
        // getNextStartedActivity removes the intent it returns, so null below means clicking the
        // folder row started nothing.
        row(activity, "Chemistry").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deletingAFolderTakesItsNotesWithIt() {
        InsideFolderActivity activity = open("");
        row(activity, "Chemistry").findViewWithTag("delete_note").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click left queued on the main looper before the asserts. Atoms
        // goes too, because it was filed under the deleted Chemistry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Biology"), storedTitles());
        assertEquals(List.of("Biology"), titles(activity));
    }

    @Test
    public void movingANoteChangesItsFolder() {
        InsideFolderActivity activity = open("");
        row(activity, "Biology").findViewWithTag("move_note").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.folderSpinner)).setSelection(1);
        dialog.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Biology is row 0 of getAllNotes. After saving with spinner position 1 it is filed under
        // Chemistry, and the top level shows only the folder row.
        assertEquals("Chemistry", repository.getAllNotes().get(0).folder);
        assertEquals(List.of("Chemistry"), titles(activity));

        activity = open("Chemistry");
        row(activity, "Atoms").findViewWithTag("move_note").performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Saved with the spinner left at its default, which the assert below shows files Atoms
        // back at the top level.
        dialog.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", repository.getAllNotes().get(2).folder);
    }

    @Test
    public void createButtonsPassTheFolder() {
        InsideFolderActivity activity = open("Chemistry");
        // buttons and screens are parallel arrays: index i pairs a label with the activity it must
        // start. For example, i = 3 pairs create_note with NoteActivity, whose intent must carry
        // folder Chemistry.
        int[] buttons = {R.string.create_flashcard, R.string.create_image_deck, R.string.create_mnemonic,
                R.string.create_note, R.string.record_audio};
        String[] screens = {"FlashCardCreateActivity", "ImageDeckCreateActivity", "MnemonicCreateActivity",
                "NoteActivity", "RecordAudioActivity"};
        for (int i = 0; i < buttons.length; i++) {
            clickText(activity, buttons[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.app.studynotesmaker.activity." + screens[i], started.getComponent().getClassName());
            assertEquals("Chemistry", started.getStringExtra("folder"));
        }
    }

    @Test
    public void drawerSharesRatesMailsAndOpensThePrivacyPage() {
        InsideFolderActivity activity = open("");
        activity.findViewById(R.id.nav_share).performClick();
        // Share and contact start a wrapper intent, so the checked intent is the one under
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_download_link), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.nav_rateus).performClick();
        assertEquals("market://details?id=com.app.studynotesmaker", shadowOf(activity).getNextStartedActivity().getDataString());
        // Rating also stores rated = true under "apprater", the flag the last test sets by hand to
        // stop the prompt.
        assertTrue(activity.getSharedPreferences("apprater", 0).getBoolean("rated", false));

        activity.findViewById(R.id.nav_contactus).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.nav_privacy_policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void ratePromptComesOnceAfterAFewLaunchesAndNeverAfterRating() {
        open("");
        open("");
        assertNull(ShadowDialog.getLatestDialog());
        open("");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        open("");
        // The latest dialog is not showing, so the fourth open put no prompt on screen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Clears the recorded dialogs first, so the prompt dismissed above cannot pass for the
        // result. With launch_count 2 and rated true, the next open must then show no prompt.
        ShadowDialog.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
                .putBoolean("rated", true).putInt("launch_count", 2).commit();
        open("");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
