/*
 * Serializable group record whose member list and memberCount change together: each add or remove
 * method resets memberCount to the list size. Type, ownership and membership are one-letter or
 * digit strings, read through the is-checks against the constants. Member lookups and removals go
 * through GroupMember.equals, so they match by memberId, not by object identity.
 */
package com.evberio.clm.service.group.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupBean implements Serializable {

	public static final String TYPE_PRIVATE = "P";
	public static final String TYPE_OPEN    = "O";
	public static final String YES_OWNED    = "1";
	public static final String NOT_OWNED    = "0";
	public int    groupId;
	public long   ownerId;
	public String logoURL;
	public String name;
	public String type;
	public String about;
	public String isMember;
	public int threadCount;
	public int groupCount;
	public int memberCount;
	public String owned;
	public String createDate;

	public List<GroupMember> members;

	public GroupBean() {
		members = new ArrayList<GroupMember>();
	}

	/**
	 * Builds a group for its creator: private type, marked owned, with the empty member list from
	 * the no-argument constructor.
	 */
	public GroupBean(long ownerId) {
		this();
		this.type = TYPE_PRIVATE;
		this.ownerId = ownerId;
		this.owned = YES_OWNED;
	}

	/**
	 * Null or empty input leaves both the list and the count unchanged; duplicates are appended
	 * without any check.
	 */
	public void addMemberList(List<GroupMember> members) {
		if (members != null && !members.isEmpty()) {
			this.members.addAll(members);
			this.memberCount = this.members.size();
		}
	}

	/**
	 * The index must lie from 0 to the current size, otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public void addMember(int index, GroupMember member) {
		this.members.add(index, member);
		this.memberCount = this.members.size();
	}

	public void addMember(GroupMember member) {
		this.members.add(member);
		this.memberCount = this.members.size();
	}

	public void removeMemberList(List<GroupMember> mebers) {
		this.members.removeAll(mebers);
		this.memberCount = this.members.size();
	}

	/**
	 * Removes only the first member whose memberId matches.
	 */
	public void removeMember(GroupMember member) {
		this.members.remove(member);
		this.memberCount = this.members.size();
	}

	public int indexForMember(GroupMember member) {
		return member == null ? -1 : this.members.indexOf(member);
	}

	/**
	 * Out-of-range indexes, such as the -1 from indexForMember, give null instead of throwing.
	 */
	public GroupMember getGroupMember(int index) {
		return (index >= 0 && index < members.size()) ? members.get(index) : null;
	}

	public int getMemberCount() {
		return this.memberCount;
	}

	public boolean isOwned() {
		return YES_OWNED.equals(owned);
	}

	public boolean isOpenType() {
		return TYPE_OPEN.equals(type);
	}

	public boolean isPrivateType() {
		return TYPE_PRIVATE.equals(type);
	}

	public boolean isMember() {
		return "1".equals(isMember);
	}

	/**
	 * Two groups are equal when their groupId matches, whatever their other fields hold.
	 */
	public boolean equals(Object object) {
		boolean equals;
		if (object instanceof GroupBean) {
			GroupBean other = (GroupBean) object;
			equals = other.groupId == this.groupId;
		} else {
			equals = super.equals(object);
		}
		return equals;
	}

}
