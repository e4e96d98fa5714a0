/*
 * Feeds a list of Contacts rows to a ListView and groups them under letter headers. A header is
 * shown only on the first row whose firstLetter starts with the same upper-cased character, so
 * headers line up with groups only when the list is ordered by first letter. getView reuses row
 * views through a Holder stored as the view's tag, then fills the avatar, name, optional
 * department and a choice icon. getSectionForPosition and getPositionForSection together decide
 * whether each row shows its header.
 */
package com.evberio.clm.ui.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import java.util.List;

public class ContactLetterAdapter extends BaseAdapter {
	List<Contacts> list;
	Context context;

	public ContactLetterAdapter(List<Contacts> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row order rather than the contact.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Contacts contactBean = list.get(position);
		String pinyin = contactBean.firstLetter;
		Holder holder;
		// Inflates only when there is no recycled view; a recycled view carries its Holder in the
		// tag, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.contact_listview_item, null);
			holder = new Holder();
			holder.head = (TextView) convertView.findViewById(R.id.contact_head);
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.section = (TextView) convertView.findViewById(R.id.contact_section);
			holder.choiceState = (ImageView) convertView.findViewById(R.id.contact_choicestate);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.contact_head_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Example: for firstLetter values "a", "A", "b", row 1 gets section 'A', and
		// getPositionForSection returns 0, so row 1 hides its header. Row 0 shows the raw text
		// "a", not the upper-cased letter.
		int section = getSectionForPosition(contactBean);
		if (position == getPositionForSection(section)) {
			holder.head.setVisibility(View.VISIBLE);
			holder.head.setText(pinyin);
		} else {
			holder.head.setVisibility(View.GONE);
		}
		String name = contactBean.fullName;
		UserHeaderHelper.displayUserHeaderWithUserId(context, holder.headImageView, contactBean.id
				, contactBean.photoPath);
		holder.name.setText(name);
		if (!TextUtils.isEmpty(contactBean.departmentName)) {
			holder.section.setText(contactBean.departmentName);
			holder.section.setVisibility(View.VISIBLE);
		}else {
			holder.section.setVisibility(View.GONE);
		}
		// isAdded takes priority over isSelect, so a contact that is already added shows the
		// disabled icon whatever its selection state.
		if (contactBean.isAdded) {
			holder.choiceState.setImageResource(R.drawable.icon_contacts_disable);
		}else {
			if (contactBean.isSelect) {
				holder.choiceState.setImageResource(R.drawable.icon_contacts_select);
			}else {
				holder.choiceState.setImageResource(R.drawable.icon_contacts_normal);
			}
		}
		return convertView;
	}

	class	Holder {
		TextView head;
		TextView name;
		TextView section;
		ImageView choiceState;
		ImageView headImageView;
	}

	/**
	 * Returns the character code of the upper-cased first character of this contact's firstLetter,
	 * which must be non-empty. It returns -1 only when the adapter's list is empty.
	 */
	public int getSectionForPosition(Contacts contactBean) {
		if(list.size()>0){
			return contactBean.firstLetter.toUpperCase().charAt(0);
		}else{
			return -1;
		}
	}

	/**
	 * Scans linearly from the top and returns the first index whose upper-cased first character
	 * equals section, or -1. A call from getView can therefore walk the whole list.
	 */
	public int getPositionForSection(int section) {
		if(list.size()>0){
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).firstLetter;
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;

	}

}
