// Stand-in for agraham's InputDialog: a modal AlertDialog with an EditText. Show returns the DialogResponse;
// while the dialog shows it runs the main looper's messages itself (MessageQueue.next by reflection), as a
// modal dialog must. Under Robolectric the button tap has to be posted to the main looper from another thread.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.lang.reflect.Method;

public class InputDialog {
	private String input = "";
	private int inputType = android.text.InputType.TYPE_CLASS_TEXT;
	private int response;
	private boolean done;

	public void setInput(String value) {
		input = value;
	}

	public String getInput() {
		return input;
	}

	public void setInputType(int value) {
		inputType = value;
	}

	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) throws Exception {
		Activity a = ba.getActivity();
		if (a == null)
			return DialogResponse.CANCEL;
		final EditText et = new EditText(a);
		et.setInputType(inputType);
		et.setText(input);
		done = false;
		response = DialogResponse.CANCEL;
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				response = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title).setView(et);
		if (message != null && message.length() > 0)
			b.setMessage(message);
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, l);
		if (icon != null)
			b.setIcon(new BitmapDrawable(a.getResources(), icon));
		b.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				input = et.getText().toString();
				done = true;
			}
		});
		AlertDialog d = b.create();
		d.show();
		Msgbox.register(d);
		waitUntilDone();
		return response;
	}

	/** The modal loop: dispatches the main looper's messages until the dialog is dismissed. */
	private void waitUntilDone() throws Exception {
		MessageQueue q = Looper.myQueue();
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		while (!done) {
			Message m = (Message) next.invoke(q);
			if (m == null)
				break;
			m.getTarget().dispatchMessage(m);
		}
	}
}
