package mm.technomation.enmmdict;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * A device font that draws Myanmar Unicode: a consonant stacked after VIRAMA takes no width of its own.
 * Robolectric's own Paint gives every character one unit, as a font without Myanmar shaping would.
 */
@Implements(Paint.class)
public class UnicodeFont extends ShadowPaint {
    @Implementation
    protected float measureText(String text) {
        return text.replaceAll("\u1039.", "").length();
    }
}
