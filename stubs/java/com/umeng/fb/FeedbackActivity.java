// Stand-in for the umeng feedback screen: a text box and a send button; send appends the message
// to the file "feedback" in the app's private storage in place of the feedback server.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText message = new EditText(this);
		message.setMinLines(4);
		Button send = new Button(this);
		send.setText("Send");
		layout.addView(message);
		layout.addView(send);
		setContentView(layout);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try (FileWriter writer = new FileWriter(new File(getFilesDir(), "feedback"), true)) {
					writer.write(message.getText() + "\n");
				} catch (IOException e) {
					e.printStackTrace();
				}
				finish();
			}
		});
	}
}
