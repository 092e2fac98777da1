// Stand-in for the PDF viewer's R (proguarded name): the scroll-handle drawables scroll/DefaultScrollHandle.java uses, which
// the app's own resources hold under the same names.
package com.github.barteksc.pdfviewer;

import com.zalvatia.chinanewtime.R;

public final class f {
    public static final class a_2 {
        public static final int default_scroll_handle_left = R.drawable.default_scroll_handle_left;
        public static final int default_scroll_handle_right = R.drawable.default_scroll_handle_right;
        public static final int default_scroll_handle_top = R.drawable.default_scroll_handle_top;
        public static final int default_scroll_handle_bottom = R.drawable.default_scroll_handle_bottom;
    }
}
