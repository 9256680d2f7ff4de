/*
 * Shows and edits the sex, age and occupation class of one insured person, writing each choice
 * straight into a shared InsuredPerson and telling an optional listener. The person arrives either
 * through newInstance's argument Bundle, which onCreate reads back, or through setInsuredPerson.
 * onCreateView binds views with ButterKnife, fills them from the person with updateView, and only
 * then attaches the radio listeners. Age and occupation are picked in dialogs whose ranges come
 * from the person's productAgeConstraint when it has one.
 */
package com.calvivik.m.proposal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.app.widget.dialog.EbtAlertDialog;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.enumlist.proposal.EnumProfession;
import com.calvivik.m.proposal.adapter.AdapterProposalCareer;
import com.calvivik.m.data.middle.ProductConstraint;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.widget.BaseAlertDialog;
import com.calvivik.m.data.middle.InsuredPerson;

import java.util.ArrayList;
import java.util.List;

public class FragmentMakeProposalInsuredPerson extends Fragment {
    /**
     * Bundle key under which newInstance stores the person and onCreate reads it back.
     */
    private static final String argInsuredPerson = "ARG_INSURED_PERSON";
    @BindView(R.id.rb_man)
    RadioButton rb_man;

    @BindView(R.id.rb_female)
    RadioButton rb_female;

    @BindView(R.id.tv_age)
    TextView tv_age;

    @BindView(R.id.tv_jobType)
    TextView tv_jobType;

    private InsuredPerson insuredPerson;

    public InsuredPerson getInsuredPerson() {
        return insuredPerson;
    }

    /**
     * Before onCreateView the views are unbound, so updateView returns at once and onCreateView
     * draws the person later. After onCreateView, the setChecked calls inside updateView fire the
     * radio listeners, which write sex and may notify the listener.
     */
    public void setInsuredPerson(InsuredPerson insuredPerson) {
        this.insuredPerson = insuredPerson;
        updateView(insuredPerson);
    }

    public void setListener(InsuredPersonListener listener) {
        this.listener = listener;
    }

    InsuredPersonListener listener;

    public static FragmentMakeProposalInsuredPerson newInstance(InsuredPerson p) {
        FragmentMakeProposalInsuredPerson fragment = new FragmentMakeProposalInsuredPerson();
        Bundle args = new Bundle();
        args.putSerializable(argInsuredPerson, p);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMakeProposalInsuredPerson() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            insuredPerson = (InsuredPerson) getArguments().getSerializable(argInsuredPerson);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_make_proposal_insured_person, container, false);
        // updateView runs before bindListeners, so its setChecked calls happen while no radio
        // listener is attached and do not notify during setup.
        ButterKnife.bind(this, view);
        updateView(insuredPerson);
        bindListeners();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The sex field holds the gender as a numeric string, compared with EnumSex ordinals.
     * If the views are bound, p must not be null, because the else branch and the later lines
     * dereference it.
     */
    private void updateView(InsuredPerson p) {
        // rb_female stays null until ButterKnife binds the views, so this skips all view work
        // before onCreateView.
        if (rb_female == null)
            return;

        // With a sex constraint, the stored sex is overwritten to match it and the other button is
        // disabled. With no constraint, or an accSex of 0, the buttons simply reflect p.sex.
        if (p != null && p.productAgeConstraint != null && p.productAgeConstraint.accSex != 0) {
            int g = Integer.parseInt(p.sex);

            // gender limit 1: female only, 2: male only
            if (1 == p.productAgeConstraint.accSex) {
                p.sex = "" + EnumSex.FEMALE.ordinal();
                rb_man.setEnabled(false);
                rb_female.setChecked(true);
            }
            if (2 == p.productAgeConstraint.accSex) {
                p.sex = "" + EnumSex.MAN.ordinal();
                rb_female.setEnabled(false);
                rb_man.setChecked(true);
            }
        } else {
            if (Integer.parseInt(p.sex) == EnumSex.FEMALE.ordinal()) {
                rb_female.setChecked(true);
            } else {
                rb_man.setChecked(true);
            }
        }

        tv_age.setText(p.age + "岁");

        // profession is 1-based. A value of 0 or below falls back to the first entry, for
        // example code 3 gives index 2. The code is not capped at the array length.
        int typeIndex = p.profession - 1;
        if (typeIndex < 0) {
            typeIndex = 0;
        }

        String[] types = getResources().getStringArray(R.array.common_professional_name);
        tv_jobType.setText(types[typeIndex]);
    }

    private void bindListeners() {
        // The two buttons are kept exclusive by unchecking the other one. Only rb_man's listener
        // notifies, and it does so on both check and uncheck. Tapping female sets sex to FEMALE,
        // then unchecking man runs this listener with b false, which notifies once with the new
        // sex. Tapping man sets MAN and notifies directly, while unchecking female changes
        // nothing.
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    insuredPerson.sex = "" + EnumSex.MAN.ordinal();
                    if (rb_female.isChecked()) {
                        rb_female.setChecked(false);
                    }
                }
                notifyListener();
            }
        });

        rb_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    insuredPerson.sex = "" + EnumSex.FEMALE.ordinal();
                    if (rb_man.isChecked()) {
                        rb_man.setChecked(false);
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_age)
    public void chooseAge(View view) {
        // onOption shows the chosen age with the 岁 suffix, stores it on the person and notifies;
        // onConfirm does nothing.
        BaseAlertDialog.OnDialogListener listener = new BaseAlertDialog.OnDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onOption(int age) {
                String ageLabel = String.valueOf(age) + "岁";
                tv_age.setText(ageLabel);
                insuredPerson.age = age;
                notifyListener();
            }
        };

        // Without a constraint the picker gets only the current age. With one, a maxAge of 0 is
        // rewritten to 100 on the shared constraint before use, so a minAge of 0 and a maxAge of 0
        // give a range of 0 to 100.
        ProductConstraint pc = insuredPerson.productAgeConstraint;

        if (pc == null) {
            DialogInsuranceAgePicker dialog = new DialogInsuranceAgePicker(getContext(), insuredPerson.age);
            dialog.setDialogListener(listener);
            dialog.showDialog();
        } else {
            // 0 means no age limit
            if (pc.minAge == 0) {
                pc.minAge = 0;
            }
            if (pc.maxAge == 0) {
                pc.maxAge = 100;
            }

            DialogInsuranceAgePicker dialog = new DialogInsuranceAgePicker(getContext(), insuredPerson.age, pc.minAge, pc.maxAge);
            dialog.setDialogListener(listener);
            dialog.showDialog();
        }
    }

    @OnClick(R.id.tv_jobType)
    public void chooseJobType() {
        showJobTypePicker("请选择职业类别");
    }

    /**
     * The listener is optional; with none set, changes stay only in insuredPerson.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onInsuredPersonChanged(insuredPerson);
        }
    }

    /**
     * Receives the same InsuredPerson instance this fragment edits, not a copy.
     */
    interface InsuredPersonListener {
        void onInsuredPersonChanged(InsuredPerson person);
    }

    /**
     * The allowed classes run from ONE up to accOccupation, or up to SIX when there is no
     * constraint or accOccupation is 0.
     */
    private void showJobTypePicker(String title) {
        final List<Integer> allowTypeList = new ArrayList<>();
        ProductConstraint pc = insuredPerson.productAgeConstraint;
        if (pc == null) {
            for (int i = EnumProfession.ONE.getCode(); i <= EnumProfession.SIX.getCode(); i++) {
                allowTypeList.add(i);
            }
        } else {
            // 0 means no profession limit
            if (pc.accOccupation == 0) {
                for (int i = EnumProfession.ONE.getCode(); i <= EnumProfession.SIX.getCode(); i++) {
                    allowTypeList.add(i);
                }
            } else {
                for (int i = EnumProfession.ONE.getCode(); i <= pc.accOccupation; i++) {
                    allowTypeList.add(i);
                }
            }
        }

        // The adapter gets one row per allowed code, so row i corresponds to allowTypeList.get(i).
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_listview_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.widget_list);
        listView.setAdapter(new AdapterProposalCareer(getContext(), allowTypeList));

        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setContentView(view);
        final EbtAlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

        // A picked row closes the dialog, shows the label ProposalUtils.pickByIndex returns for
        // that code from common_professional_name, stores the code as profession, and notifies.
        // For example, with an accOccupation of 3 the rows run from ONE's code through 3, and
        // picking the last row stores 3.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                String[] types = getResources().getStringArray(R.array.common_professional_name);
                String type = ProposalUtils.pickByIndex(allowTypeList.get(i), types);
                tv_jobType.setText(type);
                insuredPerson.profession = allowTypeList.get(i);
                notifyListener();
            }
        });
    }
}
