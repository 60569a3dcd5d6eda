// Stand-in for the AdMob SDK's ad view, which is not to be had: it serves no ads,
// it keeps what the app asked of it.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private String keywords;
	private int requestInterval;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// with no ad to show it takes no room
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	// seconds between ad requests, 0 for none
	public int getRequestInterval() {
		return requestInterval;
	}

	public void setRequestInterval(int requestInterval) {
		this.requestInterval = requestInterval;
	}

	public void requestFreshAd() {
		// no ad server here
	}
}
