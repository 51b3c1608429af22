/*
 * Opens the shared notes list on the root folder.
 */
package com.app.studynotesmaker.activity;

import android.os.Bundle;

/**
 * The launcher: the notes list of the root folder "", which holds the notes made outside any folder.
 */
public class MainActivity extends InsideFolderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Put in before super.onCreate so the extra is already there when the inherited setup
        // runs.
        getIntent().putExtra("folder", "");
        super.onCreate(savedInstanceState);
    }
}
