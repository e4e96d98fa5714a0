/**
 * Stand-in for MuPDF's document viewer activity (MuPDF and its native renderer are not served
 * by any registry here), built in code. No page is rendered: it shows the document it was
 * opened with (the file name from the Intent's data, the chapter name, the page to resume at)
 * and whether that file is there.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String path = uri == null ? null : uri.getPath();
        String fileName = path == null ? "" : new File(path).getName();
        String chapterName = intent.getStringExtra("chapter_name");
        int lastPage = intent.getIntExtra("lastpage", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        if (chapterName != null) {
            root.addView(line(chapterName, 18));
        }
        root.addView(line("文档：" + fileName, 15));
        if (path != null && !new File(path).exists()) {
            root.addView(line("文件不存在", 15));
        } else {
            root.addView(line("上次阅读到第 " + (lastPage + 1) + " 页", 15));
        }
        TextView close = line("关闭", 16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    private TextView line(String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }
}
