/*
 * Serializable group member, where role "O" marks the creator and "M" an ordinary member.
 */
package com.evberio.clm.service.group.entity;

import java.io.Serializable;

public class GroupMember implements Serializable {

	private static final long serialVersionUID = -6396209715177520964L;

	public static final String GROUP_MEMBER_ORDINARY = "M";
	public static final String GROUP_MEMBER_CREATE = "O";

	public long   memberId;
	public String memberName;
	public String  photoPath;
	public String memberDepartment;
	public String role;

	public boolean isCreate() {
		return GROUP_MEMBER_CREATE.equals(role);
	}

	/**
	 * Equality uses memberId only, so GroupBean's list lookups and removals find a member by ID
	 * even through a different instance.
	 */
	public boolean equals(Object object) {
		boolean equals;
		if (object instanceof GroupMember) {
			GroupMember other = (GroupMember) object;
			equals = other.memberId == this.memberId;
		} else {
			equals = super.equals(object);
		}
		return equals;
	}

}
