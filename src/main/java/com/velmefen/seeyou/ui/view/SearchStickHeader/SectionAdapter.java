/*
 * Turns sections of rows into the flat positions a ListView uses. Each section takes one position
 * for its header, when hasSectionHeaderView says it has one, followed by numberOfRows positions.
 * Every flat-position method walks the sections from the start to find the right one, so each
 * lookup costs time in proportion to the number of sections. Subclasses supply the counts and
 * views and may override the header, item-type and click hooks.
 */
package com.velmefen.seeyou.ui.view.SearchStickHeader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Adapter of a sectioned list: each section has an optional header row followed by its rows. The
 * flat list position is mapped back to (section, row).
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

	public Object getRowItem(int section, int row) {
		return null;
	}

	public boolean hasSectionHeaderView(int section) {
		return false;
	}

	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}

	public int getRowViewTypeCount() {
		return 1;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	public int getRowItemViewType(int section, int row) {
		return 0;
	}

	public int getSectionHeaderItemViewType(int section) {
		return 0;
	}

	public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
	}

	/**
	 * Converts the header flag into 0 or 1 positions so it can be added to the row count.
	 */
	private int headerRows(int section) {
		return hasSectionHeaderView(section) ? 1 : 0;
	}

	/**
	 * Sums, over all sections, the header position if any plus the section's rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		for (int s = 0; s < numberOfSections(); s++) {
			count += headerRows(s) + numberOfRows(s);
		}
		return count;
	}

	/** The section holding the position, or -1 past the end. */
	public int getSection(int position) {
		// Example: section 0 has a header and 2 rows (positions 0 to 2), and section 1 has no
		// header and 3 rows (positions 3 to 5). For position 4, section 0 takes 3 and leaves 1,
		// which is less than 3, so the result is section 1.
		for (int s = 0; s < numberOfSections(); s++) {
			int size = headerRows(s) + numberOfRows(s);
			if (position < size) {
				return s;
			}
			position -= size;
		}
		return -1;
	}

	/** The row of the position inside its section; -1 for the section header. */
	public int getRowInSection(int position) {
		for (int s = 0; s < numberOfSections(); s++) {
			int size = headerRows(s) + numberOfRows(s);
			if (position < size) {
				// With the layout above, position 1 gives 1 - 1 = 0 in section 0, and position 0
				// gives -1, meaning the header.
				return position - headerRows(s);
			}
			position -= size;
		}
		return -1;
	}

	/**
	 * getRowInSection also returns -1 past the end, so the section test is what keeps an
	 * out-of-range position from counting as a header.
	 */
	public boolean isSectionHeader(int position) {
		return getSection(position) >= 0 && getRowInSection(position) == -1;
	}

	@Override
	public Object getItem(int position) {
		return isSectionHeader(position) ? null : getRowItem(getSection(position), getRowInSection(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the flat position itself, so it changes whenever rows are added or removed
		// above it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSection(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getRowView(section, getRowInSection(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Header types take numbers 0 to H-1, where H is the header type count. Row types are
		// shifted up by H, so the two kinds never share a recycled view.
		return getSectionHeaderViewTypeCount() + getRowViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		int section = getSection(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderItemViewType(section);
		}
		// With one header type, row type 0 becomes item type 1.
		return getSectionHeaderViewTypeCount() + getRowItemViewType(section, getRowInSection(position));
	}

	/**
	 * Headers are disabled, so the ListView does not treat them as clickable. areAllItemsEnabled
	 * returns false to tell it some items are disabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int section = getSection(position);
		// Taps on headers and on positions past the end are dropped. Only real rows reach
		// onRowItemClick.
		if (section >= 0 && !isSectionHeader(position)) {
			onRowItemClick(parent, view, section, getRowInSection(position), id);
		}
	}
}
