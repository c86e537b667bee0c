// Stand-in for the Domob ad SDK's banner view: a plain labelled placeholder, no ads are fetched.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DomobAdView extends TextView {

	public DomobAdView(Context context, String publisherId, String placementId) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setClickable(true);
	}
}
