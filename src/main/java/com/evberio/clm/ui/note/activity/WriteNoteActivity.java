/*
 * Lets the user type a note of up to 250 characters for a course chapter and submit it from the
 * title bar's right menu. Course id, chapter id, origin type and play time come from intent
 * extras: course id and origin type build NoteUtils, and the other two are passed to createNote on
 * submit. A NoteWriteWatcher tracks the text for the submit view and the counter, an input filter
 * blocks emoji-range characters, and the response callback dismisses the loading dialog and then
 * either finishes with a success toast or shows the error message.
 */
package com.evberio.clm.ui.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.note.NoteUtils;
import com.evberio.clm.ui.note.NoteWriteWatcher;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 写笔记界面
 */
public class WriteNoteActivity extends BaseStyleActivity {
	
	public static final String ACTION_CREATE_NOTE = "create_note" ;
	
	private long mNoteCourseId, mNoteChapterId ;
	private String mOriginType ;
	private int mPlayTime ;
	
	private EditText mEditNote ;
	private TextView mTvCount ;
	private View mSubmitView ;
	
	private NoteUtils mNoteUtils ;
	private LoadingDialog mLoadingDialog ; 

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		
		// Must run before initData, because NoteUtils is built from the course id and origin type
		// read here.
		extractIntent();
		
		setDisplayRightMenu(true);
		setTitleBarTitle(R.string.write_note_title);
		getTitleBarLayout().setRightMenuText(R.string.submit);
		
		initData();
		setupView();
		setupListener();
	}
	
	private void initData() {
		mNoteUtils = new NoteUtils(mNoteCourseId, mOriginType);
	}

	private void extractIntent() {
		Intent intent = getIntent();
		mNoteCourseId = intent.getLongExtra("courseId", 0);
		mNoteChapterId = intent.getLongExtra("chapterId", 0);
		mOriginType = intent.getStringExtra("originType");
		mPlayTime = intent.getIntExtra("playTime", 0);
	}
	
	private void setupView() {
		setContentView(R.layout.activity_write_note_layout);
		mTvCount = (TextView) findViewById(R.id.tv_write_note_count);
		mEditNote = (EditText) findViewById(R.id.et_write_note);
		
		mLoadingDialog = new LoadingDialog(this);
		mSubmitView = getTitleBarLayout().getRightMenuView();
		// Submit starts disabled, and the same view is handed to NoteWriteWatcher in
		// setupListener.
		mSubmitView.setEnabled(false);
		
		// emojiFilters is an instance field that is already initialised when onInitView runs, so
		// it can be applied here.
		mEditNote.setFilters(emojiFilters);
	}

	private void setupListener() {
		NoteWriteWatcher noteWriteWatcher = new NoteWriteWatcher(this, mSubmitView, 250) {
			@Override
			protected void onWriteLength(int length) {
				super.onWriteLength(length);
				// For example, 37 typed characters show "37/250". The 250 matches the LengthFilter
				// limit.
				mTvCount.setText(StringUtil.format("%d/%d", length, 250));
			}
		} ;
		mEditNote.addTextChangedListener(noteWriteWatcher);
	}
	
	/*
	 * 提交笔记
	 */ 
	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		
		String content = mEditNote.getText().toString() ;
		// Only zero-length text is rejected; text made only of spaces still passes to saveNote.
		if(TextUtils.isEmpty(content)) {
			ToastUtil.showCustomToast(this, R.string.note_input_not_content) ;
			return ;
		}else {
			saveNote(content) ;
		}
		
	}
	
	private void saveNote(String content) {
		// The dialog is dismissed in onRequestFinish, which runs for both success and failure.
		mLoadingDialog.show();
		mNoteUtils.createNote(mNoteChapterId, content, mPlayTime, mCreateResponse);
	}
	
	private ResponseCallback<Void> mCreateResponse = new ResponseCallback<Void>() {

		@Override
		public void onRequestFinish() {
			mLoadingDialog.dismiss();
		}

		@Override
		public void onSuccess(Response<Void> result) {
			ToastUtil.showCustomToast(WriteNoteActivity.this, R.string.note_create_success);
			finish();
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			ToastUtil.showCustomToast(WriteNoteActivity.this, errorMsg) ;
		}
	};
	
	private static InputFilter emojiFilter = new InputFilter() {
		// Matches surrogate pairs for U+1F000 to U+1F7FF and the BMP block U+2600 to U+27FF.
		Pattern emoji = Pattern.compile(
	            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
	            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		
		@Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // If any match is found anywhere in the inserted text, the whole insertion is replaced
            // with nothing. Returning null keeps the input as typed. For example, pasting "hi"
            // followed by a sun symbol inserts nothing at all.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };
    
    /** 过滤emoji */
    public InputFilter[] emojiFilters = { emojiFilter,
            new InputFilter.LengthFilter(250) };

}
