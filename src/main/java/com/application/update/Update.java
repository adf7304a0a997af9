package com.application.update;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valvovel.android.R;

/**
 * "New version required" screen: shows the server's text passed in the "error" extra.
 */
public class Update extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		TextView txtError = (TextView) findViewById(R.id.txt_error);
		// A missing "error" extra gives null, which the TextView shows as empty text.
		txtError.setText(getIntent().getStringExtra("error"));
	}
}
