// Stand-in for the PDF viewer's Util: dp to pixels, as scroll/DefaultScrollHandle.java calls it.
package com.github.barteksc.pdfviewer.util;

import android.content.Context;

public final class Util {
    public static int getDP(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
