/*
 * Shows a customer's notes as list rows, each with its description, a time stamp, a month header
 * where the month changes from the previous row, and a set of playable recordings. headerDates is
 * rebuilt from noteList in the constructor and in notifyDataSetChanged, and getView only reads it
 * to decide which rows show a header. A tap opens ActivityCustomerNote in edit mode for that note
 * when the network is available. A long press asks for confirmation and then deletes the note
 * through the API, posting EventBus events on success. One lazily created tape listener drives the
 * TapeRecorder singleton for every row.
 */
package com.calvivik.m.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.constant.CustomerConstants.CustomerCacheKeys;
import com.calvivik.m.customer.helper.AppContextManager;
import com.calvivik.m.customer.helper.AttachmentPathUtils;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.net.json.CustomerNoteDetailJson;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerTapeJson;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.view.TapeMessageView;
import com.calvivik.m.customer.view.TapeRecorder;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.homepage.CustomerEvent;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.DebugLog;
import com.calvivik.m.widget.ActionSheet;
import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CustomerNoteAdapter extends BaseAdapter implements View.OnLongClickListener {

	/**
	 * Cast to Activity in editNote, and its application context is cast to AppContext, so it must
	 * be an Activity of that application.
	 */
	private Context mContext;

	private List<CustomerNoteJson> noteList;
	private AppContextManager customerHelper;
	private LayoutInflater inflater;
	/**
	 * Replaced by a fresh TapeRecorder.getInstance() when isPlaying throws IllegalStateException.
	 */
	private TapeRecorder audioPlayer;
	private HashMap<String, ArrayList<BeanCustomerTape>> tapeCache = new HashMap<>();
	/**
	 * Maps a list position to the date of the month header drawn above that row. It is filled in
	 * the constructor and again on notifyDataSetChanged, after noteList is changed.
	 */
	private HashMap<Integer, Date> headerDates = new HashMap<>();
    /**
     * Created on the first bindTapes call and then shared by every TapeMessageView in every row.
     */
    TapeMessageView.TapeOperateListener tapeListener;

	/** 客户ID */
	private String customerUuid;

	private ActionSheet dialog;

	/**
	 * When false, long presses are still consumed but no delete dialog opens.
	 */
	private boolean longPressEnabled = true;

	public CustomerNoteAdapter(Context context, List<CustomerNoteJson> noteList, String customerUuid) {

		mContext = context;
		this.noteList = noteList;
		// Headers must be marked before the first getView, because getView only reads headerDates
		// and never computes them.
		markMonthHeaders(this.noteList);
		inflater = LayoutInflater.from(context);
		customerHelper = AppContextManager.getInstance();
		customerHelper.setAppContext((AppContext) mContext.getApplicationContext());
		audioPlayer = TapeRecorder.getInstance();
		this.customerUuid = customerUuid;
	}

	/**
	 * Marks position 0 and every position whose year or month differs from the row before it, by
	 * the time the row shows: createTime, else lastActiveTime2. The list is assumed to be ordered
	 * by that time; otherwise one month can get several headers. For example, rows from March,
	 * March and April mark positions 0 and 2.
	 */
	private void markMonthHeaders(List<CustomerNoteJson> list) {
		if (list == null) return;
		final int size = list.size();

		for (int i = 0; i < size; i++) {
			Date curDate = new Date(shownTime(list.get(i)));

			if (i == 0) {
				headerDates.put(i, curDate);
			} else {
				Date preDate = new Date(shownTime(list.get(i - 1)));
				if (preDate.getYear() != curDate.getYear() || preDate.getMonth() != curDate.getMonth()) {
					headerDates.put(i, curDate);
				}
			}
		}
	}

	/**
	 * The time a row shows: createTime, else lastActiveTime2. A note missing both times, which
	 * getView allows, counts as 0.
	 */
	private static long shownTime(CustomerNoteJson note) {
		return DateUtils3.toMillis(note.createTime != null ? note.createTime : note.lastActiveTime2);
	}

	@Override
	public void notifyDataSetChanged() {
		// The notes tab refills noteList in place and then calls this.
		headerDates.clear();
		markMonthHeaders(noteList);
		// Called after the rebuild so that the redraw reads the new headers.
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires noteList to be non-null, even though markMonthHeaders accepts null.
		return noteList.size();
	}

	@Override
	public Object getItem(int position) {
		return noteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CustomerNoteJson note = noteList.get(position);

		DebugLog.log(note);

		NoteHolder holder;

		// Child views are looked up once per inflated row and kept in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new NoteHolder();
			convertView = inflater.inflate(R.layout.view_customer_item_note, parent, false);
			holder.sortTitleView = (TextView) convertView.findViewById(R.id.sort_title_tv);
			holder.boundLayout = (RelativeLayout) convertView.findViewById(R.id.customer_note_item_rl_bound);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.customer_note_item_description);
			holder.timeView = (TextView) convertView.findViewById(R.id.customer_note_item_time);
			holder.tapesLayout = (LinearLayout) convertView.findViewById(R.id.customer_note_item_tapes);
			convertView.setTag(holder);
		} else {
			holder = (NoteHolder) convertView.getTag();
		}

		// A null or empty description hides the view entirely, so it takes no space in the row.
		if (TextUtils.isEmpty(note.description)) {
			holder.descriptionView.setVisibility(View.GONE);
		} else {
			holder.descriptionView.setText(note.description);
			holder.descriptionView.setVisibility(View.VISIBLE);
		}

		// The row time prefers createTime and falls back to lastActiveTime2. The month header text
		// also uses this date, the same one that placed the header.
		Date date = null;
		if (note.createTime != null) {
			date = DateUtils3.toDate(note.createTime);
		} else if (note.lastActiveTime2 != null) {
			date = DateUtils3.toDate(note.lastActiveTime2);
		}
		if (date != null) {
			holder.timeView.setText(DateUtils3.format(date, "MM-dd HH:mm:ss"));
		}

		// editNote and onLongClick read the position back from this tag, so it is set on every
		// bind: a recycled row's layout may still hold the position of the row it showed before.
		holder.boundLayout.setTag(position);

		// throttleFirst passes the first click and drops any others within the next 500 ms, so a
		// quick double tap opens the editor once.
		RxView.clicks(holder.boundLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((view)->editNote(holder,view));
		holder.boundLayout.setOnLongClickListener(this);
		// Rows are recycled, so the header has to be hidden explicitly at positions that are not
		// marked.
		if (headerDates.containsKey(position)) {
			holder.sortTitleView.setVisibility(View.VISIBLE);
			if (date != null) {
				// Date.getYear counts years from 1900 and getMonth counts months from 0, hence the
				// +1900 and +1 before printing year 年 month 月.
				holder.sortTitleView.setText((date.getYear() + 1900) + "年" + (date.getMonth() + 1) + "月");
			}
		} else {
			holder.sortTitleView.setVisibility(View.GONE);
		}

		bindTapes(note,holder.tapesLayout);

		return convertView;
	}

	private void editNote(NoteHolder holder,Object obj) {
		// Without a network the tap only shows the network_fail toast and opens nothing.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastMessages.showToast(mContext.getString(R.string.network_fail));
			return;
		}
		// Reads the position from the tag set in getView, so the note that opens is the one the
		// row shows now.
		int pos  = (int) holder.boundLayout.getTag();
		Intent intent = new Intent(mContext, ActivityCustomerNote.class);
		String uuid = noteList.get(pos).noteId;
		intent.putExtra("uuid", uuid);
		intent.putExtra("NOTE_MODE", "mode_edit");
		intent.putExtra("customerUuid", customerUuid);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 绑定录音列表
	 * @param note 数据
	 * @param tapesLayout 父布局容器
	 */
	private void bindTapes(final CustomerNoteJson note, LinearLayout tapesLayout) {

		// Built once and reused, so each bind only attaches the existing listener to its tape
		// views.
		if (tapeListener == null){
            tapeListener = new TapeMessageView.TapeOperateListener() {
                @Override
                public void onPlayStart(TapeMessageView v, BeanCustomerTape tape, float secLength) {
                    boolean isPlaying = false;
                    // If isPlaying throws IllegalStateException, the player counts as not playing
                    // and is replaced by a fresh instance before playback starts.
                    try {
                        isPlaying = audioPlayer.isPlaying();
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                        audioPlayer = null;
                        audioPlayer = TapeRecorder.getInstance();
                    }

                    // Releasing the current player first means a tap on another tape stops the one
                    // already playing.
                    if(isPlaying){
                        audioPlayer.releasePlayer();
                    }

                    if(audioPlayer != null) {
                        // The tape's path is resolved against the cache key before playback, and
                        // the tapped view becomes the completion listener.
                        audioPlayer.playRecordFile(AttachmentPathUtils.resolveLocalPath(tape.getFilePath(),CustomerCacheKeys.cacheKey));
                        audioPlayer.setCompletionListener(v);
                    }
                }

                @Override
                public void onPlayPause(TapeMessageView v, BeanCustomerTape tape, float secLength) {
                    if (audioPlayer != null) {
                        audioPlayer.pausePlaying();
                    }
                }
            };
        }

        List<CustomerTapeJson> list = note.listCustomerNoteTape;
        // The filter works in place, so tapes with missing files are removed from the note's own
        // list and not just hidden.
        filterExistingTapes(list);
        // size is the number of tape slots already in the layout; the loop fills at most that
        // many. With 3 slots and 2 tapes, slots 0 and 1 show and slot 2 is hidden; with 3 slots
        // and 5 tapes, tapes 3 and 4 are not shown.
        int size = tapesLayout.getChildCount();

        if (list == null || list.size() == 0) {
            tapesLayout.setVisibility(View.GONE);
        } else {
            tapesLayout.setVisibility(View.VISIBLE);
            final int num = list.size();
            for (int i = 0; i < size; i++) {
                if (i < num) {
                    // Each slot is a ViewGroup whose first child is the TapeMessageView. Both the
                    // view and its wrapper are made visible because an earlier bind of this
                    // recycled row may have hidden the wrapper.
                    TapeMessageView tapeMessageView = (TapeMessageView) ((ViewGroup) tapesLayout.getChildAt(i)).getChildAt(0);
                    tapeMessageView.setVisibility(View.VISIBLE);
                    tapeMessageView.setTape(CustomerConverter.toTape(list.get(i)));
                    tapeMessageView.setTapeOperate(tapeListener);
                    ((ViewGroup) tapeMessageView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    tapesLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
	}

    /**
     * Keeps tapes whose filePath is an http URL or names a file that exists on disk, and drops
     * those with an empty path. For example, a list holding an empty path, a remote URL, a missing
     * local file and an existing local file keeps only the URL and the existing file.
     */
    private void filterExistingTapes(List<CustomerTapeJson> inputList){
        if (inputList != null) {
            List<CustomerTapeJson> resultList = new ArrayList<>();
            for (CustomerTapeJson tapeJson : inputList) {
                if (TextUtils.isEmpty(tapeJson.filePath)) {
                    continue;
                } else if(AttachmentPathUtils.isHttpUrl(tapeJson.filePath)){
                    resultList.add(tapeJson);
                }else {
                    File file = new File(tapeJson.filePath);
                    if (file.exists())  {
                        resultList.add(tapeJson);
                    }
                }
            }
            // Clears and refills the caller's list rather than returning a new one, so callers see
            // the filtered list through the same reference.
            inputList.clear();
            inputList.addAll(resultList);
        }

    }

	private void confirmDelete(final String noteId) {
		String[] items = {"删除此笔记？"};
		dialog = new ActionSheet.ActionSheetBuilder(mContext).setItems(items).setCanceledOnTouchOutside(false).setTitle("删除笔记").setCancelable(true)
				.setPositiveButton("删除", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletion runs only from the positive button; cancelling the dialog
						// leaves the note untouched.
						deleteNote(noteId);
					}
				}).create();
		dialog.show();
	}

	private void deleteNote(String noteId) {
		ApiManager.getApiService().deleteNoteById(noteId).compose(RxTransformers.<CustomerNoteDetailJson>ioMain()).subscribe(createDeleteObserver());
	}

	/**
	 * Every failure shows the same network_fail toast: a stream error, a null response, a non-null
	 * error field, or null data. Only a response with no error and non-null data counts as
	 * success, which posts EntityCustomerNote and CustomerEvent on the default EventBus. This
	 * adapter does not remove the row from noteList itself.
	 */
	private Observer<CustomerNoteDetailJson> createDeleteObserver() {
		return new Observer<CustomerNoteDetailJson>() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(CustomerNoteDetailJson o) {
				handleResult(o);
			}

			@Override
			public void onError(Throwable e) {
				ToastMessages.showToast(mContext.getString(R.string.network_fail));
			}

			@Override
			public void onComplete() {

			}

			public void handleResult(CustomerNoteDetailJson result) {
				if (result == null) {
					ToastMessages.showToast(mContext.getString(R.string.network_fail));
				} else {
					if (result.error != null) {
						ToastMessages.showToast(mContext.getString(R.string.network_fail));
					} else {
						if (result.error == null) {
							if (result.data == null) {
								ToastMessages.showToast(mContext.getString(R.string.network_fail));
							} else {
								ToastMessages.showToast("笔记删除成功");
								EventBus.getDefault().post(new EntityCustomerNote());
								EventBus.getDefault().post(new CustomerEvent());
							}
						}
					}
				}
			}
		};
	}

	@Override
	public boolean onLongClick(View v) {
		// Both branches return true, which consumes the long press, so no click follows it.
		if (longPressEnabled) {
			// The position comes from the tag that getView set on the row layout, the same view
			// this listener is attached to.
			int pos = (int) v.getTag();
			confirmDelete(noteList.get(pos).noteId);
			return true;
		} else {
			return true;
		}
	}

	private static class NoteHolder {
		TextView descriptionView;
		TextView timeView;
		TextView sortTitleView;
		LinearLayout tapesLayout;
		RelativeLayout boundLayout;
	}
}
