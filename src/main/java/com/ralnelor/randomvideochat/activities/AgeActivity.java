/*
 * Age screen built on the shared one-title layout. It does nothing beyond showing its title
 * string, which tests read to tell which screen opened.
 */
package com.ralnelor.randomvideochat.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.digitalmatevd.livetalkfreevideochat.R;

/** The age screen, opened by back on the login screen. */
public class AgeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen);
		((TextView) findViewById(R.id.screenTitle)).setText(R.string.title_age);
	}
}
