/*
 * Builds a horizontal row of TapeMessageView items for the recordings of one note. createTapeView
 * binds RecordManager to the application context, reads the note's tapes and hands them to
 * createContainer. createContainer sizes the row, supplies a default play/pause listener when none
 * is given, and adds one item per tape through createTapeMessageView. The two static fields are
 * overwritten on every createTapeView call and are shared by all rows built here.
 */
package com.calvivik.m.customer.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.view.RecorderWrapper;
import com.calvivik.m.customer.view.TapeMessageContainerView;
import com.calvivik.m.customer.view.TapeMessageView;
import com.calvivik.m.data.bean.BeanCustomerTape;

import java.util.ArrayList;
import java.util.List;

public class TapeViewUtil {

    private static RecordManager recordManager;
    private static RecorderWrapper recorderWrapper;

    /**
     * 根据context和笔记的uuid创建一个tapeView
     *
     * @param operate   tape 接口事件，若为null，则使用统一的播放逻辑
     * @return 无录音时返回null
     */
    public static View createTapeView(Context context, String note_uuid, TapeMessageView.TapeOperateListener operate, Rect totleRect) {
        // The application context must be an AppContext, or the cast throws ClassCastException.
        // setAppContext keeps only the first context it ever receives.
        recordManager = RecordManager.getInstance().setAppContext((AppContext) context.getApplicationContext());
        recorderWrapper = RecorderWrapper.getInstance();
        ArrayList<BeanCustomerTape> tapes = queryTapes(note_uuid, recordManager);
        // 由tapes数据生成TapeContainerView
        return createContainer(context, tapes, operate, totleRect, recorderWrapper);
    }

    //------------------------------------------------私有方法------------------------------------------------//

    private static ArrayList<BeanCustomerTape> queryTapes(String note_uuid, RecordManager manager) {
        // The rows are copied into a new ArrayList because createContainer takes that concrete
        // type.
        ArrayList<BeanCustomerTape> tapes = new ArrayList<>();
        tapes.addAll(manager.queryTapes(note_uuid));
        return tapes;
    }

    private static LinearLayout createContainer(Context context,
                                                ArrayList<BeanCustomerTape> tapes,
                                                TapeMessageView.TapeOperateListener tapeOperate,
                                                Rect totalRect,
                                                RecorderWrapper recorderWrapper) {
        if (tapes == null || tapes.size() == 0) {
            return null;
        }

        // 如有tape，创建container
        TapeMessageContainerView tapeContainer = new TapeMessageContainerView(context);

        // 设置容器的样式
        tapeContainer.setOrientation(LinearLayout.HORIZONTAL);
        tapeContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // For example, a 600 by 100 rect fixes the row at 600 x 100 px. A null rect, or a side
        // that is not positive, falls back to WRAP_CONTENT for that side.
        tapeContainer.setLayoutParams(new LinearLayout.LayoutParams(
                totalRect != null && totalRect.width() > 0? totalRect.width(): LinearLayout.LayoutParams.WRAP_CONTENT,
                totalRect != null && totalRect.height() > 0? totalRect.height(): LinearLayout.LayoutParams.WRAP_CONTENT));

        if (tapeOperate == null) {
            // 使用tape_view的统一播放逻辑
            tapeOperate = new TapeMessageView.TapeOperateListener() {

                /**
                 * 播放事件，由tapeMessageView统一调用，本方法负责tapeMessage操作音频
                 */
                @Override
                public void onPlayStart(TapeMessageView tapeMessageView, BeanCustomerTape tape, float currPlayPercentage) {
                    if (recorderWrapper != null) {
                        boolean playing;
                        // An IllegalStateException from isPlaying is treated as not playing, so
                        // the new file still starts.
                        try {
                            playing = recorderWrapper.isPlaying();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            playing = false;
                        }
                        // Any current playback is released first, so only one recording plays at a
                        // time. The tapped view is then registered to hear completion.
                        if (playing) {
                            recorderWrapper.releasePlayer();
                        }
                        recorderWrapper.playFile(tape.getFilePath());
                        recorderWrapper.setOnCompletionListener(tapeMessageView);
                    }

                }

                /**
                 * 暂停播放事件，由tapeMessageView统一调用，本方法负责tapeMessage操作暂停播放
                 * @param currPlayPercentage    时间跨度从(0,1)
                 */
                @Override
                public void onPlayPause(TapeMessageView tapeMessageView, BeanCustomerTape tape, float currPlayPercentage) {
                    if (recorderWrapper != null) {
                        // Pauses whatever is playing, no matter which view or percentage asked.
                        recorderWrapper.pausePlayback();
                    }
                }
            };
        }

        // 设置容器的逻辑
        tapeContainer.setWeightSum(4);
        tapeContainer.setTapeMessageViewCallback(tapeOperate);

        int N = tapes.size();
        // With a weight sum of 4 and each zero-width item weighted 1, every item takes a quarter
        // of the row. For example, two tapes fill the left half and leave the rest empty.
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParam.weight = 1;
        for (int i = 0; i < N; i++) {
            TapeMessageView tapeMessage = createTapeMessageView(context, tapes, i, tapeOperate);
            // itemParam因为独立使用，所以只需要创建一次
            tapeContainer.addView(tapeMessage, itemParam);
        }

        return tapeContainer;
    }

    /**
     * The index must lie within tapes. A 2dp margin goes only on sides that face a neighbour, so a
     * lone item has none and two neighbours are 4dp apart.
     */
    public static TapeMessageView createTapeMessageView(Context context,
                                                        List<BeanCustomerTape> tapes,
                                                        int index,
                                                        TapeMessageView.TapeOperateListener tapeOperate) {
        TapeMessageView tapeMessage = new TapeMessageView(context);
        tapeMessage.setTapeOperate(tapeOperate);
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int passage = DisplayUtil.dpToPx(context, 2);
        int left = index == 0 ? 0 : passage;
        int top = 0;
        int right = index == tapes.size() - 1 ? 0 : passage;
        int bottom = 0;
        itemParam.setMargins(left, top, right, bottom);
        tapeMessage.setTape(tapes.get(index));
        tapeMessage.setLayoutParams(itemParam);
        return tapeMessage;
    }
}
