/*
 * Edits a customer's profile inside a fragment. In edit mode it fetches the detail by customerUuid
 * through ApiManager and binds it into the field units; in add mode it only seeds the birthday.
 * Clicks on the avatar, birthday, age and option fields open pickers whose results are written
 * back into the units, and age and birthday are kept in step, with isConfirm recording whether an
 * exact birthday was chosen. A host calls getValuesForSave, which copies the units into the shared
 * customerDetail, validates it and returns a result array. Arguments are read in onCreate, views
 * bound in onCreateView and data loaded in onActivityCreated, and an EventBus Customer event
 * triggers a reload.
 */
package com.calvivik.m.customer.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.entity.CustomerAddress;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.helper.PinyinIndexUtil;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.view.CustomerInfoUnitEditText;
import com.calvivik.m.customer.view.CustomerInfoUnitEditText4Address;
import com.calvivik.m.customer.view.CustomerInfoUnitTextView;
import com.calvivik.m.customer.view.CustomerInfoUnitTextView4Age;
import com.calvivik.m.customer.view.CustomerInfoUnitTextView4Birthday;
import com.calvivik.m.customer.view.CustomerInfoUnitWrapper;
import com.calvivik.m.customer.view.NumberPickerDialog;
import com.calvivik.m.customer.view.VariedRadioButton;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.utils.DateUtils2;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.utils.MediaScannerClient;
import com.calvivik.m.utils.PhotoPicker;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.ActionSheet;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener for the avatar and field clicks, and OnNumberConfirmListener so that
 * every NumberPickerDialog opened by showOptionPicker reports back to onConfirm.
 */
public class FragmentCustomerDetail extends BaseRxFragment implements View.OnClickListener, NumberPickerDialog.OnNumberConfirmListener {
    /**
     * Bundle key under which newInstance stores the mode string that readArguments reads back.
     */
    private final static String TAG = "customer_detail";
    private final static String TAG_CUSTOMER_UUID = "customerUuid";
    private Bundle arguments;
    /**
     * Detail being edited. It is set by bindCustomer, by an avatar result, or lazily in
     * buildValuesForSave, and fillDetailFromUi mutates it in place, so edits accumulate across
     * repeated saves.
     */
    private CustomerDetail customerDetail;
    /**
     * 某些字段是否确认过
     */
    private Integer isConfirm = 0;

    private View mContentView;
    private Context mContext;
    private VariedRadioButton sexRadio, marriageRadio;
    private CustomerInfoUnitWrapper sexWrapper, marriageWrapper;

    /**
     * 编辑，查看
     * 新建
     */
    private String mode = "customer_detail_add";
    private String customerUuid;
    private ImageView avatarView;
    private PhotoPicker avatarPicker;
    /**
     * Current avatar path. buildValuesForSave compares it with originalPortraitPath, the path
     * loaded from the server, to report at values[3] whether the avatar changed.
     */
    private String portraitPath;
    private String originalPortraitPath;
    private CustomerInfoUnitEditText nameUnit;
    private CustomerInfoUnitEditText emailUnit;
    private CustomerInfoUnitEditText4Address addressUnit;
    private CustomerInfoUnitEditText creditCardUnit;
    private CustomerInfoUnitEditText phoneUnit;
    private CustomerInfoUnitTextView4Birthday birthdayUnit;
    private CustomerInfoUnitTextView4Age ageUnit;
    private CustomerInfoUnitTextView levelUnit;
    private CustomerInfoUnitTextView degreeUnit;
    private CustomerInfoUnitTextView careerUnit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadCustomer in onActivityCreated, because it sets mode and
        // customerUuid.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = createContentView(inflater, container);
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every unit exists by the time loadCustomer binds data into
        // it.
        loadCustomer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the whole attached lifetime so onEventMainThread can reload; onDetach
        // unregisters so the default bus drops its reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            // When arguments exist, mode is replaced even if the key is missing, which leaves it
            // null and makes loadCustomer do nothing. The add default survives only when there are
            // no arguments at all.
            mode = arguments.getString(TAG);
            customerUuid = arguments.getString(TAG_CUSTOMER_UUID);
        }
    }

    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null root, hence the lint suppression, so the root's layout attributes
        // are not resolved against container here.
        View v = inflater.inflate(R.layout.fragment_customer_detail, null);
        avatarView = (ImageView) v.findViewById(R.id.fragment_customer_detail_iv_avatar);
        nameUnit = (CustomerInfoUnitEditText) v.findViewById(R.id.fragment_customer_detail_info_unit_name);
        phoneUnit = (CustomerInfoUnitEditText) v.findViewById(R.id.fragment_customer_detail_info_unit_phone);
        emailUnit = (CustomerInfoUnitEditText) v.findViewById(R.id.fragment_customer_detail_info_unit_email);
        addressUnit = (CustomerInfoUnitEditText4Address) v.findViewById(R.id.fragment_customer_detail_info_unit_address);
        creditCardUnit = (CustomerInfoUnitEditText) v.findViewById(R.id.fragment_customer_detail_info_unit_creditcard);
        ageUnit = (CustomerInfoUnitTextView4Age) v.findViewById(R.id.fragment_customer_detail_info_unit_age);
        birthdayUnit = (CustomerInfoUnitTextView4Birthday) v.findViewById(R.id.fragment_customer_detail_info_unit_birthday);
        degreeUnit = (CustomerInfoUnitTextView) v.findViewById(R.id.fragment_customer_detail_info_unit_degree);
        levelUnit = (CustomerInfoUnitTextView) v.findViewById(R.id.fragment_customer_detail_info_unit_level);
        careerUnit = (CustomerInfoUnitTextView) v.findViewById(R.id.fragment_customer_detail_info_unit_career);
        phoneUnit.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        emailUnit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        sexRadio = (VariedRadioButton) v.findViewById(R.id.customer_varied_radio_button_sex);
        marriageRadio = (VariedRadioButton) v.findViewById(R.id.customer_varied_radio_button_marriage);

        // The numbers 3, 0 and 1 match the tag cases onClick switches on, and the dialog types
        // showOptionPicker and onConfirm use for level, career and degree.
        birthdayUnit.bindClickListener(this, null);
        ageUnit.setAgeOnClickListener(this, null);
        levelUnit.setContentOnClickListener(this, 3);
        careerUnit.setContentOnClickListener(this, 0);
        degreeUnit.setContentOnClickListener(this, 1);
        avatarView.setOnClickListener(this);
        //set radio button
        sexWrapper = (CustomerInfoUnitWrapper) v.findViewById(R.id.fragment_customer_detail_info_unit_sex);
        sexRadio = (VariedRadioButton) v.findViewById(R.id.customer_varied_radio_button_sex);
        attachView(sexWrapper.getContainer(), sexRadio, null);
        marriageWrapper = (CustomerInfoUnitWrapper) v.findViewById(R.id.fragment_customer_detail_info_unit_marriage);
        marriageRadio = (VariedRadioButton) v.findViewById(R.id.customer_varied_radio_button_marriage);
        attachView(marriageWrapper.getContainer(), marriageRadio, null);
        return v;
    }

    private void attachView(ViewGroup container, View v, RelativeLayout.LayoutParams layoutParams) {
        // A view that already has a parent cannot be added to another ViewGroup, so it is removed
        // from its current parent first. This lifts each radio out of its inflated position into
        // the wrapper.
        if (v.getParent() != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
        }
        if (layoutParams == null) {
            container.addView(v);
        } else {
            container.addView(v, layoutParams);
        }
    }

    public void loadCustomer() {
        mContext = getActivity();
        // Add mode only seeds the birthday placeholder. Edit mode fetches by customerUuid, with
        // the request bound to the fragment lifecycle. Any other mode, including null, leaves the
        // form untouched.
        if ("customer_detail_add".equals(mode)) {
            resetBirthday();
        } else if ("customer_detail_edit".equals(mode)) {
            ApiManager.getApi().getCustomerDetail(customerUuid)
                    .compose(RxTransformers.bindLifecycle(this))
                    .subscribe(getCustomerDetailSubscriber());
        }
    }

    private void resetBirthday() {
        // Shows whatever DateUtils3 formats for no date and marks it unconfirmed, matching the
        // initial isConfirm of 0.
        birthdayUnit.setTextViewTextContent(DateUtils3.formatDate(null));
        birthdayUnit.setIsConfirmedUI(false);
    }

    private Observer<CustomerDetailJson> getCustomerDetailSubscriber() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onError(Throwable e) {
                // A failed request only logs and shows a toast; the form keeps its current
                // content.
                e.printStackTrace();
                UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));
            }

            @Override
            public void onNext(CustomerDetailJson cdj) {
                // A null body means the customer was not found. A non-null error or missing data
                // shows the network failure toast. Only data with no error reaches bindCustomer.
                if (cdj == null) {
                    showToast("客户不存在");
                } else {
                    if (cdj.error != null) {
                        UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));
                    } else {
                        if (cdj.error == null) {
                            if (cdj.data != null) {
                                bindCustomer(cdj.data);
                            } else {
                                UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));
                                return;
                            }
                        }
                    }
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        };
    }

    private void bindCustomer(CustomerDetail cd) {
        customerDetail = cd;
        if (customerDetail != null) {
            // isConfirm starts from the server value, so fillDetailFromUi writes it back only when
            // the user changes it.
            this.isConfirm = customerDetail.getIsConfirm();
            CustomerHelper.showAvatar(getContext(), avatarView, customerDetail.getPortraitPath(), customerDetail.getSex());
            // Both paths start equal, so values[3] reports the avatar as unchanged until a new
            // photo is picked.
            portraitPath = originalPortraitPath = customerDetail.getPortraitPath();

            if (customerDetail != null) {
                nameUnit.setEditTextText(customerDetail.getName());
                // Phone is contact type 1 and email is type 2, the same codes setContactValue and
                // validateDetail use.
                phoneUnit.setEditTextText(getContactValue(customerDetail, 1));
                emailUnit.setEditTextText(getContactValue(customerDetail, 2));
                addressUnit.setEditTextText(getAddressDetails(customerDetail));
                creditCardUnit.setEditTextText(getIdCard(customerDetail));
                // Age and birthday both derive from getBirthdayDate, so a missing birthday shows
                // the DateUtils3 default date and the age computed from it.
                ageUnit.setTextViewTextContent(getAgeText(customerDetail));
                birthdayUnit.setTextViewTextContent(getBirthdayText(customerDetail));
                // Only an explicit 1 shows the birthday as confirmed; null or any other value
                // shows it unconfirmed.
                if (customerDetail.getIsConfirm() != null && customerDetail.getIsConfirm() == 1) {
                    birthdayUnit.setIsConfirmedUI(true);
                } else {
                    birthdayUnit.setIsConfirmedUI(false);
                }
                degreeUnit.setTextViewTextContent(getDegreeText(customerDetail));
                levelUnit.setTextViewTextContent(getLevelText(customerDetail));
                careerUnit.setTextViewTextContent(getCareerText(customerDetail));
                // A non-null, non-zero sex selects index 0, otherwise index 1. fillDetailFromUi
                // inverts this with (index + 1) % 2, so sex 1 round-trips as 1, and 0 or null is
                // saved as 0.
                if (customerDetail.getSex() != null && customerDetail.getSex() != 0) {
                    sexRadio.setSelectedIndex(0);
                } else {
                    sexRadio.setSelectedIndex(1);
                }
                // A non-zero marriage value selects index 1, otherwise index 0, and
                // fillDetailFromUi saves the selected index directly.
                if (customerDetail.getMarriage() != null && customerDetail.getMarriage() != 0) {
                    marriageRadio.setSelectedIndex(1);
                } else {
                    marriageRadio.setSelectedIndex(0);
                }
            }
        }

        // Rejects emoji in the name field. beforeTextChanged snapshots the text, and onTextChanged
        // checks the inserted span and restores the snapshot if that span holds emoji.
        nameUnit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is skipped during a revert, so lastText still holds the text from
                // before the rejected insertion.
                if (!emojiRevertPending) {
                    selectionPosition = nameUnit.getEditText().getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!emojiRevertPending) {
                    // only pop up Toast and revert content if the input is a single emoji symbol
                    if (count >= 2) {
                        // The inserted span starts at the change start reported by the
                        // callback.
                        CharSequence charSequence = s.subSequence(start, start + count);
                        // A single emoji is usually a surrogate pair and arrives with count 2;
                        // one-character insertions are never checked. Example: typing one emoji
                        // after "Li" gives start 2 and count 2, so the span is the two surrogate
                        // halves.
                        String inputString = charSequence.toString();
                        if (containsEmoji(inputString)) {
                            // mark that the next text change event is caused by content revert
                            emojiRevertPending = true;
                            Toast.makeText(mContext, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            // setText fires this watcher again synchronously. Because
                            // emojiRevertPending is already true, the nested onTextChanged skips
                            // the check and clears the flag.
                            nameUnit.getEditText().setText(lastText);
                            CharSequence text = nameUnit.getEditText().getText();
                            // Places the cursor after the last character of the restored text.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // no need to pop up Toast since the change is caused by content revert
                    emojiRevertPending = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private int selectionPosition;
    /**
     * Name text from before the latest change, restored when an emoji insertion is rejected.
     */
    private String lastText;
    /**
     * True from issuing the revert until the watcher callback that the revert triggers.
     */
    private boolean emojiRevertPending;

    /**
     * Returns true as soon as any UTF-16 unit fails isValidXmlChar; an empty string returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidXmlChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 只在CharSequence的长度跨度为1的情况下调用
     */
    private static boolean isValidXmlChar(char codePoint) {
        // A char holds one UTF-16 unit, so the surrogate halves 0xD800–0xDFFF fall outside every
        // accepted range, as do 0xFFFE and 0xFFFF. This is how characters above the Basic
        // Multilingual Plane, such as most emoji, are flagged. Control characters below 0x20 other
        // than 0x0, tab, LF and CR also fail.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    private void showToast(String content) {
        // Uses the application context for the toast.
        Toast.makeText(getContext().getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the value of the first contact of this type in list order, or "" when the list is
     * null or holds none. Contacts with a null type are skipped. Example: [email a, phone b, phone
     * c] with type 1 gives b.
     */
    private String getContactValue(CustomerDetail cd, int ctype) {
        List<CustomerContact> listCustomerContact = cd.getListCustomerContact();
        List<CustomerContact> tempList = new ArrayList<>();
        if (listCustomerContact != null) {
            for (CustomerContact customerContact : listCustomerContact) {
                if (customerContact.ctype != null) {
                    if (ctype == customerContact.ctype) {
                        tempList.add(customerContact);
                    }
                }
            }
        }
        if (tempList.size() > 0) {
            return tempList.get(0).cvalue;
        }
        return "";
    }

    private String getAddressDetails(CustomerDetail cd) {
        List<CustomerAddress> listCustomerAddress = cd.getListCustomerAddress();
        // Only the first address is shown; an empty or null list gives "".
        if (listCustomerAddress != null && listCustomerAddress.size() > 0) {
            return listCustomerAddress.get(0).details;
        }
        return "";
    }

    private String getIdCard(CustomerDetail cd) {
        return cd.getIdCard();
    }

    /**
     * Rebuilds the list. Contacts of other types are kept; every contact of this type is dropped,
     * but the uuid of the first one is carried over to one new entry holding cvalue, which is
     * appended. Contacts with a null type are dropped. Example: [phone "1" u1, email "e" u2, phone
     * "2" u3] with type 1 and "9" gives [email "e" u2, phone "9" u1]. An empty cvalue still adds
     * an entry.
     */
    private void setContactValue(CustomerDetail bean, int ctype, String cvalue) {
        List<CustomerContact> listCustomerContact = bean.getListCustomerContact();
        String uuid = null;
        List<CustomerContact> tempList = new ArrayList<CustomerContact>();
        if (listCustomerContact != null) {
            for (CustomerContact customerContact : listCustomerContact) {
                if (customerContact.ctype != null) {
                    if (ctype == customerContact.ctype) {
                        if (TextUtils.isEmpty(uuid)) {
                            uuid = customerContact.uuid;
                        }
                    } else {
                        tempList.add(customerContact);
                    }
                }
            }
        }
        CustomerContact contact = new CustomerContact();
        contact.cvalue = cvalue;
        contact.ctype = ctype;
        contact.uuid = uuid;
        // customerId comes from the customerDetail field, not from bean; when called from
        // fillDetailFromUi, both are the same object.
        if (customerDetail != null) {
            contact.customerId = customerDetail.getCustomerId();
        }
        tempList.add(contact);
        bean.setListCustomerContact(tempList);
    }

    private void setAddressDetails(CustomerDetail bean, String details) {
        List<CustomerAddress> listCustomerAddress = bean.getListCustomerAddress();
        String uuid = null;
        if (listCustomerAddress == null) {
            listCustomerAddress = new ArrayList<CustomerAddress>();
        } else {
            if (listCustomerAddress.size() > 0) {
                uuid = listCustomerAddress.get(0).uuid;
            }
        }
        // Clears the bean's own list in place, so exactly one address remains, keeping the first
        // uuid. Its customerId is customerUuid, whatever was passed to newInstance.
        listCustomerAddress.clear();
        CustomerAddress customerAddress = new CustomerAddress();
        customerAddress.details = details;
        customerAddress.uuid = uuid;
        customerAddress.customerId = customerUuid;
        listCustomerAddress.add(customerAddress);
        bean.setListCustomerAddress(listCustomerAddress);
    }

    private Date getBirthdayDate(CustomerDetail cd) {
        Date date = null;
        // Without a birthday, the DateUtils3 default date stands in, so age and birthday text are
        // never built from null.
        if (cd != null && cd.getBirthday() != null) {
            date = DateUtils3.toDate(cd.getBirthday());
        } else {
            date = DateUtils3.getDefaultDate();
        }
        return date;
    }

    private String getAgeText(CustomerDetail cd) {
        // Computed from the same date as the birthday text, so the two fields agree after binding.
        return String.valueOf(DateUtils3.getAge(getBirthdayDate(cd)));
    }

    private String getBirthdayText(CustomerDetail cd) {
        return DateUtils3.formatDate(getBirthdayDate(cd));
    }

    private String getDegreeText(CustomerDetail cd) {
        if (cd == null) return "";
        Integer educationGrading = cd.getEducationGrading();
        if (educationGrading == null) return "";
        // A null code gives ""; otherwise the code is mapped to its display name through
        // CustomerConstants.
        return CustomerConstants.EducationLevels.getEducationName(educationGrading);
    }

    private String getLevelText(CustomerDetail cd) {
        if (cd == null) return "";
        String level = cd.getLevel();
        if (level == null) return "";
        // Level is stored and shown as its raw string, with null shown as "".
        return level;
    }

    private String getCareerText(CustomerDetail cd) {
        if (cd == null) return "";
        Integer careerCategory = cd.getCareerCategory();
        if (careerCategory == null) return "";
        return CustomerConstants.OccupationLevels.getOccupationLevelName(careerCategory);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_customer_detail_iv_avatar:
                showAvatarDialog(avatarView);
                break;
            case R.id.birthday_ll:
                showBirthdayPicker();
                break;
            case R.id.age_rl:
                String ageString = ageUnit.getTextViewTextContent();
                // Blank age text falls back to 30. Text not starting with a digit is replaced by
                // the age derived from the birthday text, or by 30 if the birthday is blank or
                // fails to parse. Example: with birthday "1990-05-01", the picker opens at the age
                // DateUtils3 computes for that date.
                if (TextUtils.isEmpty(ageString.trim())) {
                    ageString = "30";
                }
                if ((ageString.trim().charAt(0) < '0' || ageString.trim().charAt(0) > '9')) {
                    Date date = null;
                    String birthdayText = birthdayUnit.getTextViewTextContent();
                    if (birthdayText!=null&& !TextUtils.isEmpty(birthdayText.trim())) {
                        try {
                            date = DateUtils3.parseDate(birthdayText);
                            ageString = String.valueOf(DateUtils3.getAge(date));
                        } catch (Exception e) {
                            ageString = "30";
                        }
                    }else{
                        ageString = "30";
                    }
                }
                showOptionPicker(2, Integer.parseInt(ageString));
                break;
            case R.id.customer_info_unit_textview_content:
                // The tag tells apart the three option fields that share one content view id; a
                // null tag does nothing.
                Integer type = (Integer) view.getTag();
                if (type == null)
                    return;
                switch (type) {
                    case 1:
                        showOptionPicker(1, CustomerConstants.EducationLevels.getEducationCode(degreeUnit.getTextViewTextContent()));
                        break;
                    case 0:
                        showOptionPicker(0, CustomerConstants.OccupationLevels.getOccupationLevelCode(careerUnit.getTextViewTextContent()));
                        break;
                    case 3:
                        String level = levelUnit.getTextViewTextContent();
                        // The level's start index is the offset of its first letter from 'A': "C"
                        // gives 2, and empty text gives 0.
                        showOptionPicker(3, TextUtils.isEmpty(level) ? 0 : level.charAt(0) - 'A');
                        break;
                }
                break;
        }
    }

    private void showBirthdayPicker() {
        Date date;
        try {
            // Text that fails to parse falls back to today; a null parse result falls back to
            // today minus 30 years.
            date = DateUtils3.parseDate(birthdayUnit.getTextViewTextContent());
        } catch (Exception e) {
            date = new Date();
        }
        if (date == null) {
            date = new Date();
            // Date.getYear counts years since 1900, so subtracting 30 from it moves the date back
            // 30 years.
            date.setYear(date.getYear() - 30);
        }
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Adds 1900 back to turn Date's year into a calendar year. Months are 0-based in both Date
        // and Calendar.
        cal.set(date.getYear() + 1900, date.getMonth(), date.getDate());
        PickerHelper.chooseBirthday(getContext(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.set(year, month, day);
                /**
                 * 计算生日正确性
                 */
                Date date = calendar.getTime();
                // A positive day difference is treated as a future date and rejected with a toast,
                // leaving both fields unchanged.
                int dateDiff = DateUtils2.daysFromToday(date);
                if (dateDiff > 0) {
                    UiUtils.showToastSafe(mContext, "出生日期不能晚于当天");
                } else {
                    String dateString = DateUtils3.format(date, "yyyy-MM-dd");
                    if (!TextUtils.isEmpty(dateString)) {
                        birthdayUnit.setTextViewTextContent(dateString);
                        ageUnit.setTextViewTextContent(String.valueOf(DateUtils2.getAge(date)));
                        // An exact date was chosen, so isConfirm becomes 1, and fillDetailFromUi
                        // writes it back if it differs from the stored value.
                        isConfirm = 1;
                    }
                }
            }
        });
    }

    private void showOptionPicker(int type, int index) {
        String title = null;
        String[] values = null;
        switch (type) {
            case 0:
                title = "职业类别";
                values = getContext().getResources().getStringArray(R.array.customer_career_category);
                break;
            case 1:
                title = "学历";
                values = getContext().getResources().getStringArray(R.array.customer_education);
                break;
            case 2:
                // Age options are "0" to "120", so an option's index equals its age and onConfirm
                // can use the index directly.
                values = new String[121];
                for (int i = 0; i < 121; i++) {
                    values[i] = String.valueOf(i);
                }
                title = "年龄";
                break;
            case 3:
                title = "等级";
                values = getContext().getResources().getStringArray(R.array.customer_level);
                break;
        }
        // The starting index and the type are passed through; the type comes back as dialogType in
        // onConfirm.
        NumberPickerDialog numberPicker = new NumberPickerDialog(getContext(), title, values, index, type);
        numberPicker.setConfirmListener(this);
        numberPicker.show();
    }

    @Override
    public void onConfirm(String selection, int index, int dialogType) {
        switch (dialogType) {
            case 1:
                // An empty selection leaves the current text in place.
                if (!TextUtils.isEmpty(selection)) {
                    degreeUnit.setTextViewTextContent(selection);
                }
                break;
            case 0:
                if (!TextUtils.isEmpty(selection)) {
                    careerUnit.setTextViewTextContent(selection);
                }
                break;
            case 2:
                // The age picker only gives a year count, so the birthday is approximated as 1
                // January of the current year minus the age, shown unconfirmed, with isConfirm
                // reset to 0. Example: choosing 35 during year Y gives Y−35-01-01.
                ageUnit.setTextViewTextContent(String.valueOf(index));
                isConfirm = 0;
                Date date = new Date();
                date.setYear(date.getYear() - index);
                date.setMonth(0);
                date.setDate(1);
                birthdayUnit.setTextViewTextContent(DateUtils3.format(date, "yyyy-MM-dd"));
                birthdayUnit.setIsConfirmedUI(false);
                break;
            case 3:
                if (!TextUtils.isEmpty(selection)) {
                    levelUnit.setTextViewTextContent(selection);
                }
                break;
        }
    }

    /**
     * tag becomes the fragment's mode, compared against "customer_detail_add" and
     * "customer_detail_edit" in loadCustomer.
     */
    public static FragmentCustomerDetail newInstance(String tag, String customerUuid) {
        Bundle params = new Bundle();
        params.putString(FragmentCustomerDetail.TAG, tag);
        params.putString(FragmentCustomerDetail.TAG_CUSTOMER_UUID, customerUuid);
        FragmentCustomerDetail fcd = new FragmentCustomerDetail();
        fcd.setArguments(params);
        return fcd;
    }

    public Object[] getValuesForSave() {
        // Entry point for the host; every call refills and revalidates the same customerDetail.
        return buildValuesForSave();

    }

    /**
     * Object[] 0返回FCD校验结果 1返回FCD校验返回的错误内容 2返回CustomerDetail
     */
    private Object[] buildValuesForSave() {
        // Eight slots, of which only 0 to 3 are filled: 0 is the Boolean validity, 1 the error
        // text, 2 the detail, and 3 is true when the portrait path is unchanged. The rest stay
        // null.
        Object[] values = new Object[8];
        if (customerDetail == null) {
            // In add mode, the first save creates the detail that later saves reuse.
            customerDetail = new CustomerDetail();
        }
        // Filling must come first, because validateDetail reads the name and contacts back from
        // the detail.
        fillDetailFromUi(customerDetail);
        validateDetail(customerDetail, values);
        values[2] = customerDetail;
        values[3] = isSameString(originalPortraitPath, portraitPath);
        return values;
    }

    /**
     * 判断两个字符串是否相等
     */
    private boolean isSameString(String a, String b) {
        // Two nulls count as equal; otherwise equals decides.
        return a == null ? b == null : a.equals(b);
    }

    private void fillDetailFromUi(CustomerDetail customerDetail) {
        // The portrait path is always overwritten with the current one.
        customerDetail.setPortraitPath(portraitPath);
        if (isTextChanged(customerDetail.getName(), nameUnit.getEditTextText())) {
            customerDetail.setName(nameUnit.getEditTextText());
        }
        //IsConfirm
        if (isConfirmChanged(customerDetail.getIsConfirm(), isConfirm)) {
            customerDetail.setIsConfirm(isConfirm);
        }
        //DegreeGrade
        if (hasValue(customerDetail.getEducationGrading(), degreeUnit.getTextViewTextContent())) {
            // Written when the detail already has a code or the unit shows text, so once a code
            // exists, the unit's text is always converted and written, even when empty.
            customerDetail.setEducationGrading(CustomerConstants.EducationLevels.getEducationCode(degreeUnit.getTextViewTextContent()));
        }
        //VipValue
        if (isTextChanged(customerDetail.getLevel(), levelUnit.getTextViewTextContent())) {
            customerDetail.setLevel(levelUnit.getTextViewTextContent());
        }
        if (!TextUtils.isEmpty(birthdayUnit.getTextViewTextContent())) {
            // Any non-empty birthday text is parsed and stored as a timestamp, including the
            // default and age-derived dates.
            customerDetail.setBirthday(DateUtils3.toTimestamp(DateUtils3.parseDate(birthdayUnit.getTextViewTextContent()).getTime()));
        }

        // Inverse of the bindCustomer mapping: index 0 saves 1, and index 1 saves 0.
        customerDetail.setSex((sexRadio.getSelectedIndex() + 1) % 2);
        customerDetail.setMarriage(marriageRadio.getSelectedIndex());
        // Career is always written from the unit text, even when that text is empty.
        customerDetail.setCareerCategory(CustomerConstants.OccupationLevels.getOccupationLevelCode(careerUnit.getTextViewTextContent()));
        //姓名首字母
        if (!TextUtils.isEmpty(customerDetail.getName())) {
            // Name prefix is the index letter of the name's pinyin initials, recomputed on every
            // save from the possibly updated name.
            customerDetail.setNamePrefix(String.valueOf(PinyinIndexUtil.getIndexLetter(PinyinIndexUtil.toInitialsSpaced(customerDetail.getName()))));
        }
        //contact
        setContactValue(customerDetail, 1, phoneUnit.getEditTextText());
        setContactValue(customerDetail, 2, emailUnit.getEditTextText());
        //address
        setAddressDetails(customerDetail, addressUnit.getEditTextText());

        if (isTextChanged(customerDetail.getIdCard(), creditCardUnit.getEditTextText())) {
            customerDetail.setIdCard(creditCardUnit.getEditTextText());
        }

        // Every save marks the relation flag as 1.
        markRelationFlag(customerDetail);
    }

    /**
     * 标识客户已经被了解
     */
    private void markRelationFlag(CustomerDetail customerDetail) {
        if (customerDetail == null)
            return;
        customerDetail.setRelationFlag(1);
    }

    private boolean isTextChanged(String oldValue, String newValue) {
        // Both empty means unchanged, and a null new value means unchanged; otherwise any
        // difference counts. Example: ("Li", "") is true, so clearing writes an empty value, while
        // ("", null) is false.
        if (TextUtils.isEmpty(oldValue) && TextUtils.isEmpty(newValue))
            return false;
        return newValue != null && !newValue.equals(oldValue);
    }

    private boolean hasValue(Object oldValue, String newValue) {
        // True when either the stored value or the new text holds something.
        return oldValue != null || !TextUtils.isEmpty(newValue);
    }

    private boolean isConfirmChanged(Integer oldValue, Integer newValue) {
        // Null is treated like 0: (null, 0) and (0, null) are false, while (null, 1) and (1, null)
        // are true. With both values present, their values are compared.
        if (oldValue == null) {
            if (newValue == null) {
                return false;
            } else {
                if (newValue == 0)
                    return false;
                else
                    return true;
            }
        } else {
            if (newValue == null) {
                if (oldValue == 0)
                    return false;
                else
                    return true;
            } else {
                if (oldValue == newValue)
                    return false;
                else
                    return true;
            }

        }
    }

    /**
     * 校验客户信息，返回 validateSuccess registerOrModifyErrors
     * ，用于数据提交。
     */
    private void validateDetail(CustomerDetail customerDetail, Object[] values) {
        // Starts as valid; each failed check sets false and appends its message, separated by
        // commas. Example: an empty name plus a bad email gives "请输入姓名,邮箱地址格式有误".
        values[0] = true;
        StringBuilder registerOrModifyErrors = new StringBuilder();

        if (TextUtils.isEmpty(customerDetail.getName())) {
            values[0] = false;
            registerOrModifyErrors.append("请输入姓名");
        }
        String contact1 = getContactValue(customerDetail, 1);
        if (!TextUtils.isEmpty(contact1)) {
            // Spaces are removed only for the check, so the saved value keeps them. The number
            // passes if either the mobile check or the phone check accepts it.
            contact1 = contact1.replace(" ", "");
            if (!InputCheckUtil.isMobileNumber(contact1) && !StringUtils.checkPhone(contact1)) {
                values[0] = false;
                if (registerOrModifyErrors.length() > 0) {
                    registerOrModifyErrors.append(",");
                }
                registerOrModifyErrors.append("电话号码格式有误");
            }
        }
        String contact2 = getContactValue(customerDetail, 2);
        if (!TextUtils.isEmpty(contact2)) {
            // Empty phone and empty email skip their checks, so only the name is required.
            if (!InputCheckUtil.isEmailAddress(contact2)) {
                values[0] = false;
                if (registerOrModifyErrors.length() > 0) {
                    registerOrModifyErrors.append(",");
                }
                registerOrModifyErrors.append("邮箱地址格式有误");
            }
        }
        values[1] = registerOrModifyErrors.toString();
    }

    /**
     * 弹出相片选择对话框，修改头像。
     */
    private void showAvatarDialog(ImageView logo) {
        // The destination path is computed once per dialog and shared by the album and camera
        // choices.
        final String destPhotoPath = FileUtils.getAvatarPhotoPath();
        avatarPicker = new PhotoPicker(getContext());
        avatarPicker.setCropFixedAspect(true);
        avatarPicker.setResultCallback(new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onResult(final String path) {
                // Only a path to an existing file is accepted; any other result leaves the avatar
                // and portraitPath unchanged.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    if (customerDetail == null) {
                        customerDetail = new CustomerDetail();
                    }
                    customerDetail.setPortraitPath(path);
                    // The detail's current sex is passed along with the new path.
                    CustomerHelper.showAvatar(getContext(), avatarView, customerDetail.getPortraitPath(), customerDetail.getSex());
                    portraitPath = customerDetail.getPortraitPath();
                    // The scan runs on a worker thread; the client is given the connection it was
                    // created with before connect is called.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //下一步操作，把照片扫入相册。
                            MediaScannerClient mediaScannerClient = new MediaScannerClient(new File(path));
                            MediaScannerConnection conn = new MediaScannerConnection(mContext, mediaScannerClient);
                            mediaScannerClient.setConnection(conn);
                            conn.connect();
                        }
                    }).start();
                }
            }
        });
        String[] values = {"相册", "拍照"};
        new com.calvivik.m.widget.ActionSheet.ActionSheetBuilder(getActivity())
                .setItems(values)
                .setTitle("更改头像")
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setItemClickListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            // Position 0 picks from the album and 1 takes a photo, both at 200 by
                            // 200 into destPhotoPath, and each choice is logged as an analytics
                            // event through TCAgent.
                            avatarPicker.startImageSelection(0, 200, 200, destPhotoPath);
                            TCAgent.onEvent(getContext(), "change_avatar", "from_album");
                        } else if (position == 1) {
                            avatarPicker.startImageSelection(1, 200, 200, destPhotoPath);
                            TCAgent.onEvent(getContext(), "change_avatar", "from_camera");
                        }
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Customer customer) {
        loadCustomer();
    }

}
