/*
 * Robolectric tests for the mnemonic editor. They cover adding and removing cards, the validation
 * toasts, saving to and reloading from the NoteRepository, premium generation against a
 * ChatCompletionsServer, the first-visit introduction and picking an image. Each test opens the
 * activity with the folder Bio and an optional note. setUp marks the mnemonics intro as seen so
 * the editor stays in front. addCard fills the question, keywords and mnemonic fields, then
 * presses add. GenerateActivitiesTest uses the same settings store in the same way.
 */
package com.app.studynotesmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studynotesmaker.activity.GetPremiumActivity;
import com.app.studynotesmaker.activity.IntroductionActivity;
import com.app.studynotesmaker.activity.MnemonicCreateActivity;
import com.app.studynotesmaker.activity.MnemonicViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import chatstub.ChatCompletionsServer;
import models.Note;
import utils.NoteRepository;

@RunWith(RobolectricTestRunner.class)
public class MnemonicCreateActivityTest {
    NoteRepository repository;

    @Before
    public void setUp() {
        repository = new NoteRepository(RuntimeEnvironment.getApplication());
        settings().edit().putBoolean("seenMnemonicsIntro", true).commit();
    }

    /**
     * The currentUser store holds both the intro flag and isPremium.
     */
    static android.content.SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("currentUser", Context.MODE_PRIVATE);
    }

    static MnemonicCreateActivity open(Note note) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MnemonicCreateActivity.class)
                .putExtra("folder", "Bio").putExtra("noteObj", note);
        // A null note opens an empty editor; a saved note opens it for editing.
        return Robolectric.buildActivity(MnemonicCreateActivity.class, intent).setup().get();
    }

    static void addCard(MnemonicCreateActivity activity, String question, String keywords, String words) {
        activity.questionText.setText(question);
        activity.valueTag.setText(keywords);
        // valueTag takes the keywords and keywordTag the mnemonic words, one per line.
        activity.keywordTag.setText(words);
        activity.addCardBtn.performClick();
    }

    @Test
    public void addingACardChecksEachFieldInTurn() {
        MnemonicCreateActivity activity = open(null);
        // Each input row leaves one field wrong, and each toast names it in the order the checks
        // run: missing question, missing keywords, blank mnemonic, then two keywords with only one
        // mnemonic word.
        int[] toasts = {R.string.please_add_que, R.string.please_add_keywords, R.string.please_add_mnemonic,
                R.string.number_of_keywords_values};
        String[][] inputs = {{"", "Red\nOrange", "Richard\nOf"}, {"Colours?", "", "Richard\nOf"},
                {"Colours?", "Red\nOrange", " "}, {"Colours?", "Red\nOrange", "Richard"}};
        for (int i = 0; i < toasts.length; i++) {
            addCard(activity, inputs[i][0], inputs[i][1], inputs[i][2]);
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // No failed attempt may add a card.
        assertEquals(0, activity.cards.size());
    }

    @Test
    public void savedCardsBecomeAMnemonicNoteInTheFolder() {
        MnemonicCreateActivity activity = open(null);
        activity.titleText.setText("Rainbow");
        addCard(activity, "Colours?", "Red\nOrange", "Richard\nOf");
        addCard(activity, "Planets?", "Mercury\nVenus", "My\nVery");
        activity.findViewById(R.id.saveBtn).performClick();
        List<Note> notes = repository.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("mnemonic", notes.get(0).type);
        assertEquals("Bio", notes.get(0).folder);
        // The content is a JSON list of the two cards.
        assertEquals(2, activity.gson.fromJson(notes.get(0).content, List.class).size());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MnemonicViewActivity.class.getName(), started.getComponent().getClassName());

        // Reopening with the note passed to the viewer must load both cards. Saving again must
        // update that same note with the new title, leaving still one note.
        activity = open((Note) started.getSerializableExtra("noteObj"));
        assertEquals(2, activity.cards.size());
        activity.titleText.setText("Rainbow and planets");
        activity.findViewById(R.id.saveBtn).performClick();
        notes = repository.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Rainbow and planets", notes.get(0).title);
    }

    @Test
    public void removingACardRedrawsTheList() {
        MnemonicCreateActivity activity = open(null);
        addCard(activity, "Colours?", "Red\nOrange", "Richard\nOf");
        RecyclerView list = activity.recyclerView;
        // Measuring and laying out the list makes it create the row views, so the remove button
        // can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.remove_card).performClick();
        assertEquals(0, activity.cards.size());
        // Removing the last card hides the list section.
        assertEquals(View.GONE, activity.questionListLayout.getVisibility());
    }

    @Test
    public void premiumGenerateGetsOneWordPerKeywordLetter() throws Exception {
        settings().edit().putBoolean("isPremium", true).commit();
        ChatCompletionsServer server = new ChatCompletionsServer(0);
        server.start();
        try {
            MnemonicCreateActivity activity = open(null);
            activity.apiUrl = server.url();
            // The auto-generate switch hides the manual mnemonic field.
            activity.autoGenerateSwitch.performClick();
            assertEquals(View.GONE, activity.valueLayout.getVisibility());
            activity.questionText.setText("Colours?");
            activity.valueTag.setText("Red\nOrange\nYellow");
            activity.generateBtn.performClick();
            // Same wait as GenerateActivitiesTest.waitFor: up to 500 idles with 10 ms sleeps until
            // the reply adds a card.
            for (int i = 0; i < 500 && activity.cards.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(List.of("Red", "Orange", "Yellow"), activity.cards.get(0).keywords);
            // One word per keyword, each starting with that keyword's first letter: Red to Read,
            // Orange to Often, Yellow to Yield.
            assertEquals(List.of("Read", "Often", "Yield"), activity.cards.get(0).answers);
        } finally {
            server.stop();
        }
    }

    @Test
    public void freeGenerateOpensThePremiumDialog() {
        MnemonicCreateActivity activity = open(null);
        // Without isPremium, generating shows the premium dialog, whose buy button opens the store
        // screen.
        activity.generateBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyPremium).performClick();
        assertEquals(GetPremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstVisitShowsTheIntroOnce() {
        // Clearing the preferences makes this a first visit.
        settings().edit().clear().commit();
        Intent started = shadowOf(open(null)).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("mnemonics", started.getStringExtra("introType"));
        // The first open stored the flag, so a second open starts nothing.
        assertNull(shadowOf(open(null)).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageIsShownAndRemoved() throws Exception {
        MnemonicCreateActivity activity = open(null);
        activity.findViewById(R.id.addImageBtn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(444, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is applied to the application and also delivered to the callback. After that
        // the activity must start a pick intent with the same code, 444.
        activity.onRequestPermissionsResult(444, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(444, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 4 by 4 PNG written to the cache directory is returned as the pick result through a
            // file Uri.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.VISIBLE, activity.linLayout.getVisibility());
        // The picked image adds two views to relLayout and shows linLayout; remove must undo both.
        assertEquals(2, activity.relLayout.getChildCount());
        activity.removeImage.performClick();
        assertEquals(View.GONE, activity.linLayout.getVisibility());
        assertEquals(0, activity.relLayout.getChildCount());
    }
}
