/*
 * Holds one insured person's part of a policy: the insured, the main design, a list of further
 * designs and an enabled flag. collectJsonProductOptions flattens the product option JSON of the
 * main design and then of the list into one ordered list of strings.
 */
package com.calvivik.m.proposal.bean;

import android.text.TextUtils;

import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;

import java.util.ArrayList;
import java.util.List;

public class SinglePersonInsuracePolicy {


    private ProposalInsurant insurant;

    /**
     * Read after mainDesign by collectJsonProductOptions.
     */
    private List<ProposalDesign> designs;

    /**
     * 主险的design
     */
    private ProposalDesign mainDesign;

    private boolean enabled;

    public ProposalInsurant getInsurant() {
        return insurant;
    }

    public void setInsurant(ProposalInsurant insurant) {
        this.insurant = insurant;
    }

    public List<ProposalDesign> getDesigns() {
        return designs;
    }

    public void setDesigns(List<ProposalDesign> designs) {
        this.designs = designs;
    }

    public ProposalDesign getMainDesign() {
        return mainDesign;
    }

    public void setMainDesign(ProposalDesign mainDesign) {
        this.mainDesign = mainDesign;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 将主险和附加险的产品选项json放到集合里
     *
     * @return 返回按【主险、附加险、附加险.....】顺序排列的集合
     */
    public List<String> collectJsonProductOptions() {
        // The local list has the same name as the field, so the field is reached as this.designs
        // below.
        List<String> designs = new ArrayList<>();
        // A null main design, or one with null or empty options, is skipped, so the first entry is
        // the main design's only when it has options.
        if (mainDesign != null && !TextUtils.isEmpty(mainDesign.getJsonProductOptions())) {
            designs.add(mainDesign.getJsonProductOptions());
        }
        if (this.designs != null) {
            int total = this.designs.size();
            for (int i = 0; i < total; i++) {
                ProposalDesign extra = this.designs.get(i);
                // Designs with empty options are dropped, not kept as placeholders, so result
                // positions don't match list positions; e.g. a list with options A, empty, B gives
                // [main, A, B].
                if (!TextUtils.isEmpty(extra.getJsonProductOptions())) {
                    designs.add(extra.getJsonProductOptions());
                }
            }
        }
        return designs;
    }
}
