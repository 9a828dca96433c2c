/*
 * Reads the PrivacyPolicy.txt asset into a string and shows it, parsed as HTML, in mainText under
 * a fixed "Privacy Policy" header.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import java.io.InputStream;

public class Policy extends AppCompatActivity{

	public String policyFileName;
	public TextView headerText,mainText;

	public String pageId;
	public String policyText=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy);

		headerText = findViewById(R.id.TextViewHeader);
		mainText=findViewById(R.id.TextViewMain);
		MultiDex.install(this);

		
		// Geting Intent Data
		pageId=getIntent().getStringExtra("PageID");

		headerText.setText("Privacy Policy");
		policyFileName = "PrivacyPolicy.txt";

		//Read text from file
		try {
			
			InputStream inputStream = getAssets().open(policyFileName);
			
			// available() is taken as the file size, and one read fills the buffer. Any exception
			// leaves policyText null.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			
			// Bytes are decoded with the platform default charset.
			policyText=new String(buffer);
			
		} catch (Exception e) {

		}
		
		
		
		// set Policy Text
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    	// From API 24 the flags form of fromHtml is used; older versions use the one-argument
	    	// form.
	    	mainText.setText(Html.fromHtml(policyText, Html.FROM_HTML_MODE_COMPACT)); // for 24 api and more
	    } else {
	    	mainText.setText(Html.fromHtml(policyText)); // or for older api
	    }
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}


	
}
