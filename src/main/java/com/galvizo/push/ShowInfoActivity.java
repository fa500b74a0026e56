/*
 * Screen opened from a notification that has no sid. It shows the intent's "title" and "content"
 * extras as two lines of R.layout.main, and its close button finishes the activity.
 */
package com.galvizo.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvizo.R;

/**
 * Shows a notification that has no sid: its title and content.
 */
public class ShowInfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Intent intent = this.getIntent();
		TextView textView = findViewById(R.id.textView);
		// A missing extra is concatenated as the text "null", not skipped.
		textView.setText(intent.getStringExtra("title") + "\n" + intent.getStringExtra("content"));

		findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
