/*
 * Holds limits on how many insured people a proposal may have, plus a nested set of default values
 * and allowed choices for an extra insured's relation, age, profession and sex. The copy
 * constructors make a deep copy. Each nested object is rebuilt rather than shared, and each list
 * is copied element by element into a new ArrayList, so editing a copy's lists never changes the
 * source. A null nested object in the source stays null in the copy, while a null list inside a
 * present object becomes an empty list.
 */
package com.calvivik.m.proposal_v2.dao.response;

import java.util.ArrayList;
import java.util.List;

public class BusinessConfig {

    public int proposal_maxInsured;
    public int proposal_minInsured;
    public int proposal_supportMultipleInsured;
    public ProposalOtherInsured proposal_other_insured;

    public BusinessConfig(){

    }
    /**
     * Copies the three int limits directly and deep-copies the other-insured block only when the
     * source has one. Passing a null config throws NullPointerException on the first field read.
     */
    public BusinessConfig(BusinessConfig config){
        this.proposal_maxInsured = config.proposal_maxInsured;
        this.proposal_minInsured = config.proposal_minInsured;
        this.proposal_supportMultipleInsured = config.proposal_supportMultipleInsured;
        if(config.proposal_other_insured!=null){
            proposal_other_insured = new ProposalOtherInsured(config.proposal_other_insured);
        }
    }

    /**
     * Groups four optional rules for an additional insured, each pairing a defaultValue with the
     * values a user may pick from.
     */
    public static class ProposalOtherInsured{
        public Relation relation;
        public Age age;
        public Profession profession;
        public Sex sex;

        public ProposalOtherInsured(){

        }
        /**
         * Each of the four parts is copied only when present in the source, so a copy of an object
         * with, for example, only sex set still has relation, age and profession null.
         */
        public ProposalOtherInsured(ProposalOtherInsured insured){
            if(insured.relation!=null){
                relation = new Relation(insured.relation);
            }
            if(insured.age!=null){
                age = new Age(insured.age);
            }
             if(insured.profession!=null){
                profession = new Profession(insured.profession);
            }
            if(insured.sex!=null){
                sex = new Sex(insured.sex);
            }
        }

        public static class Profession {

            public int defaultValue;
            public List<Integer> list;

            public Profession(){

            }
            /**
             * The new list is created before the null check, so a copy always has a non-null list.
             * A source with a null list, for example, yields an empty list and its defaultValue.
             */
            public Profession(Profession profession){
                defaultValue = profession.defaultValue;
                list = new ArrayList<>();
                if(profession.list==null) return;
                for (Integer integer: profession.list){
                    list.add(integer);
                }
            }
        }

        /**
         * Same copy rules as Profession: an int default and an Integer list that is never null
         * after copying.
         */
        public static class Sex {

            public int defaultValue;
            public List<Integer> list;
            public Sex(){

            }
            public Sex(Sex sex){
                defaultValue = sex.defaultValue;
                list = new ArrayList<>();
                if(sex.list==null) return;
                for (Integer integer: sex.list){
                    list.add(integer);
                }
            }
        }

        /**
         * Unlike the other three rules, both the default and the allowed entries are strings, kept
         * in range rather than list. They are copied as text with no parsing.
         */
        public static class Age {

            public String defaultValue;
            public List<String> range;
            public Age(){

            }
            public Age(Age age){
                defaultValue = age.defaultValue;
                range = new ArrayList<>();
                if(age.range==null) return;
                for (String string: age.range){
                    range.add(string);
                }
            }
        }

        public static class Relation {

            public int defaultValue;
            public List<Integer> list;
            public Relation(){

            }
            /**
             * Same copy pattern: the default is copied, and a null source list becomes an empty
             * new list.
             */
            public Relation(Relation relation){
                defaultValue = relation.defaultValue;
                list = new ArrayList<>();
                if(relation.list==null) return;
                for (Integer integer: relation.list){
                    list.add(integer);
                }
            }
        }
    }

}
