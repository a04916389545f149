/*
 * Wraps the caller's adapter in an internal adapter, rows, which is the only adapter the grid ever
 * receives. When a header is set, the first row holds the header cell followed by invisible blank
 * cells, one per remaining column, and every caller item is shifted by the column count.
 * setAdapter, setNumColumns and addHeaderView all feed this wrapper, and the observer relays the
 * caller's change notices to it. Listener and selection positions are translated by the same
 * offset so callers see only their own indexes.
 */
package com.norvabex.lib.GridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.norvabex.source.adapter.GridItem;

/**
 * GridView with an optional full-width header that scrolls with the grid. The header takes the
 * first row; positions given to the item listeners and to setSelection leave that row out.
 */
public class AAGGridView extends GridView {
	public static final int MULTIPLE_NONE = 1;
	public static final int MULTIPLE_2X = 2;
	public static final int MULTIPLE_4X = 4;

	/**
	 * Has no initializer, so a value set while the superclass constructor runs is kept; until
	 * setNumColumns runs it is 0, offset() is then 0 even with a header, and the header row is not
	 * shown.
	 */
	private int columns;
	private FrameLayout header;
	private ListAdapter items;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rows.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			rows.notifyDataSetInvalidated();
		}
	};

	/** The header row (header, then blank cells), then the caller's adapter. */
	private final BaseAdapter rows = new BaseAdapter() {
		@Override
		public int getCount() {
			return offset() + (items == null ? 0 : items.getCount());
		}

		@Override
		public Object getItem(int position) {
			return position < offset() ? null : items.getItem(position - offset());
		}

		@Override
		public long getItemId(int position) {
			return position < offset() ? -1 : items.getItemId(position - offset());
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= offset() && items.isEnabled(position - offset());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			// One extra type is kept for the blank filler cells, e.g. a caller adapter with 2
			// types gives 3, with type 2 for blanks; the header cell uses
			// ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the grid does not recycle.
			return (items == null ? 1 : items.getViewTypeCount()) + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position >= offset())
				return items.getItemViewType(position - offset());
			// With 3 columns, position 0 is the header and positions 1 and 2 are blanks of the
			// last view type.
			return position == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : getViewTypeCount() - 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= offset())
				return items.getView(position - offset(), convertView, parent);
			if (position == 0)
				return header;
			View blank = convertView != null ? convertView : new View(getContext());
			blank.setVisibility(INVISIBLE);
			// Each blank gets the header's measured height, so the cells of the first row match
			// the header's height.
			blank.setMinimumHeight(header.getMeasuredHeight());
			return blank;
		}
	};

	public AAGGridView(Context context) {
		super(context);
	}

	private int offset() {
		// With a header and 2 columns this is 2, so caller position 0 is grid position 2; without
		// a header it is 0.
		return header == null ? 0 : columns;
	}

	public void addHeaderView(View view) {
		header = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The header is measured at the grid's inner width rather than one column's width,
				// e.g. a 1080-pixel grid with 20 pixels of padding on each side gives 1040, so it
				// spans the whole row.
				super.onMeasure(MeasureSpec.makeMeasureSpec(AAGGridView.this.getMeasuredWidth()
						- AAGGridView.this.getPaddingLeft() - AAGGridView.this.getPaddingRight(),
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		header.addView(view);
		// Tells the wrapper the count changed, so the grid asks again and now gets the header row
		// as well; this works whether or not setAdapter has run yet.
		rows.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (items != null)
			items.unregisterDataSetObserver(observer);
		items = adapter;
		if (items != null)
			items.registerDataSetObserver(observer);
		// A null adapter still leaves the header row, since the count is then offset() plus 0.
		super.setAdapter(rows);
	}

	@Override
	public void setNumColumns(int numColumns) {
		columns = numColumns;
		super.setNumColumns(numColumns);
		// rows is null when the superclass constructor sets the column count, because field
		// initializers run only after super returns.
		if (rows != null)
			rows.notifyDataSetChanged();
	}

	@Override
	public void setSelection(int position) {
		// Adds the header row so a caller index maps onto the grid position, e.g. 5 becomes 7 with
		// two columns.
		super.setSelection(position + offset());
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header-row cells are disabled through isEnabled, so this listener normally gets
				// only item positions, shifted down by offset().
				listener.onItemClick(parent, view, position - offset(), id);
			}
		});
	}

	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return listener.onItemLongClick(parent, view, position - offset(), id);
			}
		});
	}

	/** The item opened out of the grid, or null; nothing in the app opens one yet. */
	public GridItem getOpenedItem() {
		return null;
	}

	public void closeOpenedItem() {
	}
}
