// Stand-in for the B4A runtime's ListViewWrapper: a ListView of single-line, two-line and
// two-line-with-bitmap rows styled from row templates; itemclick raises (position, value).
// Written from the callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Item> items = new ArrayList<Item>();
	private RowAdapter adapter;
	private RowLayout singleLine, twoLines, twoLinesAndBitmap;

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		if (!keepOldObject)
			setObject(new ListView(ba.context));
		float d = ba.context.getResources().getDisplayMetrics().density;
		singleLine = new RowLayout(ba.context, (int) (50 * d), false);
		twoLines = new RowLayout(ba.context, (int) (60 * d), false);
		twoLinesAndBitmap = new RowLayout(ba.context, (int) (60 * d), true);
		adapter = new RowAdapter();
		getObject().setAdapter(adapter);
		super.innerInitialize(ba, eventName, true);
		if (ba.subExists(eventName + "_itemclick")) {
			getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ba.raiseEvent(getObject(), eventName + "_itemclick", position, items.get(position).value);
				}
			});
		}
	}
	private void add(RowLayout layout, CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
		Item it = new Item();
		it.layout = layout;
		it.text1 = text1;
		it.text2 = text2;
		it.bitmap = bitmap;
		it.value = value;
		items.add(it);
		adapter.notifyDataSetChanged();
	}
	public void AddSingleLine(CharSequence text) {
		add(singleLine, text, null, null, text);
	}
	public void AddTwoLines(CharSequence text1, CharSequence text2) {
		add(twoLines, text1, text2, null, text1);
	}
	public void AddTwoLinesAndBitmap(CharSequence text1, CharSequence text2, Bitmap bitmap) {
		add(twoLinesAndBitmap, text1, text2, bitmap, text1);
	}
	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}
	public int getSize() {
		return items.size();
	}
	public RowLayout getTwoLinesLayout() {
		return twoLines;
	}
	public RowLayout getTwoLinesAndBitmap() {
		return twoLinesAndBitmap;
	}

	private static class Item {
		RowLayout layout;
		CharSequence text1, text2;
		Bitmap bitmap;
		Object value;
	}

	/** A row template: the code styles its labels, each row copies the style. */
	public static class RowLayout {
		public LabelWrapper Label = new LabelWrapper();
		public LabelWrapper SecondLabel = new LabelWrapper();
		public ImageViewWrapper ImageView = new ImageViewWrapper();
		public int ItemHeight;
		private final boolean withBitmap;
		RowLayout(Context context, int itemHeight, boolean withBitmap) {
			ItemHeight = itemHeight;
			this.withBitmap = withBitmap;
			Label.setObject(new TextView(context));
			Label.getObject().setTextSize(18);
			SecondLabel.setObject(new TextView(context));
			SecondLabel.getObject().setTextSize(14);
			ImageView.setObject(new ImageView(context));
		}
		View createRow(Context context, Item it) {
			float d = context.getResources().getDisplayMetrics().density;
			BALayout row = new BALayout(context);
			row.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight));
			int left = (int) (10 * d);
			if (withBitmap) {
				ImageView iv = new ImageView(context);
				iv.setImageBitmap(it.bitmap);
				iv.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
				int s = ItemHeight - (int) (10 * d);
				row.addView(iv, new BALayout.LayoutParams((int) (5 * d), (int) (5 * d), s, s));
				left = s + (int) (10 * d);
			}
			int w = context.getResources().getDisplayMetrics().widthPixels - left;
			if (it.text2 == null) {
				row.addView(copy(context, Label.getObject(), it.text1), new BALayout.LayoutParams(left, 0, w, ItemHeight));
			} else {
				row.addView(copy(context, Label.getObject(), it.text1), new BALayout.LayoutParams(left, 0, w, ItemHeight / 2));
				row.addView(copy(context, SecondLabel.getObject(), it.text2), new BALayout.LayoutParams(left, ItemHeight / 2, w, ItemHeight / 2));
			}
			return row;
		}
		private static TextView copy(Context context, TextView template, CharSequence text) {
			TextView tv = new TextView(context);
			tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
			tv.setTextColor(template.getTextColors());
			tv.setTypeface(template.getTypeface());
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setSingleLine(true);
			tv.setText(text);
			return tv;
		}
	}

	private class RowAdapter extends BaseAdapter {
		public int getCount() {
			return items.size();
		}
		public Object getItem(int position) {
			return items.get(position).value;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			Item it = items.get(position);
			return it.layout.createRow(parent.getContext(), it);
		}
	}
}
