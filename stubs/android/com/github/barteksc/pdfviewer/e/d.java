// Stand-in for the PDF viewer's Util (proguarded name): dp to pixels, as scroll/DefaultScrollHandle.java calls it.
package com.github.barteksc.pdfviewer.e;

import android.content.Context;

public final class d {
    public static int a(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
