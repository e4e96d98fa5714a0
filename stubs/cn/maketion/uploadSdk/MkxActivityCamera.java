/**
 * Stand-in for the Maketion card-scan SDK's camera screen (the vendor SDK is not served by any
 * registry here), built in code. This host has no camera, so no card photo is taken or
 * uploaded; the screen says so and can be closed.
 */
package cn.maketion.uploadSdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MkxActivityCamera extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView hint = new TextView(this);
        hint.setText("拍摄名片：没有可用的相机");
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(hint);

        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setPadding(0, padding, 0, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
