/*
 * Builds an insurance calculator form inside a given container and keeps it in step with an
 * InsuranceObj. generateViews clears the container, then adds one WikiTab2OptionView per
 * controller node, a coverage InputView when the object allows it, a premium InputView, and a
 * CollapseView if setFromWikiView(true) was called first. Choosing an option writes the index back
 * to the object, checkEnable rebinds every option row, and refreshView copies the object's
 * coverage and premium into the inputs and notifies the listener. Typed input goes the other way:
 * the value is stored in the object, then refreshView runs.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EBoolean;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.utils.NumberUtil;
import com.calvivik.m.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AutoViewsFactory {
	/**
	 * Notified at the end of each refreshView; when it is null, changes are applied without
	 * notice.
	 */
	private OnSettingChangedListener mListener;
	private Context mContext;

	private InputView coverageView;
	private InputView premiumView;

	private ViewGroup mScrollContainer;
	private InsuranceObj mObj;

	/**
	 * Receives what codes 2, 3 and 4 from the collapse bar's collapse, left and right clicks;
	 * while null, those clicks do nothing.
	 */
	private Handler mCollapseHandler;
    /**
     * Read only while views are built, so it must be set before generateViews or generateViewsNew
     * for the collapse bar to appear.
     */
    private boolean mFromWikiView=false;
	public AutoViewsFactory(Context context, ViewGroup container) {
		this.mContext = context;
		this.mScrollContainer = container;
	}

	/**
	 * Replaced with the object's controller nodes at the start of generateViews and checkEnable,
	 * so the initial empty list is only a placeholder.
	 */
	List<PolicyNodeMeta> list = new ArrayList<PolicyNodeMeta>();

	public void generateViews(final InsuranceObj obj) {
		this.mObj = obj;
		// Clearing first lets the method run again for a new object without duplicate rows, and
		// makes the option rows the first children in node order, which checkEnable relies on.
		mScrollContainer.removeAllViews();
		list = obj.getControllerNode();

		for (PolicyNodeMeta meta : list) {
			// Every controller node is cast to EController, so a node holding another value type
			// throws ClassCastException here.
			EController controllerValue = (EController) meta.getEBTValue();
			int[] enables = controllerValue.getEnabled();
			int checkIndex = controllerValue.getSelectedIndex();

			WikiTab2OptionView ov = getOptionView(mContext);
			ov.setFieldName(meta.getFieldName());
			// The row's own field name and selected index identify the node, so one listener shape
			// serves every row; after the write, all rows are rebound because the object may now
			// report different enabled arrays or selections.
			ov.setOnCheckedListener(new WikiTab2OptionView.OnCheckedListener() {
				@Override
				public void OnChecked(WikiTab2OptionView optionView) {
					mObj.setControllerSelectedIndexByFieldName(optionView.getFieldName(), optionView.getSelectedIndex());
					checkEnable();
					refreshView();
				}
			});
			mScrollContainer.addView(ov);
			// Data is bound after the row is added; the trailing 0 is passed the same way in
			// checkEnable.
			ov.setData(controllerValue.getDisplayName(),
					controllerValue.getItemDisPlay(), enables, checkIndex, 0);
		}
		// The coverage input gets this flag and the premium input its inverse, so exactly one of
		// the two is flagged for the current calculation mode.
		boolean bCoverage = ((EBoolean) obj.getNodeValue("CPCalculateMode")).getValue();
		// premium、coverage
		double[] coverage = obj.getInitCoverage();
		double[] premium = obj.getInitPreminum();
		// Created and configured even when not added to the container, because refreshView and the
		// initial setValue always write to coverageView.
		coverageView = getInputView(mContext);
		// 添加保额初始化与当前值
		if (obj.isDisCoverage()&&!obj.isCoverageHide()) {
			mScrollContainer.addView(coverageView);
		}
		// The initial arrays are passed in index order 0, 2, 1, 3 for both inputs, so a change to
		// the array layout must update both calls.
		coverageView.setData("保额", coverage[0], coverage[2], coverage[1],
				coverage[3], bCoverage,this.mObj.getCoverageDIF(),this.mObj.getCPUnitStr()[0]);
		coverageView.setKeyboardAllowed(obj.getCKeyboardAllowed());
		coverageView
				.setOnValueChangedListener(new InputView.OnValueChangedListener() {
					@Override
					public void onValueChanged(double val) {
						// refreshView dereferences premiumView, so this guard stops a callback
						// that arrives before premiumView exists from throwing.
						if (premiumView != null) {
							// 设置最新的保额／保费
							mObj.setCoverage(NumberUtil.getTwoDecimalDouble(val));
							refreshView();
							coverageView.enableControls();
						}
					}

					public void onInputInvalid() {
						UiUtils.showToast(mContext, "保额输入值不合法", true);
					}
				});
		premiumView = getInputView(mContext);
		// 添加保费初始化与当前值
		mScrollContainer.addView(premiumView);
		String tempPremium = obj.getPremiumReplaceName();
		String premiumName="保费";
		// An empty replacement name keeps the default label; any other value from the object
		// replaces it.
		if(!("").equalsIgnoreCase(tempPremium)){
			premiumName=tempPremium;
		}
		premiumView.setData(premiumName, premium[0], premium[2],
				premium[1], premium[3],!bCoverage,this.mObj.getPremiumDIF(),this.mObj.getCPUnitStr()[1]);
		premiumView.setKeyboardAllowed(obj.getPKeyboardAllowed());
		premiumView
				.setOnValueChangedListener(new InputView.OnValueChangedListener() {
					@Override
					public void onValueChanged(double val) {
						if (premiumView != null){
							mObj.setPremium(NumberUtil.getTwoDecimalDouble(val));
							refreshView();
							premiumView.enableControls();
						}
					}

					public void onInputInvalid() {
						UiUtils.showToast(mContext, "保费输入值不合法", true);
					}
				});

		//初始化
		coverageView.setValue(mObj.getCoverage());
		premiumView.setValue(mObj.getPremium());

		if (mFromWikiView) {
			// 添加收起和箭头
			CollapseView collapseView = getCollapseView(mContext);
			// The three clicks send what codes 2, 3 and 4; the handler field is read at click
			// time, so a handler set after building still receives them.
			collapseView.setAllCollapseOnClickListener(new CollapseView.OnCollapseClickListener() {
                @Override
                public void OnCollapseClick() {
                    if (mCollapseHandler != null) {
                        mCollapseHandler
                                .sendEmptyMessage(2);
                    }
                }

                @Override
                public void OnLeftButtonClick() {
                    if (mCollapseHandler != null) {
                        mCollapseHandler.sendEmptyMessage(3);
                    }                }

                @Override
                public void OnRightButtonClick() {
                    if (mCollapseHandler != null) {
                        mCollapseHandler.sendEmptyMessage(4);
                    }
                }
            });
			mScrollContainer.addView(collapseView);
		}

	}

    /**
     * Repeats the coverage, premium and collapse setup of generateViews but neither clears the
     * container nor adds option rows, so a second call appends another set; the coverage row is
     * added whenever isDisCoverage is true, without checking isCoverageHide.
     */
    public void generateViewsNew(final InsuranceObj obj) {
        this.mObj = obj;
        boolean bCoverage = ((EBoolean) obj.getNodeValue("CPCalculateMode")).getValue();
        // premium、coverage
        double[] coverage = obj.getInitCoverage();
        double[] premium = obj.getInitPreminum();
        coverageView = getInputView(mContext);
        // 添加保额初始化与当前值
        if (obj.isDisCoverage()) {
            mScrollContainer.addView(coverageView);
        }
        coverageView.setData("保额", coverage[0], coverage[2], coverage[1],
                coverage[3], bCoverage,this.mObj.getCoverageDIF(),this.mObj.getCPUnitStr()[0]);
        coverageView.setKeyboardAllowed(obj.getCKeyboardAllowed());
        coverageView
                .setOnValueChangedListener(new InputView.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(double val) {
                        if (premiumView != null) {
                            // 设置最新的保额／保费
                            mObj.setCoverage(NumberUtil.getTwoDecimalDouble(val));
                            refreshView();
                            coverageView.enableControls();
                        }
                    }

                    public void onInputInvalid() {
                        UiUtils.showToast(mContext, "保额输入值不合法", true);
                    }
                });
        premiumView = getInputView(mContext);
        // 添加保费初始化与当前值
        mScrollContainer.addView(premiumView);
        String tempPremium = obj.getPremiumReplaceName();
        String premiumName="保费";
        if(!("").equalsIgnoreCase(tempPremium)){
            premiumName=tempPremium;
        }
        premiumView.setData(premiumName, premium[0], premium[2],
                premium[1], premium[3],!bCoverage,this.mObj.getPremiumDIF(),this.mObj.getCPUnitStr()[1]);
        premiumView.setKeyboardAllowed(obj.getPKeyboardAllowed());
        premiumView
                .setOnValueChangedListener(new InputView.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(double val) {
                        if (premiumView != null){
                            mObj.setPremium(NumberUtil.getTwoDecimalDouble(val));
                            refreshView();
                            premiumView.enableControls();
                        }
                    }

                    public void onInputInvalid() {
                        UiUtils.showToast(mContext, "保费输入值不合法", true);
                    }
                });

        //初始化
        coverageView.setValue(mObj.getCoverage());
        premiumView.setValue(mObj.getPremium());

        if (mFromWikiView) {
            // 添加收起和箭头
            CollapseView collapseView = getCollapseView(mContext);
            collapseView.setAllCollapseOnClickListener(new CollapseView.OnCollapseClickListener() {
                @Override
                public void OnCollapseClick() {
                    if (mCollapseHandler != null) {
                        mCollapseHandler
                                .sendEmptyMessage(2);
                    }
                }

                @Override
                public void OnLeftButtonClick() {
                    if (mCollapseHandler != null) {
                        mCollapseHandler.sendEmptyMessage(3);
                    }                }

                @Override
                public void OnRightButtonClick() {
                    if (mCollapseHandler != null) {
                        mCollapseHandler.sendEmptyMessage(4);
                    }
                }
            });
            mScrollContainer.addView(collapseView);
        }

    }
	/**
	 * Matches nodes to children by position; a non-WikiTab2OptionView at that index is skipped rather than
	 * searched for.
	 */
	public void checkEnable() {
		// Nodes are re-read from mObj so the rows show what the object now reports. Example: with
		// three nodes built by generateViews at children 0 to 2, node 1 rebinds child 1; after
		// generateViewsNew, child 0 is an InputView and is skipped.
		list = this.mObj.getControllerNode();

		int idx = 0;
		for (PolicyNodeMeta meta : list) {
			EController controllerValue = (EController) meta.getEBTValue();
			int[] enables = controllerValue.getEnabled();
			int checkIndex = controllerValue.getSelectedIndex();
			if (this.mScrollContainer.getChildAt(idx) instanceof WikiTab2OptionView) {
				((WikiTab2OptionView) this.mScrollContainer.getChildAt(idx)).setData(
						controllerValue.getDisplayName(),
						controllerValue.getItemDisPlay(), enables, checkIndex,
						0);
			}
			idx++;
		}

	}

	/**
	 * Needs a prior generateViews or generateViewsNew call, since both input fields are
	 * dereferenced without a check; it runs after every option choice and accepted input.
	 */
	public void refreshView() {
		coverageView.setValue(mObj.getCoverage());
		premiumView.setValue(mObj.getPremium());
		if (mListener != null) {
			mListener.onSettingChanged();
		}
	}

	public interface OnSettingChangedListener {
		void onSettingChanged();
	}

	public void setOnSettingChangedListener(OnSettingChangedListener listener) {
		mListener = listener;
	}

	/**
	 * These protected factories let a subclass supply its own row, input or collapse views without
	 * changing the build logic.
	 */
	protected WikiTab2OptionView getOptionView(Context context) {
		return new WikiTab2OptionView(context);
	}

	protected InputView getInputView(Context context) {
		return new InputView(context);
	}
	protected CollapseView getCollapseView(Context context) {
		return new CollapseView(context);
	}

	public void setCollapseHandler(Handler mHander) {
		mCollapseHandler = mHander;
	}

    /**
     * The handler is taken from the reference once and held directly; a cleared reference leaves
     * any earlier handler in place.
     */
    public void setCollapseHandlerWeak(WeakReference<Handler> mHandler) {
        Handler handler=mHandler.get();
        if (handler!=null){
            mCollapseHandler=handler;
        }
    }
    public void setFromWikiView(boolean fromWikiView) {
        mFromWikiView = fromWikiView;
    }
}
