// Stand-in for com.noober.background (not served by the registries here): a ConstraintLayout whose
// library draws its background from XML attributes.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The library's background attributes are ignored; only ConstraintLayout's own attributes apply.
 */
public class BLConstraintLayout extends ConstraintLayout {
    public BLConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
