/**
 * Stand-in for the obfuscated support-percent layout info (the name is not in percent:28.0.0):
 * the served PercentLayoutHelper.PercentLayoutInfo.
 */
package android.support.percent;

public class b_2 extends PercentLayoutHelper.PercentLayoutInfo {

    public b_2() {
        super();
    }
}
