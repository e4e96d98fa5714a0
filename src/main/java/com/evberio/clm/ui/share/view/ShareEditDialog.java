/*
 * Dialog with a text field for share content and a counter showing the current length against 140,
 * built on CustomDialog's custom view and title support. setupView runs before the base onCreate,
 * so the custom view, title gravity and text watcher are already in place when the base code runs.
 */
package com.evberio.clm.ui.share.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.ui.dialog.CustomDialog;

public class ShareEditDialog extends CustomDialog {

    private static final int MAX_LEN = 140;
    private EditText mShareContentEditView;
    private TextView mShareContentCount;

    public ShareEditDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupView();
        super.onCreate(savedInstanceState);
    }

    private void setupView() {
        setCustomView(R.layout.dialog_share);
        mShareContentEditView = (EditText) getCustomView().findViewById(R.id.share_et);
        mShareContentCount = (TextView) getCustomView().findViewById(R.id.share_tv);
        setTitleGravity(Gravity.LEFT_CENTER_VERTICAL);
        mShareContentEditView.addTextChangedListener(mInputWatcher);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Passes the title text through SpannedUtils with a fixed suffix string and the color
        // "#909090"; title must be non-null because toString is called on it.
        super.setTitle(SpannedUtils.convertHtmlSpannedSuffix(title.toString(), "\u5206\u4eab\u7ed9:", "#909090"));
    }

    public String getInputContent() {
        return mShareContentEditView.getText().toString();
    }

    private TextWatcher mInputWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed after every edit from the field's full length, so typing 12 characters
            // shows "12/140".
            mShareContentCount.setText(StringUtil.format("%d/%d", mShareContentEditView.getText().length(), MAX_LEN));
        }
    };
}
