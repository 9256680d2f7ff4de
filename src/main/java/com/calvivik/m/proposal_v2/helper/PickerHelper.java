/*
 * Static factories that build, configure and mostly show the pickers and dialogs used when editing
 * proposal data. Each method fills in a title, default selection and listener, shows the dialog
 * through the given Context or FragmentManager, and returns it so the caller can keep or dismiss
 * it. confirm and tip only build their dialogs and leave showing them to the caller. The age
 * labels for chooseAge are cached in one static array shared by every call.
 */
package com.calvivik.m.proposal_v2.helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivik.m.customer.constant.CustomerDictionary;
import com.calvivik.m.customer.view.NumberPickerDialog;
import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter;
import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter2;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomAdapterDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomListDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialogWithTitle;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTTipDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class PickerHelper {

    public static final int MAX_AGE = 120;
    /**
     * Built lazily by the first chooseAge call and reused afterwards.
     */
    private static String[] displayAges;

    /**
     * agePicker
     */
    private static final int TAG_AGE = 2;

    private static final int TAG_CAREER_CATEGORY = 0;

    private static final int TAG_EDUCATION_GRADING = 1;

    /**
     * A、B、C、D等等
     */
    private static final int TAG_LEVEL = 3;

    /**
     * Entry i of displayAges is the text of i, so labels run "0" to "120" and each label's index
     * equals the age it shows; for example, index 35 holds "35".
     */
    public static NumberPickerDialog chooseAge(Context context, int curAge, NumberPickerDialog.OnNumberConfirmListener confirmListener) {
        if (displayAges == null) {
            // MAX_AGE + 1 slots so that age 120 itself is included, giving 121 entries.
            displayAges = new String[MAX_AGE + 1];
            for (int age = 0; age < displayAges.length; age++) {
                displayAges[age] = String.valueOf(age);
            }
        }
        NumberPickerDialog npd = new NumberPickerDialog(context, "年龄", displayAges, curAge, TAG_AGE);
        npd.setConfirmListener(confirmListener);
        npd.show();
        return npd;
    }

    public static EBTBottomListDialog pickAge(FragmentManager manager, boolean isFrom0, int age, EBTBottomListDialog.OnSingleCheckListener listener, ArrayList<Integer> disableList) {
        // isFrom0 chooses between the two age lists held in CustomerDictionary, and disableList is
        // handed to the dialog unchanged.
        EBTBottomListDialog dialog = EBTBottomListDialog.newInstance(isFrom0 ? CustomerDictionary.agesFrom0 : CustomerDictionary.agesFrom18, disableList);
        dialog.setTitle("选择年龄");
        // The default selection is given as text, the age followed by 岁, so an age of 30 becomes
        // "30岁".
        dialog.setDefaultCheckValue(age + "岁");
        dialog.addOnSingleCheckListener(listener);
        dialog.show(manager, "AGE");
        return dialog;
    }

    public static DatePickerDialog chooseBirthday(Context context, final DatePickerDialog.OnDateSetListener dateSetListener) {
        // Opens on today's date; Calendar.MONTH is zero-based, which matches what DatePickerDialog
        // expects.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog timePickerDialog = new DatePickerDialog(
                context, dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePickerDialog.show();
        return timePickerDialog;
    }

    /**
     * month is passed straight to DatePickerDialog, so it must be zero-based, with January as 0.
     */
    public static DatePickerDialog chooseBirthday(Context context, int year, int month, int day, final DatePickerDialog.OnDateSetListener dateSetListener) {
        DatePickerDialog timePickerDialog = new DatePickerDialog(
                context, dateSetListener, year, month, day);
        timePickerDialog.show();
        return timePickerDialog;
    }

    /*编辑信息页面，选择职业类型*/
    public static EBTBottomListDialog pickCareer(FragmentManager manager, String curOccupationLevelLabel, EBTBottomListDialog.OnSingleCheckListener listener, ArrayList<Integer> disableList) {
        EBTBottomListDialog dialog = EBTBottomListDialog.newInstance(CustomerDictionary.occupationLevelLabels, disableList);
        dialog.setTitle("选择职业类型");
        dialog.setDefaultCheckValue(curOccupationLevelLabel);
        dialog.addOnSingleCheckListener(listener);
        dialog.show(manager, "CAREER");
        return dialog;
    }

    /*编辑信息页面，选择关系*/
    public static EBTBottomListDialog pickRelation(FragmentManager manager, String relationshipName, EBTBottomListDialog.OnSingleCheckListener listener, ArrayList<Integer> disableList) {
        EBTBottomListDialog dialog = EBTBottomListDialog.newInstance(CustomerDictionary.relationNames, disableList);
        dialog.setTitle("投被保人关系");
        dialog.setDefaultCheckValue(relationshipName);
        dialog.addOnSingleCheckListener(listener);
        dialog.show(manager, "RELATION");
        return dialog;
    }

    public static EBTConfirmDialogWithTitle confirm(String message, String btnText, View.OnClickListener onClickListener) {
        EBTConfirmDialogWithTitle dialog = new EBTConfirmDialogWithTitle();
        dialog.setMessage(message);
        // Without a listener no positive button is set, and btnText is then ignored.
        if (onClickListener != null) {
            dialog.setPositiveButton(btnText, onClickListener);
        }
        // Returned without being shown; the caller must show it.
        return dialog;
    }

    public static EBTTipDialog tip(String message) {
        // Also returned without being shown.
        return new EBTTipDialog().setMessage(message);
    }

    public static EBTProgressDialog showProgress(Context context, String message) {
        EBTProgressDialog progress = new EBTProgressDialog(context);
        progress.setMessage(message);
        progress.show();
        return progress;
    }

    /**
     * 底部呼出计算器主险选择单选框
     *
     * @param fm
     * @param argProductOption
     */
    public static EBTBottomWebDialog showProposalCalculator(FragmentManager fm, ArgProductOption argProductOption) {
        EBTBottomWebDialog webCalculator = EBTBottomWebDialog.getInstance(argProductOption);
        webCalculator.show(fm, "proposal-main-or-attach-calculator");
        return webCalculator;
    }

    /**
     * 底部弹出产品列表对话框
     *
     * @param fm
     * @param adapter
     */
    public static EBTBottomAdapterDialog showProductsInProposalDialog(FragmentManager fm, ProductInProposalAdapter adapter) {
        // A null adapter is rejected before any dialog is created, so nothing is shown.
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is null, it's need not to open a dialog with no-data");
        }

        EBTBottomAdapterDialog dialog = new EBTBottomAdapterDialog();
        dialog.setAdapter(adapter);
        dialog.setTitle("产品列表");
        dialog.show(fm, "products-dialog-in-proposal-making");

        return dialog;
    }

    public static EBTBottomAdapterDialog showProductsInProposalDialog2(FragmentManager fm, ProductInProposalAdapter2 adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is null");
        }

        EBTBottomAdapterDialog dialog = new EBTBottomAdapterDialog();
        dialog.setAdapter(adapter);
        dialog.setTitle("产品列表");
        // Uses the same fragment tag as showProductsInProposalDialog and differs from it only in
        // the adapter type and the shorter error message.
        dialog.show(fm, "products-dialog-in-proposal-making");

        return dialog;
    }

}
