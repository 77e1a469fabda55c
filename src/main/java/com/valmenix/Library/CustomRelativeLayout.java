/*
 * A RelativeLayout that, on every size change, first lets the superclass handle it and then calls
 * the listener, if one is set.
 */
package com.valmenix.Library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of layout main (id flayout). Tells its listener when its size changes.
 */
public class CustomRelativeLayout extends RelativeLayout {
	public interface Listener {
		void onViewChanged();
	}

	private Listener _listener = null;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(Listener listener) {
		_listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// No listener is set until setListener is called, so earlier size changes notify nobody.
		if (_listener != null) {
			_listener.onViewChanged();
		}
	}
}
