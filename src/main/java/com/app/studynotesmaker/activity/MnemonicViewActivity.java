package com.app.studynotesmaker.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the notes list starts, with the "folder" and "noteObj" extras; its content is not
 * part of this code.
 */
public class MnemonicViewActivity extends AppCompatActivity {
}
