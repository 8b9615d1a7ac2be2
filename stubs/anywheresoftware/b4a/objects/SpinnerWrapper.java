// Stand-in for the B4A runtime's SpinnerWrapper: a Spinner over a list of strings; a selection made
// by the user raises itemclick (position, value). Written from the callers.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	private ArrayAdapter<String> adapter;
	/** The position the code last set; the listener raises itemclick only for other positions. */
	private int shown = 0;

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		if (!keepOldObject)
			setObject(new Spinner(ba.context, Spinner.MODE_DROPDOWN));
		adapter = new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		getObject().setAdapter(adapter);
		super.innerInitialize(ba, eventName, true);
		getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == shown)
					return;
				shown = position;
				if (ba.subExists(eventName + "_itemclick"))
					ba.raiseEvent(getObject(), eventName + "_itemclick", position, adapter.getItem(position));
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	public void Add(String item) {
		adapter.add(item);
		if (adapter.getCount() == 1)
			setSelectedIndex(0);
	}
	public void AddAll(List items) {
		for (int i = 0; i < items.getSize(); i++)
			Add(String.valueOf(items.Get(i)));
	}
	public void Clear() {
		adapter.clear();
		shown = 0;
	}
	public int getSelectedIndex() {
		return getObject().getSelectedItemPosition();
	}
	public void setSelectedIndex(int index) {
		shown = index;
		getObject().setSelection(index);
	}
	public String getSelectedItem() {
		int i = getSelectedIndex();
		return i < 0 ? "" : adapter.getItem(i);
	}
}
