/**
 * Stand-in for the obfuscated support-percent layout params interface (the name is not in
 * percent:28.0.0): the served PercentLayoutHelper.PercentLayoutParams, returning a b_2.
 */
package android.support.percent;

public interface c_2 extends PercentLayoutHelper.PercentLayoutParams {

    @Override
    b_2 getPercentLayoutInfo();
}
