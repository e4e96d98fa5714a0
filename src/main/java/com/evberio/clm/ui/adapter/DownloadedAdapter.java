/*
 * Backs an expandable list of downloaded course content, where each group is a map holding a
 * "name" title, an "ischeck" string flag ("true"/"false") and a "down" list of Download chapters.
 * In normal mode, tapping a chapter opens a PDF viewer, an exam screen or a video screen, chosen
 * by the play URL's extension. Long presses delete a chapter or a whole course after a
 * confirmation dialog. In multi-select mode, checkboxes keep the chapter flags and group flags
 * consistent and report the selection to the hosting activity, which must then be a
 * DownloadElectActivity; delecte() acts on those flags. Every data change is redrawn through
 * refresh().
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.Download;
import com.evberio.clm.ui.CourseVideoActivity;
import com.evberio.clm.ui.DownloadElectActivity;
import com.evberio.clm.ui.ExamActivity;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatusDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadedAdapter extends BaseExpandableListAdapter {
	private ExpandableListView listview;
	private Activity activity;
	/**
	 * Group data set through setdownloaded; while null the adapter reports no groups. Each map
	 * must hold "down" as a List<Download>, and in select mode "ischeck" as a String, or the casts
	 * and equals calls below throw.
	 */
	private ArrayList<HashMap<String, Object>> downloaded = null;
	private Intent intent;
	/**
	 * Switches between checkbox rendering and the normal tap and long-press behaviour; a change
	 * shows only once the rows are bound again, for example after refresh().
	 */
	private boolean iselect = false;

	public DownloadedAdapter(Activity activity, ExpandableListView listview) {
		super();
		this.activity = activity;
		this.listview = listview;
	}

	public void setdownloaded(ArrayList<HashMap<String, Object>> downloaded) {
		this.downloaded = downloaded;
	}

	public void setisselect(boolean iselect) {
		this.iselect = iselect;
	}

	public void refresh() {
		// Posting a message instead of calling notifyDataSetChanged directly defers the rebuild
		// until the current click callback has returned.
		handler.sendMessage(new Message());
	}

	@Override
	public Download getChild(int groupPosition, int childPosition) {
		// Reads the chapter straight from the group's "down" list, so positions must match the
		// list as it is now.
		return ((List<Download>) (downloaded.get(groupPosition).get("down"))).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.downloaded_item, null);
		}
		// A new holder is built and the views looked up on every bind; nothing is cached on the
		// recycled row.
		final childviewhold holder = new childviewhold();
		holder.titleView = (TextView) convertView.findViewById(R.id.texttiele);
		holder.textlien = (TextView) convertView.findViewById(R.id.downedlien);
		holder.imgdown = (ImageView) convertView.findViewById(R.id.imgdown);
		holder.imagchildline = (ImageView) convertView.findViewById(R.id.childline);
		holder.imageView = (ImageView) convertView.findViewById(R.id.imagdown);

		final int grop = groupPosition;
		final int child = childPosition;
		// 隐藏子列表之间的线
		if (childPosition == 0) {
			holder.imagchildline.setVisibility(View.GONE);
		} else {
			holder.imagchildline.setVisibility(View.VISIBLE);
		}

		holder.imageView = (ImageView) convertView.findViewById(R.id.imagdown);
		// The chapter is captured here, so the click and long-press listeners below act on this
		// object even if positions later shift.
		final Download download = ((List<Download>) (downloaded.get(groupPosition).get("down")))
				.get(childPosition);
		String title = download.getChaptername();
		holder.titleView.setText(title);
		// 设置文档和考试的图片显示
		if ("exam".equalsIgnoreCase(download.contentType)) {
			holder.imageView.setImageResource(R.drawable.download_exam);
		} else {
			holder.imageView.setImageResource(R.drawable.bofan);
		}

		if (iselect) {
			// 多选模式
			holder.textlien.setVisibility(View.VISIBLE);
			holder.imgdown.setVisibility(View.VISIBLE);
			boolean check = download.isIscheck();
			if (check) {
				holder.imgdown.setImageResource(R.drawable.duoxuan1);
			} else {
				holder.imgdown.setImageResource(R.drawable.duoxuan);
			}

			// Toggles this chapter, then recomputes the group flag: "true" only when every chapter
			// in the group is checked. For example, a group with 3 chapters and 2 checked gets
			// "false". The activity receives the new selection before the redraw.
			holder.imgdown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					List<Download> downloadlist = (List<Download>) (downloaded.get(grop).get("down"));
					Download downs = downloadlist.get(child);
					boolean ischeck = downs.isIscheck();
					if (ischeck) {
						downs.setIscheck(false);

					} else {
						downs.setIscheck(true);

					}
					boolean isquselec = true;
					for (int i = 0; i < downloadlist.size(); i++) {
						boolean check = downloadlist.get(i).isIscheck();
						if (!check) {
							isquselec = false;
						}
					}
					if (isquselec) {
						downloaded.get(grop).put("ischeck", "true");
					} else {
						downloaded.get(grop).put("ischeck", "false");
					}

					((DownloadElectActivity) activity).refreshDeleteBtn(downloaded);
					refresh();
				}
			});

		} else {
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Lower-casing makes the extension test case-insensitive, so "A.PDF" also goes
					// to the PDF viewer.
					String playurl = download.getPlayUrl().toString().toLowerCase();
					// A history entry for the course is recorded before the screen opens,
					// whichever branch follows.
					CourseManager.getInstance().createHistory(null, download.getCourse(), 0);
					if (playurl.endsWith(".pdf")) {
						// The viewer gets a file: URI built from the local path that
						// DownloadManager maps the play URL to.
						Uri uri = Uri.parse("file:"
								+ DownloadManager.getInstance()
										.getFileSdFile(download.getPlayUrl()).getPath());
						Intent intent = new Intent(activity, MuPDFActivity.class);
						intent.setAction(Intent.ACTION_VIEW);
						intent.putExtra("chapter_name", download.getChaptername());
						intent.putExtra("course_id", download.getCourseId());
						intent.putExtra("originType", download.getOriginType());
						intent.putExtra("chapter_id", download.getChapterId());
						intent.putExtra("is_downloaded", "downloaded");
						// The last read page is passed only when the download carries its chapter.
						if (null != download.getChapter()) {
							intent.putExtra("lastpage", download.getChapter().getLastPosition());
						}
						intent.setData(uri);
						activity.startActivity(intent);
					} else if (playurl.endsWith(".txt")) {// 考试
						String filePath = DownloadManager.getInstance()
								.getFileSdFile(download.getPlayUrl()).getPath();

						// This assigns the intent field, not a local; the later put of
						// "is_downloaded" replaces the earlier value, so the extra ends up as
						// "downloaded".
						intent = new Intent(activity, ExamActivity.class);
						intent.putExtra("is_downloaded", "is_downloaded");
						intent.putExtra("file_path", filePath);
						intent.putExtra("url", download.getPlayUrl());
						intent.putExtra("course_id", download.getCourseId());
						intent.putExtra("originType", download.getOriginType());
						intent.putExtra("chapter_id", download.getChapterId());
						intent.putExtra("is_downloaded", "downloaded");
						activity.startActivity(intent);
					} else {// 视频
						intent = new Intent(activity, CourseVideoActivity.class);
						intent.putExtra("course_title", download.getCoursename());
						intent.putExtra("course_id", download.getCourseId());
						intent.putExtra("originType", download.getOriginType());
						intent.putExtra("chapter_id", download.getChapterId());
						intent.putExtra("is_downloaded", "downloaded");
						activity.startActivity(intent);
					}
				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final MyDialog mDialog = new MyDialog(activity);
					mDialog.show();
					mDialog.setTitle("提示");
					mDialog.setContent("确定要删除该章节");
					// The button set through setCancelBtn performs the deletion; the one set
					// through setOKBtn only dismisses the dialog.
					mDialog.setCancelBtn("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The local file goes first, then the status record; a failing record
							// delete is only logged, so the chapter still leaves the list.
							DownloadManager.getInstance().deleteLocalCache(download.getPlayUrl());
							try {
								DownloadStatusDao.getInstance().deleteById(download.getId());
							} catch (Exception e) {
								e.printStackTrace();
							}

							List<Download> down = (List<Download>) (downloaded.get(grop).get("down"));
							down.remove(download);

							// Removing the last chapter also removes its group, so no empty course
							// header remains.
							if (down.size() <= 0) {
								downloaded.remove(downloaded.get(grop));
							}
							refresh();
							mDialog.dismiss();
						}
					});
					mDialog.setOKBtn("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.setMyDialogWidth();
					// Returning true reports the long press as handled.
					return true;
				}
			});
		}

		return convertView;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.downloaded_list_item, null);
		}
		final int groupsign = groupPosition;
		final groupviewhold holder = new groupviewhold();
		holder.titleView = (TextView) convertView.findViewById(R.id.texttiele);
		holder.textline = (TextView) convertView.findViewById(R.id.downinglien);
		holder.downimg = (ImageView) convertView.findViewById(R.id.imgdowns);
		holder.imgsuola = (ImageView) convertView.findViewById(R.id.imglasuo);
		holder.imgline = (ImageView) convertView.findViewById(R.id.imagline);
		holder.relative = (RelativeLayout) convertView.findViewById(R.id.downedrelative);
		String title = (String) downloaded.get(groupPosition).get("name");
		holder.titleView.setText(title);

		// Expanded groups show the open arrow, the divider and a grey title (144,144,144).
		// Collapsed groups use a darker title (51,51,51) and hide the divider with INVISIBLE,
		// which keeps its space in the layout.
		if (isExpanded) {
			holder.imgsuola.setImageResource(R.drawable.downla);

			holder.imgline.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(Color.rgb(144, 144, 144));

		} else {
			holder.imgsuola.setImageResource(R.drawable.downsuo);

			holder.imgline.setVisibility(View.INVISIBLE);
			holder.titleView.setTextColor(Color.rgb(51, 51, 51));
		}

		if (iselect) {
			holder.textline.setVisibility(View.VISIBLE);
			holder.downimg.setVisibility(View.VISIBLE);
			boolean ischeck = downloaded.get(groupPosition).get("ischeck").equals("true") ? true
					: false;
			// 绑定到大组名称前面的选择框
			if (ischeck) {
				holder.downimg.setImageResource(R.drawable.duoxuan1);
			} else {
				holder.downimg.setImageResource(R.drawable.duoxuan);
			}

			// ischeck holds the flag read before the toggle. An old "true" clears every chapter,
			// and anything else checks them all, so the group flag and its chapters always end up
			// equal.
			holder.downimg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String ischeck = (String) downloaded.get(groupsign).get("ischeck");
					List<Download> down = (List<Download>) downloaded.get(groupsign).get("down");
					if (ischeck.equals("true")) {
						downloaded.get(groupsign).put("ischeck", "false");
					} else {
						downloaded.get(groupsign).put("ischeck", "true");
					}

					for (int i = 0; i < down.size(); i++) {

						if (ischeck.equals("true")) {
							down.get(i).setIscheck(false);
						} else {
							down.get(i).setIscheck(true);
						}
					}
					refresh();
				}
			});

			// Runs on every group bind in select mode: queren1(false) when every group is flagged
			// "true", otherwise queren1(true), and then the delete button is refreshed. This is
			// how a group checkbox click reaches the activity, through the redraw that refresh()
			// triggers.
			boolean isquselec = true;
			for (int i = 0; i < downloaded.size(); i++) {
				boolean check = downloaded.get(i).get("ischeck").equals("true") ? true : false;
				if (!check) {
					isquselec = false;
				}
			}
			if (isquselec) {
				((DownloadElectActivity) activity).queren1(false);
			} else {
				((DownloadElectActivity) activity).queren1(true);
			}
			((DownloadElectActivity) activity).refreshDeleteBtn(downloaded);
		} else {
			// Uses the expansion state captured when this row was bound to decide between
			// collapsing and expanding.
			holder.titleView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isExpanded) {
						listview.collapseGroup(groupsign);
					} else {
						listview.expandGroup(groupsign);
					}
				}
			});

			holder.titleView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final MyDialog mDialog = new MyDialog(activity);
					mDialog.show();
					mDialog.setTitle("提示");
					mDialog.setContent("确定要删除该课程");
					mDialog.setCancelBtn("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							List<Download> down = (List<Download>) downloaded.get(groupsign).get(
									"down");
							if (down.size() > 0) {

								// Removing at index i and then decrementing i keeps the index at
								// 0, so the loop drains the list. With 3 chapters, i stays 0 while
								// the size drops 3, 2, 1, 0.
								for (int i = 0; i < down.size(); i++) {
									Download downinfo = down.get(i);
									DownloadManager.getInstance().deleteLocalCache(
											downinfo.getPlayUrl());
									try {
										DownloadStatusDao.getInstance()
												.deleteById(downinfo.getId());
									} catch (Exception e) {
										e.printStackTrace();
									}

									down.remove(downinfo);
									i--;
								}
							}

							// After the loop the list is empty, so the whole course group is
							// dropped.
							if (down.size() <= 0) {
								downloaded.remove(downloaded.get(groupsign));
							}
							refresh();
							mDialog.dismiss();
						}
					});
					mDialog.setOKBtn("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.setMyDialogWidth();
					return true;
				}
			});
		}
		// The arrow toggles expansion in both modes, unlike the title, which does so only outside
		// select mode.
		holder.imgsuola.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isExpanded) {
					listview.collapseGroup(groupsign);
				} else {
					listview.expandGroup(groupsign);
				}
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 while no data is set; otherwise the group's "down" list must exist.
		return downloaded == null ? 0 : ((List<Download>) (downloaded.get(groupPosition)
				.get("down"))).size();
	}

	@Override
	public HashMap<String, Object> getGroup(int groupPosition) {
		return downloaded == null ? null : downloaded.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return downloaded == null ? 0 : downloaded.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when chapters or groups are removed, so they are
		// reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Plain groupings of a row's views, filled on each bind.
	 */
	private class childviewhold {
		private ImageView imagchildline;
		private TextView titleView, textlien;
		private ImageView picView, imgdown, imageView;
	}

	private class groupviewhold {
		private TextView titleView, textline;
		private ImageView imgsuola;
		private ImageView imgline;
		private RelativeLayout relative;
		private ImageView downimg;
	}

	/**
	 * Deletes the selection in two passes. Groups flagged "true" are collected whole. In every
	 * other group, each checked chapter has its file and status record deleted, and those chapters
	 * are removed only after the scan, so the index loop is not shifted. Then the collected groups
	 * leave the data and all their chapters are deleted the same way. Finally the hosting activity
	 * is finished.
	 */
	public void delecte() {// 删除选中的章节和课程
		ArrayList<HashMap<String, Object>> listdowns = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < downloaded.size(); i++) {
			List<Download> downloadss = new ArrayList<Download>();
			List<Download> downloads = (List<Download>) downloaded.get(i).get("down");
			if (!downloaded.get(i).get("ischeck").equals("true")) {
				for (int j = 0; j < downloads.size(); j++) {
					boolean ischeck = downloads.get(j).isIscheck();
					if (ischeck) {
						downloadss.add(downloads.get(j));
						DownloadManager.getInstance().deleteLocalCache(downloads.get(j).getPlayUrl());
						try {
							DownloadStatusDao.getInstance().deleteById(downloads.get(j).getId());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (downloadss.size() > 0) {
					for (int j = 0; j < downloadss.size(); j++) {
						downloads.remove(downloadss.get(j));
					}
				}
			} else {
				listdowns.add(downloaded.get(i));
			}
		}

		// Whole groups are removed by object identity from the data before their chapters' files
		// and records are deleted.
		if (listdowns.size() > 0) {
			for (int k = 0; k < listdowns.size(); k++) {
				downloaded.remove(listdowns.get(k));
			}

			for (HashMap<String, Object> downs : listdowns) {
				List<Download> course = (List<Download>) downs.get("down");
				for (Download d : course) {
					DownloadManager.getInstance().deleteLocalCache(d.getPlayUrl());
					try {
						DownloadStatusDao.getInstance().deleteById(d.getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		((DownloadElectActivity) activity).finish();
	}

	/**
	 * Created with no Looper argument, this handler is bound to the thread that constructs the
	 * adapter, and each message simply triggers notifyDataSetChanged there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			notifyDataSetChanged();
			super.handleMessage(msg);
		};
	};
}
