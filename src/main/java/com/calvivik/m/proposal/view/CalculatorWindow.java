/*
 * Shows a full-screen popup whose bottom panel lists option views for one product and insured
 * person, with cancel and submit buttons. The constructor builds a ProductBridgeObj and restores
 * any saved options JSON into it. It then inflates the layout, fills the container from that
 * bridge and configures the window. Cancel, submit and a press on the root view all go through
 * close. close plays the exit animation on the bottom panel and dismisses the window when that
 * animation ends. Callers show the window with showAt and can reach the bridge afterwards through
 * getBridgeObj.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.data.middle.InsuredPerson;

public class CalculatorWindow extends PopupWindow {

    private Context context;
    private String title;
    private View contentView;
    private TextView titleView;
    private LinearLayout container;
    private Button cancelButton;
    private Button submitButton;
    private LinearLayout bottomLayout;
    private RelativeLayout parentLayout;
    private View.OnClickListener submitListener;
    private ProductInfo product;
    private InsuredPerson insuredPerson;
    /**
     * Created once in the constructor, handed to the option views in populateContainer and
     * returned by getBridgeObj.
     */
    private ProductBridgeObj bridgeObj;

    public CalculatorWindow(Context context, String title, ProductInfo product, InsuredPerson insuredPerson, View.OnClickListener submitListener) {
        super();
        this.context = context;
        this.title = title;
        this.product = product;
        this.insuredPerson = insuredPerson;
        // The bridge must exist, with any saved options applied, before initView runs, because
        // populateContainer builds the option views from it.
        this.bridgeObj = new ProductBridgeObj(product, insuredPerson);
        // Saved options are restored only when there is a product with a non-empty options JSON;
        // otherwise the bridge keeps what it was built with from the product and person.
        if (product != null && !TextUtils.isEmpty(product.insProductOptionsJson)) {
            Log.i("SelectInsuranceAdapter", "----> 初始化保险选项： " + product.insProductOptionsJson);
            this.bridgeObj.setFavorite(product.insProductOptionsJson);
        }

        this.submitListener = submitListener;

        initView();
        setupWindow();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.window_calculator, null);
        setContentView(contentView);

        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) contentView.findViewById(R.id.window_calculator_title);
        container = (LinearLayout) contentView.findViewById(R.id.window_calculator_container);
        cancelButton = (Button) contentView.findViewById(R.id.window_calculator_cancle);
        submitButton = (Button) contentView.findViewById(R.id.window_calculator_submit);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.window_calculator_bottom);
        parentLayout = (RelativeLayout) contentView.findViewById(R.id.window_calculator_parent);

        setTitle(title);
        populateContainer();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close only starts the exit animation, so the listener runs while the window is
                // still showing; the listener receives the submit button as its view.
                close();
                if (submitListener != null)
                    submitListener.onClick(v);
            }
        });

        setupTouchDismiss();
    }

    /**
     * Sizes the window to fill its parent in both directions and makes it focusable; a non-null
     * background drawable is set alongside outside-touch handling.
     */
    private void setupWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
    }

    private void setTitle(String title) {
        // A null or empty title leaves the text from the layout in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void populateContainer() {
        ProposalUtils.showOptionViews(this.context, bridgeObj, container, null);
    }

    private void setupTouchDismiss() {
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // A press that reaches the root view closes the window; returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        close();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Override so we can make a custom animation on exit
     */
    @Override
    public void dismiss() {
        // Starts the exit animation on the bottom panel and then dismisses at once; close reaches
        // here from the animation's end callback, after the same animation has already played
        // once.
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.translate_y_from_up);
        bottomLayout.startAnimation(animation);

        super.dismiss();
    }

    /**
     * This method displays the PopupWindow.
     *
     * @param parent The parent view that is used by the PopupWindow to grab a window token from.
     */
    public void showAt(View parent) {
        // Anchored at bottom centre with no offset; the enter animation is then started on the
        // bottom panel only.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Add entry animation to popup view
        startEnterAnimation();
    }

    /**
     * This method plays the animation of bottom Layout .
     */
    private void startEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.translate_y_from_bottom);

        bottomLayout.startAnimation(animation);
    }

    private void startExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.translate_y_from_up);

        bottomLayout.startAnimation(animation);
        // The listener is attached after startAnimation but before the next frame draws the
        // animation, so onAnimationEnd still fires and triggers dismiss.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CalculatorWindow.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Closing is deferred: the window stays shown until the exit animation ends.
     */
    public void close() {
        startExitAnimation();
    }

    /**
     * Returns the bridge built in the constructor, the same object passed to the option views.
     */
    public ProductBridgeObj getBridgeObj() {
        return this.bridgeObj;
    }

}
