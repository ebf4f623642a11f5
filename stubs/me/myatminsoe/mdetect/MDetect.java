/*
 * Stand-in for the MDetect library (me.myatminsoe.mdetect), which is not served: written for this app, with
 * only the members that it calls. It tells whether the device draws Myanmar Unicode text properly.
 */
package me.myatminsoe.mdetect;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

public enum MDetect {
    INSTANCE;

    private boolean unicode;

    /**
     * Measures Myanmar text as a TextView of the device draws it. A Unicode font stacks KA under KA
     * (KA, VIRAMA, KA) as one glyph no wider than KA; a Zawgyi font, or a font without Myanmar, lays
     * out more than one.
     */
    public void init(Context context) {
        Paint paint = new TextView(context).getPaint();
        float ka = paint.measureText("\u1000");
        unicode = ka > 0 && paint.measureText("\u1000\u1039\u1000") < 1.5f * ka;
    }

    public boolean isUnicode() {
        return unicode;
    }
}
