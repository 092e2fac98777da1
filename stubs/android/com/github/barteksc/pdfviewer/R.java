// Stand-in for the PDF viewer's R: the scroll-handle drawables scroll/DefaultScrollHandle.java uses,
// which the app's own resources hold under the same names.
package com.github.barteksc.pdfviewer;

public final class R {
    public static final class drawable {
        public static final int default_scroll_handle_left = com.zalvatia.chinanewtime.R.drawable.default_scroll_handle_left;
        public static final int default_scroll_handle_right = com.zalvatia.chinanewtime.R.drawable.default_scroll_handle_right;
        public static final int default_scroll_handle_top = com.zalvatia.chinanewtime.R.drawable.default_scroll_handle_top;
        public static final int default_scroll_handle_bottom = com.zalvatia.chinanewtime.R.drawable.default_scroll_handle_bottom;
    }
}
