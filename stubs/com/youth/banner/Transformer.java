/** Stand-in for the Banner library fork (com.youth.banner, not served by any registry here): the page animations by name. */
package com.youth.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.youth.banner.transformer.DefaultTransformer;
import com.youth.banner.transformer.TabletTransformer;

public class Transformer {
    public static Class<? extends PageTransformer> Default = DefaultTransformer.class;
    public static Class<? extends PageTransformer> Tablet = TabletTransformer.class;
}
