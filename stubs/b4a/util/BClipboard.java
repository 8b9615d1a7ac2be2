// Stand-in for the BClipboard library: puts text on Android's clipboard (ClipboardManager); written from the callers.
package b4a.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import anywheresoftware.b4a.BA;

public class BClipboard {
	public void setText(BA ba, String text) {
		ClipboardManager cm = (ClipboardManager) ba.context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("", text));
	}

}
