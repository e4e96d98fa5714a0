/*
 * Static helpers shared by the learning-group screens, keeping no state of their own. Counts are
 * shown in red by wrapping the number as an HTML fragment, putting it into a string resource and
 * parsing the result with Html.fromHtml. Contacts and the logged-in user are turned into
 * GroupMember objects and id lists; addContactToGroup combines convertGroupMembers with
 * createSelfMember. Topic rows are decorated through a tag icon (hasPic and hasCourse feed
 * getTopicTitleRightIconId, which feeds getTopicTitleRightIcon), up to three thumbnails, the first
 * praiser, the praise icon and the poster's photo.
 */
package com.evberio.clm.ui.learninggroup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class LearningGroupHelper {

	/**
	 * The private constructor blocks instantiation, since every member is static.
	 */
	private LearningGroupHelper() {
	}

	/**
	 * 设置群人数
	 * 
	 * @param context
	 * @param textView
	 * @param number
	 */
	public static void setGroupMemberCount(Context context, TextView textView, int number) {
		// The number becomes a colored HTML fragment, is inserted into the format string, and is
		// then parsed so the count appears in red inside the plain text.
		String resStr = context.getResources().getString(R.string.study_group_member_count,
				SpannedUtils.convertHtmStringNoPrefixSuffix("#FF3333", number));
		textView.setText(Html.fromHtml(resStr));
	}

	/**
	 * 设置可选数据 [ 已选择n /可选n ]
	 * 
	 * @param context
	 * @param textView
	 * @param canNumber
	 */
	public static void setGroupCanNumberText(Context context, TextView textView, int canNumber) {
		String resStr = context.getResources().getString(R.string.study_create_canmember,
				SpannedUtils.convertHtmStringNoPrefixSuffix("#FF3333", canNumber));
		textView.setText(Html.fromHtml(resStr));
	}

	/**
	 * 获得创建者对象
	 * 
	 * @return
	 */
	public static GroupMember createSelfMember() {
		// The logged-in user is read through the global app context and used without a null check,
		// so a user must be logged in.
		User user = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance().get());
		GroupMember member = new GroupMember();
		member.memberId = user.getUserId();
		member.memberName = user.getFullName();
		member.photoPath = user.getPhotoPath();
		return member;
	}

	/**
	 * 将联系人转换为群成员，并添加到群资料中
	 * 
	 * @param groupDetailBean
	 * @param contactBeans
	 */
	public static void addContactToGroup(GroupBean groupDetailBean, List<Contacts> contactBeans) {
		// Selected contacts are appended first; the current user is then looked up so that the
		// group always ends up containing them.
		List<GroupMember> list = convertGroupMembers(contactBeans);
		groupDetailBean.addMemberList(list);

		GroupMember member = createSelfMember();
		// An index of -1 means the current user is not yet in the member list, so a fresh member
		// built from the login data is added.
		int memberIndex = groupDetailBean.indexForMember(member);
		if (memberIndex == -1) {// 群主没有自己，需加入到群
			// An owner gets role "O" and is inserted at position 0 to head the list; a non-owner
			// is appended at the end with its role left unset.
			if (groupDetailBean.isOwned()) {
				member.role = "O";
				// 将群主置身群首位
				groupDetailBean.addMember(0, member);
			} else {
				groupDetailBean.addMember(member);
			}
		} else {
			// The instance already held by the group is fetched so that the role change and the
			// move apply to that object rather than to the fresh copy.
			member = groupDetailBean.getGroupMember(memberIndex);
			if (groupDetailBean.isOwned()) {
				member.role = "O";
				// 将群主置身群首位
				groupDetailBean.removeMember(member);
				groupDetailBean.addMember(0, member);
			}
		}
	}

	/**
	 * Only id, full name and photo path are copied for each contact; a null list gives an empty
	 * list rather than null.
	 */
	public static List<GroupMember> convertGroupMembers(List<Contacts> contact) {
		List<GroupMember> list = new ArrayList<GroupMember>();
		if (contact != null) {
			for (Contacts userbean : contact) {
				GroupMember m = new GroupMember();
				m.memberId = userbean.id;
				m.memberName = userbean.fullName;
				m.photoPath = userbean.photoPath;
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * The input list must not be null, and order is kept; the result is the member id list that
	 * commitCreate and commitModify send.
	 */
	public static List<Long> objectsToIds(List<GroupMember> members) {
		List<Long> ids = new ArrayList<Long>();
		for (GroupMember groupMember : members) {
			ids.add(groupMember.memberId);
		}
		return ids;
	}

	/**
	 * Returns null when the topic has neither images nor courses. Bounds are set here because a
	 * drawable with default empty bounds draws nothing.
	 */
	public static Drawable getTopicTitleRightIcon(Context context,
			TopicBean topic) {
		Drawable iconDrawable = null;
		Resources res = context.getResources();
		int iconId = getTopicTitleRightIconId(topic);
		// An id of 0 is the "no tag" answer from getTopicTitleRightIconId.
		if (iconId > 0) {
			iconDrawable = res.getDrawable(iconId);
			if (iconDrawable != null) {
				// 图片加课程标签宽53高24，其余宽高均为24
				if (iconId == R.drawable.icon_topic_piccourse_tag) {
					iconDrawable.setBounds(0, 0, 53, 24);
				} else {
					iconDrawable.setBounds(0, 0, 24, 24);
				}
			}
		}

		return iconDrawable;
	}

	/**
	 * 获得话题标题右侧icon资源id
	 * 
	 * @param topic
	 * @return
	 */
	public static int getTopicTitleRightIconId(TopicBean topic) {
		// Example: one image and no course gives the picture tag; one image and one course gives
		// the combined picture-course tag; neither gives 0.
		boolean hasPic = hasPic(topic);
		boolean hasCourse = hasCourse(topic);

		if (hasPic) {
			if (hasCourse) {// 有图,有课程
				return R.drawable.icon_topic_piccourse_tag;
			} else {// 只有图
				return R.drawable.icon_topic_pic_tag;
			}
		} else {
			if (hasCourse) {// 只有课程
				return R.drawable.icon_topic_course_tag;
			} else {
				return 0;
			}
		}
	}

	/**
	 * 话题是否有图片
	 * 
	 * @param topic
	 * @return
	 */
	public static boolean hasPic(TopicBean topic) {
		List<String> imageArr = topic.images;
		// A null list and an empty list both count as having no picture.
		return imageArr != null && imageArr.size() > 0;
	}

	/**
	 * 话题是否有课程
	 * 
	 * @param topic
	 * @return
	 */
	public static boolean hasCourse(TopicBean topic) {
		List<CourseGroup> courseArr = topic.course;
		// As with images, a null or empty course list means no course.
		return (courseArr != null && courseArr.size() > 0);
	}

	/**
	 * 设置话题图片
	 * 
	 * @param viewGroup
	 *            显示容器
	 * @param topic
	 *            话题数据
	 * @param countView
	 *            图片数量
	 */
	public static void setTopicImages(final Context context, ViewGroup viewGroup, TopicBean topic, TextView countView) {
		// The thumbnail list must not be null. Thumbnails are displayed, but a click opens the
		// full images list at the same index, so the two lists are expected to line up. Example:
		// five thumbnails show three slots plus a counter reading 5; two thumbnails fill slots 0
		// and 1, hide slot 2 and hide the counter.
		List<String> thumbnail = topic.thumbnailImages;

		final List<String> imageArr = topic.images;
		int size = thumbnail.size();
		int imageCount;
		if (size >= 3) {
			imageCount = 3;
			if (countView != null) {// 图片数量达到3张时显示图片总数
				countView.setVisibility(View.VISIBLE);
				countView.setText(context.getString(R.string.pic_count, size));
			}
		} else {
			imageCount = size;
			if (countView != null) {
				countView.setVisibility(View.GONE);
			}
		}

		// Exactly three child slots are visited, so the container is expected to have at least
		// three children.
		for (int i = 0; i < 3; i++) {
			// The index is copied into a final local so the click listener can capture it.
			final int pos = i;
			View view = viewGroup.getChildAt(i);
			if (i >= imageCount) {
				// INVISIBLE rather than GONE keeps the slot's space, so the shown thumbnails stay
				// in their positions.
				view.setVisibility(View.INVISIBLE);
			} else if (view instanceof ImageView) {
				view.setVisibility(View.VISIBLE);
				ImageLoaderUtlis.displayImage(context, thumbnail.get(i), (ImageView) view);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cast requires topic.images to be an ArrayList.
						NavigationUtils.startPhotoBrowseActivity(context, true, (ArrayList<String>) imageArr, pos);
					}
				});
			} else {
				view.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 获得第一个赞
	 * 
	 * @param topic
	 * @return
	 */
	public static TopicBean.PraiseUser getFirstTopicPraiseUser(TopicBean topic) {
		// Both a null topic and a missing or empty praiser list give a placeholder with id -1 and
		// an empty name, so callers never receive null.
		if (topic == null) {
			return TopicBean.PraiseUser.createPraiseUser(-1, "");
		} else {
			List<TopicBean.PraiseUser> praiseUsers = topic.lastPraiser;
			if (praiseUsers == null || praiseUsers.size() <= 0) {
				return TopicBean.PraiseUser.createPraiseUser(-1, "");
			} else {
				return praiseUsers.get(0);
			}
		}
	}

	/**
	 * 获得点赞状态图标
	 * 
	 * @param isProised
	 * @return
	 */
	public static int getPraiseStatusIcon(boolean isProised) {
		return isProised ? R.drawable.icon_praise_yes : R.drawable.icon_praise_no;
	}

	/**
	 * 设置话题用户头像
	 * 
	 * @param context
	 * @param imageView
	 * @param userId
	 * @param photoPath
	 */
	public static void setTopicUserPhoto(Context context, ImageView imageView, long userId, String photoPath) {

		UserHeaderHelper.displayUserHeaderWithUserId(context, imageView, userId, photoPath);
	}

}
