/*
 * Sorts ContactBean by firstLetter: equal letters tie, "@" goes before and "#" after all other
 * letters, and the rest follow String.compareTo.
 */
package com.evberio.util;

import com.evberio.clm.dto.ContactBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactBean> {

	@Override
	public int compare(ContactBean o1, ContactBean o2) {
		if (o1.firstLetter.equals(o2.firstLetter)) {
			return 0;
		} else if (o1.firstLetter.equals("@") || o2.firstLetter.equals("#")) {
			return -1;
		} else if (o1.firstLetter.equals("#") || o2.firstLetter.equals("@")) {
			return 1;
		} else {
			return o1.firstLetter.compareTo(o2.firstLetter);
		}
	}
}
