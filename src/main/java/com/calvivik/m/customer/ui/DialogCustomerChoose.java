/*
 * A customer-picking dialog that hosts a FragmentCustomerChoose as a child, plus a search box, a
 * back button and an add button. When the child reports a chosen customer, the dialog fetches that
 * customer's detail, converts it to a Customer, passes it to pickListener.onPick and dismisses
 * itself. Back calls onCancel and then dismisses. Search text is not handled here but posted as an
 * EventCustomerChooseSearch on the EventBus. The child's listener is created in onActivityCreated
 * just before initViews passes it to the child.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import com.jakewharton.rxbinding2.view.RxView;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.widgets.BaseRxDialogFragment;
import com.calvivik.m.ApiManager;
import com.calvivik.m.customer.event.EventCustomerChooseSearch;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.view.ClearEditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class DialogCustomerChoose extends BaseRxDialogFragment{
	/**
	 * Built in initChooseListener; it must exist before showChooseFragment hands it to the child.
	 */
	private FragmentCustomerChoose.CustomerChooseListener chooseListener;
	private FragmentCustomerChoose chooseFragment;
	private ClearEditText searchEditText;

	/* 属性传递 */
    private Bundle arguments;
	/* 弹框类型 */
	private String mode = "single";

    /**
     * onPick receives the full customer built from the detail request, and onCancel fires only
     * from the back button.
     */
    public interface CustomerPickListener {
        void onPick(Customer customer);

        void onCancel();
    }

    /**
     * Held only in this field, not in the arguments bundle.
     */
    private CustomerPickListener pickListener;

    public void setPickListener(CustomerPickListener pickListener) {
        this.pickListener = pickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog and its view are created, for the
        // choose_dialog style to apply.
        setStyle(STYLE_NORMAL, R.style.choose_dialog);
		arguments = getArguments();
		if (arguments != null) {
			// getString returns null for a missing key, and newInstance stores only "title", so a
			// dialog built there ends up with mode null rather than "single".
			mode = arguments.getString("mode");
		}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_customer_choose,
				container);
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	initChooseListener();
    	initViews();
    }

    public static DialogCustomerChoose newInstance(String title, CustomerPickListener pickListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        DialogCustomerChoose fragment = new DialogCustomerChoose();
        fragment.setPickListener(pickListener);
        fragment.setArguments(args);
        return fragment;
    }

	public void initChooseListener() {
		chooseListener = new FragmentCustomerChoose.CustomerChooseListener() {
			
			@Override
			public void onCustomerChosen(CustomerModelNew customer) {
				onCustomerSelected(customer);
			}

		};
	}

	/**
	 * A null customer is ignored; otherwise the full record is fetched by its uuid before anything
	 * is reported to pickListener.
	 */
	private void onCustomerSelected(CustomerModelNew customer) {
		if (customer != null) {
            String newCustomerUuid = customer.getCustomerUuid();
            //获取客户详情
            ApiManager
                    .getApiService()
                    .getCustomerDetail(newCustomerUuid)
                    .compose(RxTransformers.applySchedulers(this))
                    .subscribe(getCustomerDetailSubscriber());
		}
	}

    private Observer<CustomerDetailJson> getCustomerDetailSubscriber() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // A failed request only shows a toast, and the dialog stays open so the user can pick
            // again.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showToast(getContext().getResources().getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {

            }

            // There are four outcomes: a null body shows "customer does not exist", an error or
            // missing data shows the network-failure toast, and only a full detail reaches onPick
            // and closes the dialog.
            @Override
            public void onNext(CustomerDetailJson detailJson) {
                if (detailJson == null) {
                    ToastMessages.showToast("客户不存在");
                } else if (detailJson.error != null) {
                    ToastMessages.showToast(getContext().getResources().getString(R.string.network_fail));
                } else if (detailJson.error == null) {
                    if (detailJson.data == null) {
                        ToastMessages.showToast(getContext().getResources().getString(R.string.network_fail));
                        return;
                    }
                    if (pickListener != null) {
                        pickListener.onPick(CustomerConverter.toCustomer(detailJson.data));
                    }
                    dismiss();
                }
            }
        };
    }

    /**
     * getView is non-null here because this runs from onActivityCreated, after onCreateView. Every
     * text change posts the trimmed keyword, so typing "ab" posts "a" and then "ab".
     */
    public void initViews() {
		showChooseFragment(mode, R.id.content, chooseListener);
		
		searchEditText = (ClearEditText) getView().findViewById(R.id.et_search);
		searchEditText.setTextWatcherCallback(new ClearEditText.TextWatcherCallback() {
			
			@Override
			public void afterTextChanged(EditText editText, Editable s) {
				postSearch(editText.getText().toString().trim());
			}
		});

		// throttleFirst keeps the first click and drops any others within 500 ms, so taps at 0 ms
		// and 300 ms trigger just one cancel.
		RxView.clicks(getView().findViewById(R.id.v_back))
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe(event -> onBackClicked(event));

		RxView.clicks(getView().findViewById(R.id.v_add))
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe(event -> onAddClicked(event));
	}
    private void onBackClicked(Object event){
		cancelChoose();
	}
    private void onAddClicked(Object event){
		 openAddCustomer();
	}

	
	private void postSearch(String keyword) {
		EventBus.getDefault().post(new EventCustomerChooseSearch(keyword));
	}
	
	/**
	 * replace uses the tag "TAG_FRAGMENT_CHOOSE" in the given container, and commit runs
	 * asynchronously. The mode argument is not used in this method.
	 */
	private void showChooseFragment(String mode, int containerId,
			FragmentCustomerChoose.CustomerChooseListener listener) {
    	FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    	chooseFragment = new FragmentCustomerChoose();
    	chooseFragment.setChooseListener(listener);
    	transaction.replace(containerId, chooseFragment, "TAG_FRAGMENT_CHOOSE");
    	transaction.commit();
	}

	/**
	 * The extras open ActivityCustomerDetail in add mode with the choose flag set, while this
	 * dialog stays open behind it. The context is cast to Activity for the slide transition.
	 */
	private void openAddCustomer() {
		Intent intent = new Intent(getContext(), ActivityCustomerDetail.class);
		intent.putExtra("customer_detail", "customer_detail_add");
		intent.putExtra("customer_detail_choose", true);
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}
	
	/**
	 * The listener is told before dismiss, so onCancel runs while the dialog is still attached.
	 */
	private void cancelChoose() {
		if (pickListener != null) {
			pickListener.onCancel();
		}
		dismiss();
	}
}
