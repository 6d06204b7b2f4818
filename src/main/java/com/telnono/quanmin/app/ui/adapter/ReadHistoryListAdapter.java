/*
 * Binds reading-history entries to list rows, choosing one of five row layouts from each entry's
 * getI_show string and reusing recycled rows through a per-layout holder kept in the view's tag.
 * getView fills the holder from the entry, loads images with Glide, and attaches tap handlers that
 * either open the matching detail screen or, while editMode is true, flip the entry's isCheck flag
 * and report through OnClickCallBack. Selection is stored on the TitleBean objects rather than on
 * the views, so it survives row recycling. The context passed in is cast to BaseActivity while
 * binding and to Activity for the big-image row's popup, so it must be an activity of that kind.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.VideoListStandard;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.ImagePagerActivity;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Count and item lookup come from ArrayAdapter; this class overrides only the view-type methods
 * and getView to supply its own row layouts.
 */
public class ReadHistoryListAdapter extends ArrayAdapter<TitleBean> {

	/**
	 * Holds the same list reference handed to super; getItemViewType and getView index it directly
	 * by position, so it has to stay in step with the count the superclass reports.
	 */
	private List<TitleBean> jsonList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Compared with the literal "gone" on each bind; when equal, the row's rl_lost_interest area
	 * is set to GONE, and any other value leaves that area as the layout inflates it.
	 */
	private String goneValue;
	/**
	 * Read both when a row is bound and inside each tap handler at tap time, so a tap after this
	 * flag changes follows the new mode even before the list is refreshed.
	 */
	public boolean editMode = false;
	/**
	 * Called with true after every edit-mode tap that toggles an entry, so the host can react to
	 * the new selection.
	 */
	OnClickCallBack onClickCallBack;
	OnDeleteCallBack onDeleteCallBack;

	/**
	 * Resource id 0 goes to super because getView inflates its own layouts and never relies on
	 * ArrayAdapter's default row view.
	 */
	public ReadHistoryListAdapter(Context context, List<TitleBean> objects,
			String gone) {
		super(context, 0, objects);
		this.jsonList = objects;
		mContext = context;
		goneValue = gone;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Every call site in this adapter passes true and ignores the returned boolean.
	 */
	public interface OnClickCallBack {

		boolean OnClickCallBack(boolean value);

	}

	public void setOnClickCallBack(OnClickCallBack callBack) {
		this.onClickCallBack = callBack;
	}

	/**
	 * Used only by the big-image row's popup, which passes true, the tapped entry and a non-empty
	 * list of chosen reasons; the return value is ignored.
	 */
	public interface OnDeleteCallBack {

		boolean OnDeleteCallBack(boolean value, TitleBean bean,
								 List<String> reason);

	}

	public void setOnDeleteCallBack(OnDeleteCallBack deleteCallBack) {
		this.onDeleteCallBack = deleteCallBack;
	}

	@Override
	public TitleBean getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * Maps the entry's template string to a layout index; for example "video_tpl" yields 3 and
	 * selects the video row, while any string not listed keeps the initial 0 and is drawn as the
	 * small row.
	 */
	@Override
	public int getItemViewType(int position) {
		int id = 0;
		String typ = jsonList.get(position).getI_show();
		if (typ.equals("kuaixun_tpl")) {
			id = 0;
		} else if (typ.equals("datu_tpl")) {
			id = 1;
		} else if (typ.equals("three_tpl")) {
			id = 2;
		} else if (typ.equals("video_tpl")) {
			id = 3;
		} else if (typ.equals("img_tpl")) {
			id = 4;
		}
		return id;
	}

	/**
	 * Must equal the number of distinct ids getItemViewType can return (0 to 4), so the ListView
	 * recycles a row only into a position of the same type and the holder casts in getView match.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Each case either inflates its layout and builds a holder, or reuses the holder from a
	 * recycled convertView, then binds the entry's fields, edit-mode checkbox and tap listener.
	 */
	@Override
	@NonNull
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads jsonList directly rather than getItem, relying on it being the list ArrayAdapter
		// also counts.
		final TitleBean bean = jsonList.get(position);
		int viewType = getItemViewType(position);
		// Only the holder for the current view type gets assigned; the other four stay null for
		// this call.
		ViewHolder2 holder2 = null;
		ViewHolder1 holder1 = null;
		ViewHolder holder = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		switch (viewType) {
		case 0:
			// A null convertView means no recycled row of this type is available, so the layout is
			// inflated and its child views are looked up once and cached in the holder.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.kh_home_list_item_small, null);
				holder2 = new ViewHolder2();
				holder2.layout_album_list = convertView
						.findViewById(R.id.layout_album_list);
				holder2.tv_home_list_title = (TextView) convertView
						.findViewById(R.id.tv_home_list_title);
				holder2.rl_lost_interest = (RelativeLayout) convertView
						.findViewById(R.id.rl_lost_interest);
				holder2.tv_home_list_img = (ImageView) convertView
						.findViewById(R.id.tv_home_list_img);
				holder2.text_comment = (TextView) convertView
						.findViewById(R.id.text_comment);
				holder2.text_time = (TextView) convertView
						.findViewById(R.id.text_time);
				holder2.cb_select = (CheckBox) convertView
						.findViewById(R.id.cb_select);

				holder2.text_pageview = (TextView) convertView
						.findViewById(R.id.text_pageview);
				holder2.text_source = (TextView) convertView
						.findViewById(R.id.text_source);
				convertView.setTag(holder2);
			} else {
				// Safe to cast because getViewTypeCount and getItemViewType guarantee a recycled
				// view came from the same case.
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// The area is never made visible again here, so this relies on goneValue staying fixed
			// for the adapter's lifetime.
			if (goneValue.equals("gone")) {
				holder2.rl_lost_interest.setVisibility(View.GONE);
			}
			// A final copy is needed so the anonymous click listener below can reach the holder.
			final ViewHolder2 fholder2 = holder2;
			// With a null title nothing is bound, yet the checkbox visibility and click listener
			// below are still applied.
			if (null != bean && null != bean.getTitle()) {
				try {
					// Resetting the check state from the bean matters on recycled rows, whose
					// checkbox would otherwise still show the previous entry's selection.
					fholder2.cb_select.setChecked(bean.isCheck);
					fholder2.tv_home_list_title.setText(bean.getTitle());
					fholder2.text_source.setText(bean.getAuthor());
					fholder2.text_pageview.setVisibility(View.VISIBLE);
					fholder2.text_time.setVisibility(View.VISIBLE);
					fholder2.text_comment.setVisibility(View.GONE);
					// INVISIBLE rather than GONE keeps the page-view slot's space, so the row
					// layout does not shift when the count is missing.
					if (!TextUtils.isEmpty(bean.getClick())) {
						fholder2.text_pageview.setText(bean.getClick());
						fholder2.text_pageview.setVisibility(View.VISIBLE);
					} else {
						fholder2.text_pageview.setVisibility(View.INVISIBLE);
					}
					if (!TextUtils.isEmpty(bean.getAddtime())) {
						fholder2.text_time.setText(DateUtil
								.DatetimeDisplay(bean.getAddtime()));
					}
					// Image loads are skipped while the hosting activity is finishing, since Glide
					// requests tied to an activity being torn down can fail; the cast requires the
					// context to be a BaseActivity.
					if (!((BaseActivity) mContext).isFinishing()) {
						// Only the first URL of imgsrc is shown in this layout, with the default
						// drawable while loading.
						if (null != bean.getImgsrc() && bean.getImgsrc().size() > 0) {
							Glide.with(mContext)
									.load(bean.getImgsrc().get(0))
									.asBitmap()
									.placeholder(R.drawable.kh_img_default)
									.into(fholder2.tv_home_list_img);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					MobclickAgent.reportError(mContext, e);
				}
			}

			// Recomputed on every bind, so changing editMode and refreshing the list updates all
			// visible rows.
			if (editMode) {
				fholder2.cb_select.setVisibility(View.VISIBLE);
			} else {
				fholder2.cb_select.setVisibility(View.GONE);
			}
			// A new listener replaces the old one on each bind, capturing this position's bean, so
			// a recycled row never toggles or opens the entry it showed before.
			fholder2.layout_album_list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// In edit mode a tap toggles the selection instead of opening the item
						if (editMode) {
							if (bean.isCheck) {
								bean.isCheck = false;
								fholder2.cb_select.setChecked(false);
							} else {
								bean.isCheck = true;
								fholder2.cb_select.setChecked(true);
							}

							// Fires after the bean and checkbox already agree, so the host sees
							// the updated isCheck value.
							onClickCallBack.OnClickCallBack(true);
						} else {
							// Outside edit mode the tap opens the article by news_id and logs a
							// news_click analytics event with the same id.
							ArticleDetailActivity.startWebActivity(mContext, bean.getNews_id());
							MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(mContext, e);
					}

				}
			});
			break;
		case 1:
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.kh_home_list_item_big, null);
				holder1 = new ViewHolder1();
				holder1.layout_album_list = convertView
						.findViewById(R.id.layout_album_list);
				holder1.tv_home_list_title = (TextView) convertView
						.findViewById(R.id.tv_home_list_title);
				holder1.rl_lost_interest = (RelativeLayout) convertView
						.findViewById(R.id.rl_lost_interest);
				holder1.text_source = (TextView) convertView
						.findViewById(R.id.text_source);
				holder1.text_comment = (TextView) convertView
						.findViewById(R.id.text_comment);
				holder1.tv_home_list_img = (ImageView) convertView
						.findViewById(R.id.tv_home_list_img);
				holder1.cb_select = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				holder1.text_time = (TextView) convertView
						.findViewById(R.id.text_time);
				holder1.text_pageview = (TextView) convertView
						.findViewById(R.id.text_pageview);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			if (goneValue.equals("gone")) {
				holder1.rl_lost_interest.setVisibility(View.GONE);
			}
			final ViewHolder1 fholder1 = holder1;
			// Unlike the small row, this layout binds for any non-null bean and sets title, author
			// and time only when each is non-empty.
			if (null != bean) {

				try {
					fholder1.cb_select.setChecked(bean.isCheck);
					if (!TextUtils.isEmpty(bean.getAuthor())) {
						fholder1.text_source.setText(bean.getAuthor());
					}
					fholder1.text_pageview.setVisibility(View.VISIBLE);
					fholder1.text_time.setVisibility(View.VISIBLE);
					fholder1.text_comment.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(bean.getTitle())) {
						fholder1.tv_home_list_title.setText(bean.getTitle());
					}

					if (!TextUtils.isEmpty(bean.getAddtime())) {
						fholder1.text_time
								.setText(DateUtil.DatetimeDisplay(bean
										.getAddtime()));
					}

					if (!TextUtils.isEmpty(bean.getClick())) {
						fholder1.text_pageview.setText(bean.getClick());
						fholder1.text_pageview.setVisibility(View.VISIBLE);

					} else {
						fholder1.text_pageview.setVisibility(View.INVISIBLE);
					}

					if (!((BaseActivity) mContext).isFinishing()) {
						if (null != bean.getImgsrc() && bean.getImgsrc().size() > 0) {
							Glide.with(mContext)
									.load(bean.getImgsrc().get(0))
									.asBitmap()
									.placeholder(R.drawable.kh_img_default)
									.into(fholder1.tv_home_list_img);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					MobclickAgent.reportError(mContext, e);
				}
			}

			if (editMode) {
				fholder1.cb_select.setVisibility(View.VISIBLE);
			} else {
				fholder1.cb_select.setVisibility(View.GONE);
			}
			fholder1.layout_album_list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (editMode) {
							if (bean.isCheck) {
								bean.isCheck = false;
								fholder1.cb_select.setChecked(false);
							} else {
								bean.isCheck = true;
								fholder1.cb_select.setChecked(true);
							}

							onClickCallBack.OnClickCallBack(true);
						} else {
							ArticleDetailActivity.startWebActivity(mContext, bean.getNews_id());
							MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(mContext, e);
					}

				}
			});

			// Only the big-image layout wires up the lost-interest popup; the other layouts attach
			// no listener to rl_lost_interest.
			fholder1.rl_lost_interest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The popup needs an Activity, so the context is cast on every tap.
					final FitPopupUtil fitPopupUtil = new FitPopupUtil(
							(Activity) mContext);

					fitPopupUtil
							.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
								@Override
								public void onClick(List<String> reason) {
									// An empty reason list just dismisses the popup; for example,
									// committing with two reasons ticked skips this branch and
									// hands both to onDeleteCallBack along with the entry.
									if (reason.size() == 0) {
										fitPopupUtil.mPopupWindow.dismiss();
									} else {
										onDeleteCallBack.OnDeleteCallBack(true,
												bean, reason);
									}
								}
							});
					// The popup is anchored to the tapped lost-interest view.
					fitPopupUtil.showPopup(view);
				}
			});
			break;
		case 2:
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.kh_home_list_item_three, null);
				holder = new ViewHolder();
				holder.layout_album_list = convertView
						.findViewById(R.id.layout_album_list);
				holder.tv_home_list_title = (TextView) convertView
						.findViewById(R.id.tv_home_list_title);
				holder.rl_lost_interest = (RelativeLayout) convertView
						.findViewById(R.id.rl_lost_interest);
				holder.text_time = (TextView) convertView
						.findViewById(R.id.text_time);
				holder.text_comment = (TextView) convertView
						.findViewById(R.id.text_comment);
				holder.text_source = (TextView) convertView
						.findViewById(R.id.text_source);
				holder.text_pageview = (TextView) convertView
						.findViewById(R.id.text_pageview);
				holder.cb_select = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				holder.tv_home_list_img1 = (ImageView) convertView
						.findViewById(R.id.tv_home_list_img1);
				holder.tv_home_list_img = (ImageView) convertView
						.findViewById(R.id.tv_home_list_img);
				holder.tv_home_list_img2 = (ImageView) convertView
						.findViewById(R.id.tv_home_list_img2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The same hide-only rule as the other rows applies to the three-image layout.
			if (goneValue.equals("gone")) {
				holder.rl_lost_interest.setVisibility(View.GONE);
			}
			final ViewHolder fholder = holder;
			// Binds for any non-null bean; empty title or author leaves those TextViews with
			// whatever text they already hold.
			if (null != bean) {

				try {
					fholder.cb_select.setChecked(bean.isCheck);
					if (!TextUtils.isEmpty(bean.getTitle())) {
						fholder.tv_home_list_title.setText(bean.getTitle());
					}
					if (!TextUtils.isEmpty(bean.getAuthor())) {
						fholder.text_source.setText(bean.getAuthor());
					}
					fholder.text_pageview.setVisibility(View.VISIBLE);
					fholder.text_time.setVisibility(View.VISIBLE);
					fholder.text_comment.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(bean.getAddtime())) {
						fholder.text_time
								.setText(DateUtil.DatetimeDisplay(bean
										.getAddtime()));
					}
					if (!TextUtils.isEmpty(bean.getClick())) {
						fholder.text_pageview.setText(bean.getClick());
						fholder.text_pageview.setVisibility(View.VISIBLE);
					} else {
						fholder.text_pageview.setVisibility(View.INVISIBLE);
					}

					if (!((BaseActivity) mContext).isFinishing()) {
						// Three images are needed; with fewer than three nothing is loaded and
						// the images of a recycled row are cleared.
						if (null != bean.getImgsrc() && bean.getImgsrc().size() > 2) {
							Glide.with(mContext)
									.load(bean.getImgsrc().get(0))
									.asBitmap()
									.placeholder(R.drawable.kh_img_default)
									.into(fholder.tv_home_list_img);
							Glide.with(mContext)
									.load(bean.getImgsrc().get(1))
									.asBitmap()
									.placeholder(R.drawable.kh_img_default)
									.into(fholder.tv_home_list_img1);
							Glide.with(mContext)
									.load(bean.getImgsrc().get(2))
									.asBitmap()
									.placeholder(R.drawable.kh_img_default)
									.into(fholder.tv_home_list_img2);
						} else {
							// Clearing cancels pending Glide requests for these views, so images
							// from the entry this row showed earlier do not appear on the current
							// one.
							Glide.clear(fholder.tv_home_list_img);
							Glide.clear(fholder.tv_home_list_img1);
							Glide.clear(fholder.tv_home_list_img2);
						}
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
					MobclickAgent.reportError(mContext, e);
				}
			}

			if (editMode) {
				fholder.cb_select.setVisibility(View.VISIBLE);
			} else {
				fholder.cb_select.setVisibility(View.GONE);
			}
			fholder.layout_album_list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (editMode) {
							if (bean.isCheck) {
								bean.isCheck = false;
								fholder.cb_select.setChecked(false);
							} else {
								bean.isCheck = true;
								fholder.cb_select.setChecked(true);
							}

							onClickCallBack.OnClickCallBack(true);
						} else {
							ArticleDetailActivity.startWebActivity(mContext, bean.getNews_id());
							MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(mContext, e);
					}

				}
			});
			break;
		case 3:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.kh_video_list_item,
						null);
				holder3 = new ViewHolder3();
				holder3.cb_select = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				holder3.iv_author_headImg = (CircleImageView) convertView
						.findViewById(R.id.iv_author_headImg);
				holder3.ll_video_item = convertView
						.findViewById(R.id.ll_video_item);
				holder3.ll_video_second = (LinearLayout) convertView
						.findViewById(R.id.ll_video_second);
				holder3.tv_video_title = (TextView) convertView
						.findViewById(R.id.tv_video_title);
				holder3.tv_video_second = (TextView) convertView
						.findViewById(R.id.tv_video_second);
				holder3.rl_lost_interest = (RelativeLayout) convertView
						.findViewById(R.id.rl_lost_interest);
				holder3.text_comment = (TextView) convertView
						.findViewById(R.id.text_comment);
				holder3.iv_video_img = (ImageView) convertView
						.findViewById(R.id.iv_video_img);
				holder3.tv_video_author = (TextView) convertView
						.findViewById(R.id.tv_video_author);
				holder3.tv_video_addtime = (TextView) convertView
						.findViewById(R.id.tv_video_addtime);
				holder3.tv_video_pageview = (TextView) convertView
						.findViewById(R.id.tv_video_pageview);
				holder3.jzVideoPlayerStandard = (VideoListStandard) convertView
						.findViewById(R.id.item_videoPlayer);

				convertView.setTag(holder3);
			} else {
				holder3 = (ViewHolder3) convertView.getTag();
			}
			if (goneValue.equals("gone")) {
				holder3.rl_lost_interest.setVisibility(View.GONE);
			}

			final ViewHolder3 fholder3 = holder3;
			// Here the add time is formatted without the empty check the article rows use, and
			// author text is set even when empty.
			if (null != bean && null != bean.getTitle()) {
				try {
					fholder3.cb_select.setChecked(bean.isCheck);
					fholder3.tv_video_title.setText(bean.getTitle());
					fholder3.tv_video_addtime.setText(DateUtil
							.DatetimeDisplay(bean.getAddtime()));
					fholder3.tv_video_author.setText(bean.getAuthor());

					if (!TextUtils.isEmpty(bean.getClick())) {
						fholder3.tv_video_pageview.setText(bean.getClick());
						fholder3.tv_video_pageview.setVisibility(View.VISIBLE);
					} else {
						fholder3.tv_video_pageview.setVisibility(View.INVISIBLE);
					}
					if (!((BaseActivity) mContext).isFinishing()) {
						if (null != bean.getImgsrc() && bean.getImgsrc().size() > 0) {
							Glide.with(mContext)
									.load(bean.getImgsrc().get(0))
									.asBitmap()
									.placeholder(R.drawable.kh_img_default)
									.into(fholder3.iv_video_img);
						}
						// The author avatar uses the first headimg URL and falls back to the
						// launcher icon while loading.
						if (null != bean.getHeadimg() && bean.getHeadimg().size() > 0) {
							Glide.with(mContext)
									.load(bean.getHeadimg().get(0))
									.asBitmap()
									.placeholder(R.drawable.ic_launcher)
									.into(fholder3.iv_author_headImg);
						}

					}
					fholder3.tv_video_addtime.setVisibility(View.VISIBLE);
					fholder3.text_comment.setVisibility(View.GONE);
					fholder3.tv_video_pageview.setVisibility(TextUtils.isEmpty(bean.getClick()) ? View.INVISIBLE : View.VISIBLE);
					// The embedded player view is always hidden in this list; playback happens
					// only after a tap opens VideoPlayerActivity.
					fholder3.jzVideoPlayerStandard.setVisibility(View.GONE);

				} catch (NumberFormatException e) {
					e.printStackTrace();
					MobclickAgent.reportError(mContext, e);
				}
			}
			if (editMode) {
				fholder3.cb_select.setVisibility(View.VISIBLE);
			} else {
				fholder3.cb_select.setVisibility(View.GONE);
			}
			fholder3.ll_video_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (editMode) {
							if (bean.isCheck) {
								bean.isCheck = false;
								fholder3.cb_select.setChecked(false);
							} else {
								bean.isCheck = true;
								fholder3.cb_select.setChecked(true);
							}

							onClickCallBack.OnClickCallBack(true);
						} else {
							// Outside edit mode a video row opens the player screen by news_id
							// rather than the article screen.
							VideoPlayerActivity.startVideoActivity(mContext, bean
									.getNews_id());
							MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(mContext, e);
					}

				}
			});
			break;
		case 4:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.kh_img_list_item, null);
				holder4 = new ViewHolder4();
				holder4.cb_select = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				holder4.iv_author_headImg = (CircleImageView) convertView
						.findViewById(R.id.iv_author_headImg);
				holder4.ll_img_item = (LinearLayout) convertView
						.findViewById(R.id.ll_img_item);
				holder4.ll_img_number = (LinearLayout) convertView
						.findViewById(R.id.ll_img_number);
				holder4.tv_img_number = (TextView) convertView
						.findViewById(R.id.tv_img_number);
				holder4.iv_first_img = (ImageView) convertView
						.findViewById(R.id.iv_first_img);
				holder4.tv_img_author = (TextView) convertView
						.findViewById(R.id.tv_img_author);
				holder4.tv_img_pageview = (TextView) convertView
						.findViewById(R.id.tv_img_pageview);
				holder4.tv_img_title = (TextView) convertView
						.findViewById(R.id.tv_img_title);
				holder4.tv_img_comment = (TextView) convertView
						.findViewById(R.id.tv_img_comment);
				holder4.tv_img_addtime = (TextView) convertView
						.findViewById(R.id.tv_img_addtime);
				holder4.rl_lost_interest = (RelativeLayout) convertView
						.findViewById(R.id.rl_lost_interest);

				convertView.setTag(holder4);
			} else {
				holder4 = (ViewHolder4) convertView.getTag();
			}
			// For the image-set row everything, including the lost-interest hiding, edit-mode
			// checkbox and click listener, sits inside this check, so a null title leaves a
			// recycled row's earlier state and listener in place.
			if (null != bean && null != bean.getTitle()) {
				try {
					if (goneValue.equals("gone")) {
						holder4.rl_lost_interest.setVisibility(View.GONE);
					}

					holder4.cb_select.setChecked(bean.isCheck);
					holder4.tv_img_title.setText(bean.getTitle());
					holder4.tv_img_addtime.setText(DateUtil
							.DatetimeDisplay(bean.getAddtime()));
					holder4.tv_img_author.setText(bean.getAuthor());

					if (!TextUtils.isEmpty(bean.getClick())) {
						holder4.tv_img_pageview.setText(bean.getClick());
						holder4.tv_img_pageview.setVisibility(View.VISIBLE);

					} else {
						holder4.tv_img_pageview.setVisibility(View.INVISIBLE);
					}
					// The count badge is the number of URLs followed by the 图 suffix; for example
					// five URLs give "5图", and an empty list leaves the previous text.
					if (null != bean.getImgsrc() && bean.getImgsrc().size() > 0) {
						holder4.tv_img_number.setText(bean.getImgsrc().size()
								+ "图");
					}
					if (editMode) {
						holder4.cb_select.setVisibility(View.VISIBLE);
					} else {
						holder4.cb_select.setVisibility(View.GONE);
					}
					final ViewHolder4 fholder4 = holder4;

					fholder4.ll_img_item
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										if (editMode) {
											if (bean.isCheck) {
												bean.isCheck = false;
												fholder4.cb_select.setChecked(false);
											} else {
												bean.isCheck = true;
												fholder4.cb_select.setChecked(true);
											}

											onClickCallBack.OnClickCallBack(true);
										} else {
											// Outside edit mode an image-set row opens the image
											// pager by news_id.
											ImagePagerActivity.startImagePagerActivity(mContext, bean
													.getNews_id());
											MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
										}
									} catch (Exception e) {
										e.printStackTrace();
										MobclickAgent.reportError(mContext, e);
									}

								}
							});

					if (!((BaseActivity) mContext).isFinishing()
							&& null != bean.getImgsrc() && bean.getImgsrc().size() > 0) {
						Glide.with(mContext)
								.load(bean.getImgsrc().get(0))
								.asBitmap()
								.placeholder(R.drawable.kh_img_default)
								.into(holder4.iv_first_img);
					}
					if (null != bean.getHeadimg() && bean.getHeadimg().size() > 0) {
						Glide.with(mContext)
								.load(bean.getHeadimg().get(0))
								.asBitmap()
								.placeholder(R.drawable.ic_launcher)
								.into(holder4.iv_author_headImg);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					MobclickAgent.reportError(mContext, e);
				}
			}
			break;

		// getItemViewType only returns 0 to 4, so this branch is not reached; it would return
		// convertView unbound.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Serves the small-image layout, type 0; its fields match ViewHolder1, but getTag is cast to
	 * the holder class for the current view type.
	 */
	static class ViewHolder2 {
		TextView tv_home_list_title, text_pageview, text_source, text_time,
				text_comment;
		ImageView tv_home_list_img;
		View layout_album_list;
		RelativeLayout rl_lost_interest;
		CheckBox cb_select;
	}

	static class ViewHolder1 {
		TextView tv_home_list_title, text_pageview, text_source, text_time,
				text_comment;
		ImageView tv_home_list_img;
		View layout_album_list;
		RelativeLayout rl_lost_interest;
		CheckBox cb_select;
	}

	/**
	 * Serves the three-image layout; tv_home_list_img, tv_home_list_img1 and tv_home_list_img2
	 * receive imgsrc entries 0, 1 and 2 respectively.
	 */
	static class ViewHolder {
		TextView tv_home_list_title, text_pageview, text_source, text_time,
				text_comment;
		ImageView tv_home_list_img1, tv_home_list_img, tv_home_list_img2;
		View layout_album_list;
		RelativeLayout rl_lost_interest;
		CheckBox cb_select;
	}

	/**
	 * Serves the video layout; jzVideoPlayerStandard is looked up so binding can hide it, and
	 * ll_video_item carries the tap listener.
	 */
	static class ViewHolder3 {
		ImageView iv_video_img;
		TextView tv_video_title, tv_video_addtime, tv_video_pageview,
				tv_video_author, tv_video_second, text_comment;
		LinearLayout ll_video_second;
		View ll_video_item;
		RelativeLayout rl_lost_interest;
		CheckBox cb_select;
		CircleImageView iv_author_headImg;
		VideoListStandard jzVideoPlayerStandard;
	}

	/**
	 * Serves the image-set layout; iv_first_img shows the first imgsrc URL and tv_img_number the
	 * URL count.
	 */
	static class ViewHolder4 {
		LinearLayout ll_img_item, ll_img_number;
		TextView tv_img_number, tv_img_author, tv_img_pageview, tv_img_title,
				tv_img_comment, tv_img_addtime;
		ImageView iv_first_img;
		RelativeLayout rl_lost_interest;
		CheckBox cb_select;
		CircleImageView iv_author_headImg;
	}
}
