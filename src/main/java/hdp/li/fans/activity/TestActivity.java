/*
 * Minimal activity that only displays the mediacontroller_new layout, with no behaviour of its
 * own.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.os.Bundle;

import hdp.li.fans.R;

public class TestActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediacontroller_new);
	}
	

}
