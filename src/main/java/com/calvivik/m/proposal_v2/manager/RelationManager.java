/*
 * Lazily created process-wide singleton holding the relation codes already in use; callers add and
 * remove codes, and getProperRelationByOptionList picks a code for a new entry from that set,
 * looking only at codes 0 and 1.
 */
package com.calvivik.m.proposal_v2.manager;

import java.util.HashSet;
import java.util.List;

public class RelationManager {
    private static RelationManager instance = null;

    /**
     * A set, so adding a code twice keeps one copy and a single removal clears it.
     */
    private HashSet<Integer> existedRelation = null;

    private RelationManager() {
        existedRelation = new HashSet<>();
    }

    public static RelationManager getInstance() {
        if (instance == null) {
            synchronized (RelationManager.class) {
                // Checked again under the lock so a thread that waited there does not replace an
                // instance just created.
                if (instance == null)
                    instance = new RelationManager();
            }
        }
        return instance;
    }

    public void addRelation(int relation) {
        existedRelation.add(relation);
    }

    public void removeRelation(int relation) {
        existedRelation.remove(relation);
    }

    public boolean checkExist(int relation) {
        return existedRelation.contains(relation);
    }

    public boolean checkIfMyselfExist() {
        return existedRelation.contains(0);
    }

    public boolean checkIfCoupleExist() {
        return existedRelation.contains(1);
    }

    public int getProperRelationByOptionList(List<Integer> optionList, int relation) {
        if (optionList == null) {
            //选项列表为空，合法关系直接返回关系本身
            if (relation >= 0 && relation <= 6) {
                return relation;
            }else {//不合法的关系根据已存在的关系选择
                // Invalid relation without options: 0 present gives 1, or 2 if 1 is also present;
                // only 1 present gives 1; neither gives 0.
                boolean myselfExist = checkIfMyselfExist();
                boolean coupleExist = checkIfCoupleExist();
                if (myselfExist)
                    return coupleExist ? 2: 1;
                if (coupleExist) {
                    return myselfExist ? 2: 1;
                }
                return 0;
            }
        }

        if (relation < 0 || relation > 6)
            return 0;


        if (relation == 0) {//关系为本人
            if (!checkIfMyselfExist()) {//本人还未存在
                return relation;
            }else {
                // Code 0 taken: the first option other than 1 wins, and option 1 wins only while 1
                // is free; e.g. [1,3] with 1 taken gives 3, and an exhausted list gives 2.
                for (Integer option: optionList) {
                    if (option == 1) {
                        if (!checkIfCoupleExist())
                            return 1;
                    }else
                        return option;//其他关系选项直接返回
                }
                return 2;
            }
        }else if (relation == 1) {//关系为配偶
            if (!checkIfCoupleExist())//配偶还未存在
                return relation;
            else {
                // Here 1 is known to be taken, so each option 1 is skipped and the first other
                // option wins, else 2.
                for (Integer option: optionList) {
                    if (option == 1) {
                        if (!checkIfCoupleExist())
                            return 1;
                    }else
                        return option;//其他关系选项直接返回
                }
                return 2;
            }
        }else
            return relation;
    }
}
