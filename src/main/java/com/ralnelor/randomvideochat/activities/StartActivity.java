/*
 * Start screen built on the shared one-title layout. The static start helper builds an explicit
 * intent for this class, so a caller needs only a Context to open it. Tests recognise the screen
 * by its title text.
 */
package com.ralnelor.randomvideochat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.digitalmatevd.livetalkfreevideochat.R;

/** The start screen that the search screen returns to. */
public class StartActivity extends AppCompatActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, StartActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen);
		((TextView) findViewById(R.id.screenTitle)).setText(R.string.title_start);
	}
}
