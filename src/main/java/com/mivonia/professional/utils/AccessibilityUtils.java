package com.mivonia.professional.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public class AccessibilityUtils {

    /** A group header reads as its title followed by its state. */
    public static void setAccessibilityExpandOrCollapse(TextView view, String title, boolean expanded) {
        view.setContentDescription(title + (expanded ? ", expanded" : ", collapsed"));
    }

    /** Moves the screen reader's focus to the view once it is laid out. */
    public static void performAccessibility(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        });
    }
}
