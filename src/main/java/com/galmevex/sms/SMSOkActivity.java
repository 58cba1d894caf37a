/*
 * Shows a text with a single button. onCreate displays the TEXT_KEY extra, falling back to the
 * default success text, and the button finishes with result code 10. onActivityResult reads the
 * returnCode and resultInfo keys defined by SMSActivity and shows the info in a toast only when
 * the code is greater than zero.
 */
package com.galmevex.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import rendaNex.main.R;

public class SMSOkActivity extends Activity {
	public static final String TEXT_KEY = "Text";
	private String textInfo = "成功";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smsok);
		Button test=(Button)findViewById(R.id.button1);
		final Intent intent = getIntent();
		TextView tView = (TextView)findViewById(R.id.textView1);
		Bundle params = intent.getExtras();
		if(params.containsKey(TEXT_KEY)){
			textInfo = params.getString(TEXT_KEY);
		}
		tView.setText(textInfo);
		test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes back the same intent it was started with, so the caller sees its original
				// extras.
				setResult(10,intent);
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bl = data.getExtras();
		int rcode = bl.getInt(SMSActivity.RESULT_KEY);
		if(rcode > 0){
			Toast.makeText(this, bl.getString(SMSActivity.RESULT_INFO), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_smsok, menu);
		return true;
	}

}
