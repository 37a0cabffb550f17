package com.prinofen.donttouch.phoneprotect.antitheft.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AppCompatActivity that the main screen and the sound list extend.
 */
public class BaseActivity extends AppCompatActivity {
}
