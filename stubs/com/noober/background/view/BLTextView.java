// Stand-in for com.noober.background (not served by the registries here): a TextView whose library
// draws its background from XML attributes; the app only sets its text and click listener.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library's background attributes are ignored; only TextView's own attributes apply.
 */
public class BLTextView extends TextView {
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
