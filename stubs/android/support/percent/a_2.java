/**
 * Stand-in for the obfuscated support-percent helper (the name is not in percent:28.0.0): the
 * served PercentLayoutHelper under the short names PercentLinearLayout calls.
 */
package android.support.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class a_2 extends PercentLayoutHelper {

    public a_2(ViewGroup host) {
        super(host);
    }

    /** = adjustChildren(widthMeasureSpec, heightMeasureSpec) */
    public void a(int widthMeasureSpec, int heightMeasureSpec) {
        adjustChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /** = handleMeasuredStateTooSmall(): true when a second measure pass is needed. */
    public boolean b() {
        return handleMeasuredStateTooSmall();
    }

    /** = restoreOriginalParams() */
    public void a() {
        restoreOriginalParams();
    }

    /** = getPercentLayoutInfo(Context, AttributeSet), as a b_2; null when no percent attribute is set. */
    public static b_2 a(Context context, AttributeSet attrs) {
        PercentLayoutHelper.PercentLayoutInfo info = getPercentLayoutInfo(context, attrs);
        if (info == null) {
            return null;
        }
        b_2 result = new b_2();
        result.widthPercent = info.widthPercent;
        result.heightPercent = info.heightPercent;
        result.leftMarginPercent = info.leftMarginPercent;
        result.topMarginPercent = info.topMarginPercent;
        result.rightMarginPercent = info.rightMarginPercent;
        result.bottomMarginPercent = info.bottomMarginPercent;
        result.startMarginPercent = info.startMarginPercent;
        result.endMarginPercent = info.endMarginPercent;
        result.aspectRatio = info.aspectRatio;
        return result;
    }

    /** = fetchWidthAndHeight(params, array, widthAttr, heightAttr) */
    public static void a(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        fetchWidthAndHeight(params, array, widthAttr, heightAttr);
    }
}
