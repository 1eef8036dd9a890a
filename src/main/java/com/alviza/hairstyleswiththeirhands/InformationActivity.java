/*
 * Shows the information screen; it only inflates activity_information, which holds the text, and
 * reads no extras.
 */
package com.alviza.hairstyleswiththeirhands;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen with the app's information text, opened from the menu.
 */
public class InformationActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_information);
		}
}
