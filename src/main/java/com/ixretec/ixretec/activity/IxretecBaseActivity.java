package com.ixretec.ixretec.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's activities that host the injected screens.
 */
public abstract class IxretecBaseActivity extends AppCompatActivity {
}
