package com.fw.appshare;

import android.support.v7.app.AppCompatActivity;

public class FileManagerActivity extends AppCompatActivity {
}
