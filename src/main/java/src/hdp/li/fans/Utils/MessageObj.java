/*
 * Pairs a DetailsTypeTable with a LinearLayout through plain getters and setters, so both travel
 * as one object; each field stays null until it is set.
 */
package src.hdp.li.fans.Utils;

import android.widget.LinearLayout;

import src.hdp.li.fans.Contans.DetailsTypeTable;

public class MessageObj {
	
	private DetailsTypeTable dt;
	private LinearLayout ll;

	public LinearLayout getLl() {
		return ll;
	}

	public void setLl(LinearLayout ll) {
		this.ll = ll;
	}
	
	public DetailsTypeTable getDt() {
		return dt;
	}

	public void setDt(DetailsTypeTable dt) {
		this.dt = dt;
	}
}
