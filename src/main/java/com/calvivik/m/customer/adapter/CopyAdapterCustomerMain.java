/*
 * Supplies the rows of a customer ListView and handles their clicks. getView binds each row: it
 * shows a letter header only on the first row of each sort key, using a cached key-to-position
 * map, and starts an AsyncTask that loads the avatar through a byte-sized LruCache keyed by uuid.
 * Each row has an options panel that slides in from the right while its toggle button rotates.
 * expandedPosition records the single open row, and getView reads it to restore the open or closed
 * state when row views are recycled. onClick changes that field and animates the newly opened row
 * and the previously opened one.
 */
package com.calvivik.m.customer.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.customer.model.CustomerModel;
import com.calvivik.m.customer.model.ExpireInfo;
import com.calvivik.m.customer.ui.FragmentCustomerMain;
import com.calvivik.m.customer.util.BitmapUtil;
import com.calvivik.m.customer.util.CustomerNavigator;
import com.calvivik.m.customer.util.LetterTileDrawable;
import com.calvivik.m.customer.view.CustomerOptionUnit;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 客户主列表 数据适配器
 * 
 */
@SuppressLint("NewApi")
public class CopyAdapterCustomerMain extends BaseAdapter implements
		View.OnClickListener {
	private static final String TAG = "CustomerMain";

	/**
	 * Angle of the toggle button on an open row; a closed row sits at 0, and any other angle means
	 * an animation is still running.
	 */
	private static final float ROTATION_EXPANDED = -135f;

	/**
	 * Taken from the first inflated row's avatar; its width and height size every letter avatar,
	 * so it must be set before any avatar task runs.
	 */
	private ViewGroup.MarginLayoutParams avatarLayoutParams;

	private Context context;
	// 所属fragment
	private Fragment fragment;
	// 客户信息
	private List<CustomerModel> customers;

	private LayoutInflater inflater;

	/**
	 * Holds the parent ListView without keeping it reachable, so onClick can find visible rows and
	 * must handle a cleared reference.
	 */
	private WeakReference<ListView> listViewRef;

	// 图片缓存,key为客户uuid,unique
	private LruCache<String, Bitmap> bitmapCache;
	// cache 空间
	private int cacheSize = 0;

	// 每个sortKey最前面的一个child的position
	private HashMap<Integer, Integer> positionBySortKey = new HashMap<Integer, Integer>();

	// 已经展开的子项的position
	private int previousExpandedPosition = -1;
	/**
	 * Position of the row whose options panel is open, or -1 when none is open; getView reads it
	 * on every bind.
	 */
	private int expandedPosition = -1;
	// 列表宽度
	private int listWidth = 0;

	public CopyAdapterCustomerMain(Context c, List<CustomerModel> customers) {
		this.context = c;
		this.customers = customers;
		inflater = LayoutInflater.from(context);

		if (cacheSize == 0) {
			cacheSize = (int) Runtime.getRuntime().maxMemory();
		}
		// cache size为最大可用内存的1/8, 被挤出的Bitmap交给GC处理
		if (bitmapCache == null) {
			// Capacity is counted in bytes because sizeOf returns each bitmap's byte count, e.g. a
			// 64 MB heap limit gives an 8 MB cache.
			bitmapCache = new LruCache<String, Bitmap>(cacheSize / 8) {
				@Override
				protected void entryRemoved(boolean evicted, String key,
						Bitmap oldValue, Bitmap newValue) {
					recycleEvicted(evicted, key, oldValue, newValue);
				}

				@Override
				protected int sizeOf(String key, Bitmap value) {
					return sizeOfBitmap(key, value);
				}

				protected int sizeOfBitmap(String key, Bitmap value) {
					return value.getByteCount();
				}

				protected void recycleEvicted(boolean evicted, String key,
						Bitmap oldValue, Bitmap newValue) {
					// Bitmaps leaving the cache are not recycled here, since a row on screen may
					// still display them; the garbage collector frees them once unused.
				}
			};
		}
		if (this.positionBySortKey != null) {
			this.positionBySortKey.clear();
		}
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return (long) position;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == listViewRef) {
			// The first parent seen is assumed to be the ListView; later calls keep that
			// reference.
			listViewRef = new WeakReference<>((ListView) parent);
		}
		if (listWidth == 0) {
			// Measured once and reused as the slide distance and panel width, so a later width
			// change is not picked up.
			listWidth = parent.getMeasuredWidth();
		}
		CustomerModel model = (CustomerModel) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.view_customer_item_main,
					parent, false);
			holder.sortKeyView = (TextView) convertView
					.findViewById(R.id.tv_sort_key);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_main_content);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.birthIconView = (ImageView) convertView
					.findViewById(R.id.iv_birth);
			holder.expireView = (TextView) convertView
					.findViewById(R.id.tv_expire);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.showOrHideButton = (ImageButton) convertView
					.findViewById(R.id.ib_show_or_hide);
			
			holder.optionsOuterLayout = (LinearLayout) convertView.findViewById(R.id.options_ll_outer);
			holder.optionsInnerLayout = (LinearLayout) convertView.findViewById(R.id.options_ll_inner);
			
			holder.sendCardOption = (CustomerOptionUnit) convertView.findViewById(R.id.customer_option_unit_sendcard);
			holder.planOption = (CustomerOptionUnit) convertView.findViewById(R.id.customer_option_unit_plan);
			holder.noteOption = (CustomerOptionUnit) convertView.findViewById(R.id.customer_option_unit_note);
			holder.attachmentOption = (CustomerOptionUnit) convertView.findViewById(R.id.customer_option_unit_attachment);
			holder.schemeOption = (CustomerOptionUnit) convertView.findViewById(R.id.customer_option_unit_scheme);

			convertView.setTag(holder);
			
			// Layout params of the avatar in a freshly inflated row; createLetterAvatar reads
			// their width and height.
			avatarLayoutParams = (ViewGroup.MarginLayoutParams) holder.avatarView
					.getLayoutParams();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// setup item data
		// 显示sortKey
		if (position == getPositionForSortKey(getSortKeyAt(position))) {
			holder.sortKeyView.setText(String.valueOf(model.sortKeyChar));
			if (holder.sortKeyView.getVisibility() != View.VISIBLE) {
				holder.sortKeyView.setVisibility(View.VISIBLE);
			}
		} else if (holder.sortKeyView.getVisibility() != View.GONE) {
			holder.sortKeyView.setVisibility(View.GONE);
		}
		if (avatarLayoutParams == null) {
			avatarLayoutParams = (ViewGroup.MarginLayoutParams) holder.avatarView
					.getLayoutParams();
		}
		// 异步显示头像
		holder.avatarView.setTag(model);
		// The thread-pool executor lets several row loads run at once, though loadAvatar is
		// synchronized, so cache lookups and decodes run one at a time.
		new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				holder.avatarView);
		// 设置customer名称
		holder.nameView.setText(model.name);
		// 设置生日icon
		holder.birthIconView.setVisibility(getBirthIconVisibility(model));
		// 显示customer detail
		holder.detailView.setText("For test : " + model.sortKeyString);
		// 车险过期
		ExpireInfo expired = getExpireInfo(model);
		holder.expireView.setVisibility(expired.expireState);
		if (expired.expireState != View.GONE) {
			holder.expireView.setText(expired.expireInfo);
		}
		// The holder keeps the position it is bound to, so toggle clicks and the option tags refer
		// to the current row after recycling.
		holder.position = position;
		// Recycled views may carry another row's open panel or rotated button, so every bind
		// resets the state from expandedPosition.
		if (position != expandedPosition) {
			collapse(holder);
		} else {
			expand(holder);
		}
		
		// 点击事件 在holder中直接设置listener
		holder.customer = model;
		holder.bindClickListener(this);

		return convertView;
	}

	// =========点击相关方法开始============
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_avatar:
			CustomerModel model = (CustomerModel) view.getTag();
			if (model != null) {
				// openCustomerDetail
				if (!(fragment instanceof FragmentCustomerMain)) {
					CustomerNavigator.openCustomerDetailEdit(context,
							model.uuid);
				}
			} else {
				Toast.makeText(context,
						"AdapterCustomerMain-->onclick position is null", 1)
						.show();
			}
			break;
		case R.id.ib_show_or_hide:
			final ViewHolder holder;
			
			float rotation = view.getRotation();
			// Clicks during an animation are ignored, because the button is then between 0 and the
			// expanded angle.
			if (rotation != 0f && rotation != ROTATION_EXPANDED) {
				break;
			}
			holder = (ViewHolder) view.getTag();
			ViewGroup.MarginLayoutParams layoutParams = 
					(ViewGroup.MarginLayoutParams) holder.optionsOuterLayout.getLayoutParams();
			// The panel is as wide as the list and placed just past its right edge, so animating
			// leftMargin to 0 slides it fully into view.
			layoutParams.width = listWidth;
			layoutParams.height = holder.contentLayout.getMeasuredHeight();// 设置高度适应content高度
			layoutParams.leftMargin = listWidth;
			holder.optionsOuterLayout.setLayoutParams(layoutParams);
			ViewGroup.MarginLayoutParams innerLayoutParams = 
					(ViewGroup.MarginLayoutParams) holder.optionsInnerLayout.getLayoutParams();
			innerLayoutParams.width = listWidth;
			holder.optionsInnerLayout.setLayoutParams(innerLayoutParams);
			
			final int position = holder.position;
			ValueAnimator animator;
			if (rotation == 0f) {// 展开
				// 控制同时只有一个展开
				if (expandedPosition != -1) {
					previousExpandedPosition = expandedPosition;
				}
				expandedPosition = position;
				
				bindOptions(holder);

				animator = createToggleAnimator(holder.optionsOuterLayout,
						holder.showOrHideButton, listWidth, 0);
				
				holder.optionsOuterLayout.setVisibility(View.VISIBLE);
			} else {// 收缩
				expandedPosition = -1;
				// Because this copies the -1 just set, closing a row never animates any other row.
				previousExpandedPosition = expandedPosition;
				
				animator = createToggleAnimator(holder.optionsOuterLayout,
						holder.showOrHideButton, 0, listWidth);
			}
			animator.start();
			
			ListView listView = listViewRef.get();
			if (null == listView) {
				Log.d(TAG, "onclick get listview == null MAY exception!");
				break;
			}
			if (previousExpandedPosition != -1) {
				// A previous row outside the visible range has no child view; getView collapses it
				// when it is next bound, because its position is no longer expandedPosition.
				if (previousExpandedPosition < listView
						.getFirstVisiblePosition()
						|| previousExpandedPosition > listView
								.getLastVisiblePosition()) {
					previousExpandedPosition = -1;
					break;
				}
				// Child indexes start at the first visible row, e.g. position 12 with first
				// visible 10 is child 2.
				View child = listView.getChildAt(previousExpandedPosition
						- listView.getFirstVisiblePosition());
				if (child.findViewById(R.id.options_ll_outer).getVisibility() != View.GONE) {
					createToggleAnimator(
							child.findViewById(R.id.options_ll_outer),
							child.findViewById(R.id.ib_show_or_hide), 0, listWidth).start();
				}
				previousExpandedPosition = -1;
			}
			
			break;
		case R.id.customer_option_unit_sendcard:
			// Options carry the row position as an Integer tag set in bindOptions; 0 and 1 passed
			// to Toast are the short and long durations.
			Toast.makeText(context, "onclick customer_option_unit_sendcard position : " + (Integer) view.getTag(), 0).show();
			break;
		case R.id.customer_option_unit_plan:
			Toast.makeText(context, "onclick customer_option_unit_plan position : " + (Integer) view.getTag(), 0).show();
			break;
		case R.id.customer_option_unit_note:
			Toast.makeText(context, "onclick customer_option_unit_note position : " + (Integer) view.getTag(), 0).show();
			break;
		case R.id.customer_option_unit_attachment:
			Toast.makeText(context, "onclick customer_option_unit_attachment position : " + (Integer) view.getTag(), 0).show();
			break;
		case R.id.customer_option_unit_scheme:
			Toast.makeText(context, "onclick customer_option_unit_scheme position : " + (Integer) view.getTag(), 0).show();
			break;

		default:
			break;
		}
	}
	// =========点击相关方法结束============
	// =========数据相关方法开始============
	public int getSortKeyAt(int position) {
		return this.customers.get(position).sortKeyChar;
	}

	// 支持缓存方式的getPositionForSortKey
	public int getPositionForSortKey(int sortKey) {
		Integer cached = positionBySortKey.get(sortKey);
		if (null == cached) {
			int length = customers.size();
			for (int i = 0; i < length; i++) {
				if (customers.get(i).sortKeyChar == sortKey) {
					positionBySortKey.put(sortKey, i);
					return i;
				}
			}
			return -1;
		} else {
			return cached;
		}
	}

	public void clearPositionCache() {
		if (this.positionBySortKey != null) {
			this.positionBySortKey.clear();
		}
	}	
	
	
	// =========数据相关方法结束============
	// =========动画相关方法开始============
	/**
	 * 动画 ：左右移动 \ 开关按钮 旋转
	 * 
	 * @param contentView
	 *            会移动的view
	 * @param buttonView
	 *            会旋转的view
	 * @param start
	 *            动画开始的leftMargin
	 * @param end
	 *            动画结束的leftMargin
	 */
	public ValueAnimator createToggleAnimator(final View contentView,
			final View buttonView, final int start, final int end) {
		// start greater than end slides the panel in (opening); start less than end slides it out
		// (closing).
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int value = (Integer) animator.getAnimatedValue();

				ViewGroup.MarginLayoutParams layoutParams = 
						(ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
				layoutParams.leftMargin = value;
				contentView.setLayoutParams(layoutParams);
				// Rotation follows the fraction of travel. Opening from 1080 to 0 at value 540
				// gives (540-1080)*-135/(0-1080) = -67.5; closing from 0 to 1080 goes from -135 at
				// value 0 back to 0.
				if (start > end) {
					buttonView
							.setRotation((value - start) * ROTATION_EXPANDED / (end - start));
				} else {
					buttonView
							.setRotation((end - value) * ROTATION_EXPANDED / (end - start));
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// handle animation end state
				if (start < end) {
					contentView.setVisibility(View.GONE);
					previousExpandedPosition = -1;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.setDuration(150);
		return animator;
	}

	private void collapse(ViewHolder holder) {
		// Puts a recycled row in the closed state with no animation.
		if (holder.showOrHideButton.getRotation() != 0) {
			holder.showOrHideButton.setRotation(0f);
		}
		if (holder.optionsOuterLayout.getVisibility() != View.GONE) {
			holder.optionsOuterLayout.setVisibility(View.GONE);
		}
	}

	private void expand(ViewHolder holder) {
		// Shows the open state at once with no animation: the button at the expanded angle and the
		// panel at leftMargin 0 across the list width.
		if (holder.showOrHideButton.getRotation() != ROTATION_EXPANDED) {
			holder.showOrHideButton.setRotation(ROTATION_EXPANDED);
		}

		ViewGroup.MarginLayoutParams layoutParams = 
				(ViewGroup.MarginLayoutParams) holder.optionsOuterLayout.getLayoutParams();
		layoutParams.width = listWidth;
		layoutParams.leftMargin = 0;
		holder.optionsOuterLayout.setLayoutParams(layoutParams);
		ViewGroup.MarginLayoutParams innerLayoutParams = 
				(ViewGroup.MarginLayoutParams) holder.optionsInnerLayout.getLayoutParams();
		innerLayoutParams.width = listWidth;
		holder.optionsInnerLayout.setLayoutParams(innerLayoutParams);

		// Options are rebound so that their tags carry this row's current position.
		bindOptions(holder);

		if (holder.optionsOuterLayout.getVisibility() != View.VISIBLE) {
			holder.optionsOuterLayout.setVisibility(View.VISIBLE);
		}
	}

	/** The options of an open row answer clicks, each tagged with the row's position. */
	private void bindOptions(ViewHolder holder) {
		holder.sendCardOption.setOnClickListener(this);
		holder.planOption.setOnClickListener(this);
		holder.noteOption.setOnClickListener(this);
		holder.attachmentOption.setOnClickListener(this);
		holder.schemeOption.setOnClickListener(this);
		holder.sendCardOption.setTag(holder.position);
		holder.planOption.setTag(holder.position);
		holder.noteOption.setTag(holder.position);
		holder.attachmentOption.setTag(holder.position);
		holder.schemeOption.setTag(holder.position);
	}

	// =========动画相关方法结束============

	// ====================信息相关支持类开始=================
	/**
	 * 头像代替图
	 * 
	 * @param model
	 */
	private Drawable createDefaultAvatar(CustomerModel model) {
		LetterTileDrawable.DefaultImageRequest defaultImageRequest = new LetterTileDrawable.DefaultImageRequest(
				model.name, model.uuid);
		return LetterTileDrawable.getDefaultImage(context, defaultImageRequest);
	}

	/**
	 * 客户生日信息
	 * 
	 * @param model
	 */
	private int getBirthIconVisibility(CustomerModel model) {
		// 暂时总是显示生日icon
		return View.VISIBLE;
	}

	/**
	 * 车险过期信息
	 * 
	 * @param model
	 */
	private ExpireInfo getExpireInfo(CustomerModel model) {
		ExpireInfo expired = new ExpireInfo();
		// 先通过uuid的第一位对十求余,当余七 八 九时有车险过期信息,返回GONE,VISIABLE; 其他不显示
		int lastNumber = model.uuid.charAt(0) % 10;
		if (lastNumber < 7) {
			expired.expireState = View.GONE;
		} else {
			expired.expireState = View.VISIBLE;
			expired.expireInfo = "车险过期";
		}
		return expired;
	}

	// ====================信息相关支持类结束=================

	// ====================头像加载相关方法开始=================
	public synchronized void evictBitmap(String key) {
		// Removing an entry makes the next bind of that customer rebuild the avatar, e.g. after
		// the portrait file changes; a null key or cache does nothing.
		if (null != bitmapCache && null!= key) {
			Bitmap value = this.bitmapCache.remove(key);
		}
	}

	/**
	 * 加载并返回头像的Bitmap直接用在ImageView上 若保存有头像读取本地,没有保存则生成默认的Bitmap
	 * 
	 * @param model
	 */
	private synchronized Bitmap loadAvatar(CustomerModel model) {
		// Runs on a background thread. A cache hit returns at once; otherwise the bitmap comes
		// from the portrait file cropped to a circle, or from a letter tile when there is no path
		// or the file cannot be decoded.
		Bitmap bitmap = bitmapCache.get(model.uuid);
		if (bitmap == null) {
			if (TextUtils.isEmpty(model.portraitPath)) {
				bitmap = createLetterAvatar(model);
				bitmapCache.put(model.uuid, bitmap);
			} else {
				Bitmap oriBitmap = BitmapFactory.decodeFile(model.portraitPath);
				if (oriBitmap == null) {
					bitmap = createLetterAvatar(model);
				} else {
					// 用户头像支持圆形模式
					bitmap = BitmapUtil.cropToCircle(oriBitmap);
				}
				// The letter tile from a failed decode is cached as well, so that file is not read
				// again until the entry is evicted.
				bitmapCache.put(model.uuid, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 根据客户名称和uuid生成字母头像
	 * 
	 * @param model
	 */
	private Bitmap createLetterAvatar(CustomerModel model) {
		LetterTileDrawable.DefaultImageRequest defaultImageRequest = new LetterTileDrawable.DefaultImageRequest(
				model.name, model.uuid);
		// The tile is drawn at the avatar view's layout size, so avatarLayoutParams must already
		// be set by getView.
		return BitmapUtil.drawableToBitmap(LetterTileDrawable.getDefaultImage(
				context, defaultImageRequest), avatarLayoutParams.width,
				avatarLayoutParams.height);
	}

	/**
	 * 异步加载Bitmap
	 */
	class MyAsyncTask extends AsyncTask<ImageView, Void, Bitmap> {
		/**
		 * Set in doInBackground and read in onPostExecute, so each task instance serves one
		 * ImageView.
		 */
		private ImageView avatar;
		private CustomerModel customer;

		@Override
		protected Bitmap doInBackground(ImageView... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			applyBitmap(bitmap);
		}

		protected Bitmap loadBitmap(ImageView... params) {
			avatar = params[0];
			customer = (CustomerModel) avatar.getTag();
			return loadAvatar(customer);
		}

		protected void applyBitmap(Bitmap bitmap) {
			// 只在ImageView仍对应同一客户时设置头像
			if (((CustomerModel) avatar.getTag()).uuid.equals(customer.uuid)) {
				avatar.setImageBitmap(bitmap);
			}
		}
	}

	// ====================头像加载相关方法结束=================

	/**
	 * 测量view在不限定尺寸时的高度
	 * 
	 * @param view
	 * @return
	 */
	public int measureHeight(View view) {
		int vh = 0;
		// Both specs are UNSPECIFIED, so the view reports the height it wants with no limit from a
		// parent.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		vh = view.getMeasuredHeight();
		return vh;
	}

	static class ViewHolder {
		public TextView sortKeyView;
		public RelativeLayout contentLayout;
		public ImageView avatarView;
		public TextView nameView;
		public ImageView birthIconView;
		public TextView expireView;
		public TextView detailView;
		public ImageButton showOrHideButton;
		public LinearLayout optionsOuterLayout;
		public LinearLayout optionsInnerLayout;
		public CustomerOptionUnit sendCardOption;
		public CustomerOptionUnit planOption;
		public CustomerOptionUnit noteOption;
		public CustomerOptionUnit attachmentOption;
		public CustomerOptionUnit schemeOption;
		
		/**
		 * Row position from the latest bind, or -1 before the first bind.
		 */
		public int position = -1;
		public CustomerModel customer;

		private ViewHolder() {
		}

		public void bindClickListener(View.OnClickListener l) {
			avatarView.setOnClickListener(l);
			// Tag set to the customer, which matches the avatar tag set in getView, so an avatar
			// click resolves the row's customer.
			avatarView.setTag(customer);

			showOrHideButton.setOnClickListener(l);
			// The toggle button is tagged with the holder so that onClick can reach the row's
			// panel, content height and position.
			showOrHideButton.setTag(this);
		}
	}
}
