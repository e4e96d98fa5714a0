/*
 * Binds NoteBean entries to NoteItemView rows on top of CommonAdapter. onCreateView builds the row
 * view through NoteItemViewHelper and wraps it in a NoteHolder. onBindView then casts the holder
 * back and hands the bean to the same helper to fill in.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.note.view.NoteItemView;
import com.evberio.clm.ui.note.view.NoteItemViewHelper;

import java.util.List;

public class NoteListAdapter extends CommonAdapter<NoteBean> {
	public NoteListAdapter(Context context, List<NoteBean> list) {
		super(context, list);
	}

	@Override
	protected void onBindView(int position, ViewHolder baseHolder, NoteBean bean) {
		// A null bean leaves the row as it is, keeping whatever a recycled view showed before.
		if(bean != null){
			NoteHolder holder = (NoteHolder) baseHolder;
			NoteItemViewHelper.setNoteViewDetails(holder.noteItemView, bean);
		}
	}

	@Override
	protected NoteHolder onCreateView(int position, ViewGroup parent) {
		return new NoteHolder(NoteItemViewHelper.createNoteItemView(getContext()));
	}

	// ---------------------------------------------------------------------
	// 内部代码

	class NoteHolder extends ViewHolder {
		public NoteHolder(View itemView) {
			super(itemView);
			// The cast requires the row view to be a NoteItemView, which onCreateView guarantees.
			noteItemView = (NoteItemView) itemView;
		}

		NoteItemView noteItemView;
	}

}
