/*
 * Shows the notes stored in one folder, named by the "folder" string extra, and routes taps on
 * them to a viewer, a delete confirmation or a move-to-folder dialog. onCreate binds the views and
 * creates the NoteRepository before calling loadNotes. loadNotes reads every note, keeps the ones
 * in this folder in folderNotes, and collects every folder-type note into folderChoices for the
 * move dialog. Both lists are fields shared with the adapter and spinner built from them, and
 * loadNotes rebuilds them and the adapter on each call. The create methods and the viewers receive
 * folderName under the same "folder" key this activity reads.
 */
package com.app.studynotesmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studynotesmaker.R;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.UUID;

import k1.DeleteNoteClickListener;
import helpers.DialogHelper;
import k1.MoveNoteClickListener;
import k1.NavDrawerToggle;

import l1.NoteAdapter;

import models.Note;

import utils.UiUtils;
import n1.AdUtils;
import n1.AppRaterUtils;
import utils.NoteRepository;

import o1.SpacingItemDecoration;

/**
 * Lists the notes whose folder equals the "folder" extra, and handles the drawer's share,
 * rate, contact and privacy entries.
 */
public class InsideFolderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Generated when the class loads, so the Home entry's id changes from one process run to the
     * next instead of being a fixed value.
     */
    public static final String HOME_FOLDER_ID = UUID.randomUUID().toString();

    public NestedScrollView mainScrollView;
    public LinearLayout progressLayout;

    public LinearLayout noNotesLayout;
    public RecyclerView recyclerView;
    public NoteAdapter notesAdapter;
    public String folderName;

    public NoteRepository noteRepository;
    /**
     * Notes whose folder field equals folderName; handed to the NoteAdapter as the list it shows.
     */
    public ArrayList<Note> folderNotes = new ArrayList<>();
    /**
     * Targets for the move dialog: the synthetic Home entry first, then every folder-type note in
     * the repository, including folders outside this one.
     */
    public ArrayList<Note> folderChoices = new ArrayList<>();


    /**
     * Rebuilds both lists and the adapter from the repository. It uses noteRepository,
     * noNotesLayout, mainScrollView and recyclerView, so those must be assigned first, as onCreate
     * does. A note in this folder that is itself a folder lands in both lists.
     */
    public void loadNotes() {

        // Home is re-added at index 0 on every call, so it stays the spinner's first choice.
        folderChoices.clear();
        Note rootFolder = new Note();
        rootFolder.type = "folder";
        rootFolder.title = "Home";
        rootFolder.id = HOME_FOLDER_ID;
        folderChoices.add(rootFolder);

        folderNotes.clear();
        ArrayList<Note> notesList = new ArrayList<>();
        notesList = noteRepository.getAllNotes();
        for (int i = 0; i < notesList.size(); i++) {
            // Every stored note needs a non-null folder and type, or this loop throws. A null
            // folderName on the activity just matches nothing.
            if (notesList.get(i).folder.equals(folderName)) {
                folderNotes.add(notesList.get(i));
            }

            if (notesList.get(i).type.equals("folder")) {
                folderChoices.add(notesList.get(i));
            }
        }

        // The empty-state layout shows in place of the list when the folder holds no notes.
        noNotesLayout.setVisibility(folderNotes.isEmpty() ? View.VISIBLE : View.GONE);
        mainScrollView.setVisibility(folderNotes.isEmpty() ? View.GONE : View.VISIBLE);

        // A fresh adapter and click listener replace the previous ones, so each reload shows the
        // newly filtered list.
        notesAdapter = new NoteAdapter(folderNotes, getApplicationContext());
        recyclerView.setAdapter(notesAdapter);


        // One listener serves every row, and the tag of the tapped view picks the action.
        // matches() with these plain words behaves as an exact comparison, and an untagged view
        // does nothing.
        notesAdapter.onNoteClickListener = new NoteAdapter.OnNoteClickListener() {
            @Override
            public void onNoteClick(View view, Note obj, int position) {
                if (view.getTag() != null && view.getTag().toString().matches("view_note")) {
                    Intent intent = null;
                    // The note type picks the viewer. A type not listed here, such as "folder",
                    // leaves intent null and the tap is ignored.
                    if (obj.type.equals("image_deck")) {
                        intent = new Intent(getApplicationContext(), ImageDeckViewActivity.class);
                    } else if (obj.type.equals("rich_text")) {
                        intent = new Intent(getApplicationContext(), NoteActivity.class);
                    } else if (obj.type.equals("flashcard")) {
                        intent = new Intent(getApplicationContext(), FlashCardViewActivity.class);
                    } else if (obj.type.equals("audio")) {
                        intent = new Intent(getApplicationContext(), PlayAudioActivity.class);
                    } else if (obj.type.equals("mnemonic")) {
                        intent = new Intent(getApplicationContext(), MnemonicViewActivity.class);
                    }
                    if (intent != null) {
                        // The viewer gets the whole note plus folderName under "folder".
                        intent.putExtra("noteObj", obj);
                        intent.putExtra("folder", folderName);
                        startActivity(intent);
                    }
                } else if (view.getTag() != null && view.getTag().toString().matches("delete_note")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InsideFolderActivity.this);
                    // Folders and notes get different warning texts. The deletion itself runs in
                    // DeleteNoteClickListener, and CANCEL with a null listener just dismisses the
                    // alert.
                    builder.setMessage(obj.type.equals("folder") ? R.string.delete_folder_alert : R.string.delete_note_alert);
                    builder.setPositiveButton(R.string.YES, new DeleteNoteClickListener(InsideFolderActivity.this, obj));
                    builder.setNegativeButton(R.string.CANCEL, null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else if (view.getTag() != null && view.getTag().toString().matches("move_note")) {
                    final Dialog dialog = new Dialog(InsideFolderActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_move_to_folder);
                    dialog.setCancelable(true);
                    // DialogHelper fills lp from the dialog. The size fields are then overridden,
                    // and the result reaches the window only through setAttributes after show().
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    DialogHelper.copyWindowAttributes(dialog, lp);
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    Spinner spinner = (Spinner) dialog.findViewById(R.id.folderSpinner);
                    // ArrayAdapter shows each Note through its toString() and needs item_spinner
                    // to be a TextView layout; it is built on the folderChoices list itself.
                    ArrayAdapter<Note> adapter = new ArrayAdapter<Note>(getApplicationContext(), R.layout.item_spinner, folderChoices);
                    adapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner.setAdapter(adapter);
                    View bt_save = dialog.findViewById(R.id.bt_save);
                    // Saving is handled by MoveNoteClickListener, which receives the spinner, the
                    // tapped note and the dialog.
                    bt_save.setOnClickListener(new MoveNoteClickListener(InsideFolderActivity.this, spinner, obj, dialog));
                    dialog.show();
                    dialog.getWindow().setAttributes(lp);
                }
            }
        };
    }

    public LinearLayout navShareLayout;
    public LinearLayout navRateUsLayout;
    public LinearLayout navContactUsLayout;
    public LinearLayout navPrivacyPolicyLayout;

    @Override
    public void onClick(View v) {
        // The four drawer rows share this handler and are told apart by view id; any other id
        // falls through and nothing happens.
        if (v.getId() == R.id.nav_contactus) {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setType("message/rfc822");
            i.setData(Uri.parse("mailto:"));
            i.putExtra(Intent.EXTRA_EMAIL, new
                    String[]{getResources().getString(R.string.support_email)});

            // If no app can take the mail intent, ActivityNotFoundException is caught and a toast
            // is shown instead of the chooser.
            try {
                startActivity(Intent.createChooser(i, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.nav_rateus) {
            // commit() writes synchronously, after markRated has staged
            // its changes on the editor.
            SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            AppRaterUtils.markRated(this, editor);
            editor.commit();
        } else if (v.getId() == R.id.nav_privacy_policy) {
            String url = "https://app-docs.example/privacy-policy.html";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (v.getId() == R.id.nav_share) {


            // Shares the download-link string resource as plain text through a system chooser; the
            // subject is a fixed literal.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            String shareBody = "";

            shareBody = getResources().getString(R.string.share_download_link);

            String shareSubject = "IQNote App url";
            i.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            i.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(i, "Share via"));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent i = getIntent();
        // get the extra parameters
        folderName = (String) i.getSerializableExtra("folder");

        AppRaterUtils.init(this);

        progressLayout = (LinearLayout) findViewById(R.id.lyt_progress);
        mainScrollView = (NestedScrollView) findViewById(R.id.main_layout);

        noNotesLayout = (LinearLayout) findViewById(R.id.no_note_layout);
        LinearLayout recyclerViewLayout = (LinearLayout) findViewById(R.id.recycler_view_layout);
        navRateUsLayout = (LinearLayout) findViewById(R.id.nav_rateus);
        navShareLayout = (LinearLayout) findViewById(R.id.nav_share);
        navContactUsLayout = (LinearLayout) findViewById(R.id.nav_contactus);
        navPrivacyPolicyLayout = (LinearLayout) findViewById(R.id.nav_privacy_policy);

        // This activity is the click listener for each of the four drawer rows.
        navRateUsLayout.setOnClickListener(this);
        navShareLayout.setOnClickListener(this);
        navContactUsLayout.setOnClickListener(this);
        navPrivacyPolicyLayout.setOnClickListener(this);

        noteRepository = new NoteRepository(this);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        folderNotes.clear();
        loadNotes();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new NavDrawerToggle(
                this, this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is the folder name itself; the up arrow is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setTitle(folderName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        UiUtils.setStatusBarColor(this, R.color.grey_5);
        UiUtils.setLightStatusBar(this);

        // AdUtils receives progressLayout, the view bound from R.id.lyt_progress.
        AdUtils.loadBanner(this, progressLayout);


    }

    /**
     * Each create method passes folderName as the "folder" extra to its editor. The single View
     * parameter fits the shape of a layout onClick handler.
     */
    public void createFlashcard(View view) {
        Intent i = new Intent(getApplicationContext(),
                FlashCardCreateActivity.class);
        i.putExtra("folder", folderName);
        startActivity(i);
    }

    public void createImageDeck(View view) {
        Intent i = new Intent(getApplicationContext(),
                ImageDeckCreateActivity.class);
        i.putExtra("folder", folderName);
        startActivity(i);
    }

    public void createMnemonic(View view) {
        Intent i = new Intent(getApplicationContext(),
                MnemonicCreateActivity.class);
        i.putExtra("folder", folderName);
        startActivity(i);
    }

    public void createNote(View view) {
        Intent i = new Intent(getApplicationContext(),
                NoteActivity.class);
        i.putExtra("folder", folderName);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back starts a new MainActivity in place of this one.
        startActivity(new Intent(
                getApplicationContext(),
                MainActivity.class));
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_none, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up opens MainActivity but, unlike back, does not finish this activity, and the item
        // still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(
                    getApplicationContext(),
                    MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same pattern as the create methods: the recorder receives folderName under "folder".
     */
    public void recordAudio(View v) {
        Intent i = new Intent(getApplicationContext(),
                RecordAudioActivity.class);
        i.putExtra("folder", folderName);
        startActivity(i);
    }
}
