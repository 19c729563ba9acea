package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

import hdp.li.fans.bean.Film;

/**
 * Keeps the position of the favourite selected in the grid and shows its name; with none
 * selected, the position is -1.
 */
final class CollectionContentSelectListener implements AdapterView.OnItemSelectedListener {

	private final CollectionActivity activity;

	CollectionContentSelectListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		// The adapter must hold a Film at the selected position.
		activity.nameView.setText(((Film) activity.filmAdapter.getItem(position)).title);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// -1 marks no selection; code reading selectedIndex must allow for it.
		activity.selectedIndex = -1;
		activity.nameView.setText("没有选择");
	}

}
