/*
 * A customer list row that shows one customer's name, a flag background chosen by type, last
 * active date, avatar and a one-line latest-action text built from stored interactions. bind casts
 * its data to CustomerModelMulti, fills the views, and either reuses the action text cached in
 * spannableCache under the type plus customer uuid or queries the interaction table and caches
 * what it renders. A click on the row opens the customer's edit screen, and the menu icon opens a
 * popup with proposal, note and attachment actions. While attached, the row listens on the default
 * EventBus, and a CustomerEvent clears the text cache and rebinds the current model.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.drawable.FlagDrawable;
import com.calvivik.m.customer.event.EventAddAttachment;
import com.calvivik.m.customer.model.CustomerModelDetail;
import com.calvivik.m.customer.model.CustomerModelMulti;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.util.CustomerNavigator;
import com.calvivik.m.customer.util.DrawerManager;
import com.calvivik.m.dynamic.CustomerEvent;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.CustomerActionUtilWechatFeel;
import com.calvivik.m.utils.DateUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerItemMainDetailView extends FrameLayout implements View.OnClickListener,ICustomizedView {

    /**
     * Avatar cache keys are this prefix followed by the customer uuid, for example D plus the uuid
     * string.
     */
    private static final String DETAIL_KEY_PREFIX = "D";

    private RelativeLayout itemLayout;
    private AvatarView avatarView;
    private TextView nameView;
    private TextView stateView;
    private TextView timeView;
    private ImageView menuButton;
    private CustomerModelMulti model;

    /**
     * Assigned from outside through setBitmapCache; it stays null until then.
     */
    private LruCache<String,Bitmap> bitmapCache;

    /**
     * Keys are the customer type concatenated with the uuid, so type 1 and uuid abc give the key
     * 1abc. The row starts with its own empty map, which setSpannableTextCache replaces.
     */
    private HashMap<String,CharSequence> spannableCache = new HashMap<>();

    /**
     * Holds the result of the latest interaction query in bind; only its first element is
     * rendered.
     */
    List<CustomerInteraction> interactions;

    public DrawerManager drawerManager;
    private  int drawerPosition = -1;

    public CustomerItemMainDetailView(Context context) {
        this(context, null);
    }

    public CustomerItemMainDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerItemMainDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_customer_item_main_detail, this);
        itemLayout  = (RelativeLayout)view.findViewById(R.id.rl_item_view);
        avatarView  = (AvatarView)view.findViewById(R.id.iv_avatar);
        nameView    = (TextView)view.findViewById(R.id.tv_name);
        menuButton  = (ImageView)view.findViewById(R.id.iv_menu);
        stateView   = (TextView)view.findViewById(R.id.rl_state);
        timeView    = (TextView)view.findViewById(R.id.tv_time);

        itemLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    /**
     * Registration on attach and unregistration on detach must stay paired, because the default
     * bus refuses to register the same subscriber object twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                showPopupMenu(view);
                break;
            case R.id.rl_item_view:
                // model is null until the first bind, so a click before then does nothing.
                if (model != null) {
                    CustomerNavigator.openCustomerAllEdit(getContext(),model.getCustomerUuid(), 0);
                }
                break;
            default:
                break;
        }
    }

    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_customer_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){
                    case R.id.menu_to_proposal:
                        if (model != null){
                            Map<String,String> data = new HashMap<String,String>();
                            data.put("customerUuid",model.getCustomerUuid());
                            // Starts the add-proposal flow with request code 100, passing the
                            // customer uuid under the customerUuid key.
                            ProposalUtils.startAddProposalWithData(getContext(), 100, data);
                        }
                        break;
                    case R.id.menu_to_note:
                        if (model !=null ){
                            Intent intent = new Intent(getContext(), ActivityCustomerNote.class);
                            intent.putExtra("customerUuid", model.getCustomerUuid());
                            // FRAGMENT_SHOW 1 and NOTE_MODE_ADD are passed to the note screen as
                            // extras alongside the customer uuid.
                            intent.putExtra("FRAGMENT_SHOW", 1);
                            intent.putExtra("NOTE_MODE", "NOTE_MODE_ADD");
                            getContext().startActivity(intent);

                            TCAgent.onEvent(getContext(), "customer_menu_action", "note");
                        }
                        break;
                    case R.id.menu_to_attachment:
                        if (model != null) {
                            // Posts an EventAddAttachment for other subscribers; this row itself
                            // subscribes only to CustomerEvent.
                            EventBus.getDefault().post(new EventAddAttachment(model.getCustomerUuid()));

                            TCAgent.onEvent(getContext(), "customer_menu_action", "attachment");
                        }
                        break;
                    default:
                        break;
                }

                // Every branch, including the handled ones, returns false.
                return false;
            }
        });
        popup.show();
    }

    public void setDrawerRecorderInfo(DrawerManager drawerManager, int drawerPosition){
        if(this.drawerManager!=drawerManager){
            this.drawerManager = drawerManager;
        }

        if(this.drawerPosition!=drawerPosition){
            this.drawerPosition = drawerPosition;
        }

    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(Object data) {
        // A value that is not a CustomerModelMulti throws ClassCastException here, and a null
        // value fails on the next line.
        model = (CustomerModelMulti)data;

        nameView.setText(String.valueOf(model.customerModelDetail.name));

        // The flag drawable receives 10 dp converted to pixels by dpToPx and the customer's type.
        setBackgroundDrawable(new FlagDrawable(dpToPx(getContext(),10),model.customerModelDetail.type));

        // The date is only set when positive; otherwise the time view is cleared for a reused row.
        if (model.customerModelDetail.lastActiveTime!=null&&model.customerModelDetail.lastActiveTime>0){
            timeView.setText(DateUtils.formatDate(new Date(model.customerModelDetail.lastActiveTime), "MM-dd"));
        } else {
            timeView.setText("");
        }

        // The tag and the D-prefixed cache key both identify this customer to
        // AvatarView.loadAvatar.
        avatarView.setTag(model.customerModelDetail);
        AvatarView.loadAvatar(avatarView, bitmapCache,DETAIL_KEY_PREFIX + model.customerModelDetail.customerUuid, model.customerModelDetail.portraitPath, model.customerModelDetail.name);

		// On a cache hit bind returns early and skips the database query entirely; an empty cached
		// value falls through to a fresh query.
		if (spannableCache != null) {
			final CharSequence value = spannableCache.get(
					model.customerModelDetail.type +
					model.customerModelDetail.customerUuid);
			if (!TextUtils.isEmpty(value)) {
				stateView.setText(value);
				return;
			}
		}

		final QueryBuilder<CustomerInteraction> builder = InteractionUtil.getInstance(
				getContext().getApplicationContext()).getTopicItemDao()
				.queryBuilder();
		// Clears text left over from a reused row. If the type is not 0, 1 or 2, or a type 1 or 2
		// query finds no rows, the state view stays empty.
		stateView.setText("");
		// Type 0 looks only at category 1 interactions for this customer, with UpdateTime also
		// given to the query, and renders the first row returned.
		if(model.customerModelDetail.type == 0){
            interactions = builder.where(
                    CustomerInteractionDao.Properties.CustomerUuid.a(model.customerModelDetail.customerUuid),
					CustomerInteractionDao.Properties.Category.a(1))
                    .b(CustomerInteractionDao.Properties.UpdateTime).d();

            if(interactions!=null&&interactions.size()>0){
                CustomerActionUtilWechatFeel.setActionText(
						getContext(), interactions.get(0), 1, null,
						stateView);
				final CharSequence value = stateView.getText();
				// Only texts longer than two characters are cached, so a blank or two-character
				// result is recomputed on the next bind instead of sticking.
				if (!TextUtils.isEmpty(value) && value.length() > 2
						&& spannableCache != null) {
					spannableCache.put(model.customerModelDetail.type
							+ model.customerModelDetail.customerUuid, value);
				}
            }else{
				stateView.setText("");
				stateView.append("新建了客户");
				stateView.append(CustomerActionUtilWechatFeel.createClickSpan(
						getContext(), model.customerModelDetail.name, 1,
						model.customerModelDetail.customerUuid));
				final CharSequence value = stateView.getText();
				if (!TextUtils.isEmpty(value) && value.length() > 2
						&& spannableCache != null) {
					spannableCache.put(model.customerModelDetail.type
							+ model.customerModelDetail.customerUuid, value);
				}
            }
        } else if(model.customerModelDetail.type ==1){
            // Type 1 matches category 4 or category 5 interactions for this customer.
            interactions = builder.where(
					CustomerInteractionDao.Properties.CustomerUuid.a(model.customerModelDetail.customerUuid),
					builder.b(CustomerInteractionDao.Properties.Category.a(4),
							CustomerInteractionDao.Properties.Category.a(5)))
                    .b(CustomerInteractionDao.Properties.UpdateTime).d();

			if (interactions != null && interactions.size() > 0) {
				CustomerActionUtilWechatFeel.setActionText(
						getContext(), interactions.get(0), 4, null,
						stateView);

				CharSequence value = stateView.getText();
				// The first row is rendered as category 4 first; if that leaves the text empty or
				// at most two characters long, it is rendered again as category 5.
				if (TextUtils.isEmpty(value) || value.length() <= 2) {
					CustomerActionUtilWechatFeel.setActionText(
							getContext(), interactions.get(0), 5, null,
							stateView);
				}

				value = stateView.getText();
				if (!TextUtils.isEmpty(value) && value.length() > 2
						&& spannableCache != null) {
					spannableCache.put(model.customerModelDetail.type
							+ model.customerModelDetail.customerUuid, value);
				}
			}
        } else if(model.customerModelDetail.type ==2){
            // Type 2 matches category 6 or category 8 interactions, and the first row is always
            // rendered as category 6.
            interactions = builder.where(
					CustomerInteractionDao.Properties.CustomerUuid.a(model.customerModelDetail.customerUuid),
					builder.b(CustomerInteractionDao.Properties.Category.a(6),
							CustomerInteractionDao.Properties.Category.a(8)))
                    .b(CustomerInteractionDao.Properties.UpdateTime).d();

            if (interactions != null && interactions.size() > 0) {
				final CustomerInteraction proposal = interactions.get(0);
                final String description = proposal
                        .getDescription();
                // The interaction's description is parsed as JSON into a ProposalMessageModel;
                // Gson returns null for a null description, and that null is passed on to
                // setActionText.
                final ProposalMessageModel messageModel = new Gson().fromJson(
                        description,
                        ProposalMessageModel.class);
                CustomerActionUtilWechatFeel.setActionText(
						getContext(), proposal, 6, messageModel,
						stateView);
				final CharSequence value = stateView.getText();
				if (!TextUtils.isEmpty(value) && value.length() > 2
						&& spannableCache != null) {
					spannableCache.put(model.customerModelDetail.type
							+ model.customerModelDetail.customerUuid, value);
				}
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25
     * + 0.5 = 26.75, which becomes 26.
     */
    public int  dpToPx(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setBitmapCache(Object cache) {
        // The cast checks only that the object is an LruCache; any other type throws
        // ClassCastException here.
        bitmapCache = (LruCache<String,Bitmap>)cache;
    }

	/**
	 * Replaces the row's own map, so text cached before this call is no longer consulted.
	 */
	public void setSpannableTextCache(Object cache) {
		spannableCache = (HashMap<String, CharSequence>) cache;
	}

    /**
     * With no portrait path the result is null and neither the cache nor the file system is
     * touched.
     */
    private synchronized Bitmap getPortrait(final CustomerModelDetail model) {
        if(!TextUtils.isEmpty(model.portraitPath)) {
            return loadBitmapCached(model);
        } else {
            return null;
        }
    }

    /**
     * Looks up the D-prefixed key first and decodes the file only on a miss; a failed decode
     * returns null and caches nothing, so the decode is tried again next time.
     */
    private synchronized Bitmap loadBitmapCached(CustomerModelDetail model) {
        Bitmap bitmap = null;

        if(bitmapCache != null) {
            bitmap = bitmapCache.get(DETAIL_KEY_PREFIX + model.customerUuid);
        }

        if(bitmap == null) {
            bitmap = BitmapFactory.decodeFile(model.portraitPath);

            if(bitmap != null && bitmapCache != null) {
                bitmapCache.put(DETAIL_KEY_PREFIX + model.customerUuid, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Clears every entry in the text cache, not just this customer's, and then rebinds so the
     * state line is queried again; delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent customerEvent){
        if (spannableCache!=null){
            spannableCache.clear();
        }

        if (model != null){
            bind(model);
        }
    }
}
