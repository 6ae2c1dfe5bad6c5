package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shown when there is no network and nothing saved to show instead. */
public class Offline extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(R.string.offline);
		setContentView(message);
	}
}
