/*
 * Describes one insured person for display, as a Serializable bean whose getters and setters store
 * fields unchanged, plus helpers that turn those fields into UI values. getInfo and
 * getInsurantInfo build one-line summaries from relationship, name, age and a career-category
 * numeral. Both rewrite a missing or zero category to 1 on the object itself. getProfile loads a
 * portrait from a file path and falls back to a bundled image chosen by sex and age, and
 * getNameAndNickName shows the nickname in a smaller font after the name.
 */
package com.calvivik.m.data.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.calvivik.m.config.CustomerConfig;
import com.calvivik.m.utils.ImageUtils;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.proposal_v2.utils.DateUtils;

import java.io.Serializable;

public class DemoProInsurant implements Serializable {
	/**
	 * The fixed serialVersionUID keeps the serialized class identity stable across builds. After
	 * fields are added or removed, older data relies on default serialization skipping unknown
	 * fields and leaving missing ones at their defaults.
	 */
	private static final long serialVersionUID = 1L;
    private String applicantId;
    private Long proposalId;
    private Long id;
    private String insurantUuid;
    private Boolean isApplicant;
    private String name;
    private String nickname;
    private String portraitPath;
    /**
     * sex is a primitive int defaulting to 0; the summaries treat only 1 specially, so 0 and every
     * other value get the other label.
     */
    private int sex;
    /**
     * birthday stays a string and is parsed by DateUtils.parseDate each time an age is needed.
     */
    private String birthday;
    /**
     * careerCategory indexes a seven-entry numeral array in both summary getters, so it must be
     * null or within 0..6 when they run.
     */
    private Integer careerCategory;
    private String cellPhone;
    private String email;
    private String cRelationship;
    private String insCustomerId;
    private String insCreateDate;
    private String insUpdateDate;
    public DemoProInsurant() {
    }

    public DemoProInsurant(Long id) {
        this.id = id;
    }

    public DemoProInsurant(Long id, String insurantUuid, Boolean isApplicant, String name, String nickname, String portraitPath, int sex, String birthday, Integer careerCategory, String cellPhone, String email, String cRelationship, String applicantId, Long proposalId, String insCustomerId, String insCreateDate, String insUpdateDate) {
        this.id = id;
        this.insurantUuid = insurantUuid;
        this.isApplicant = isApplicant;
        this.name = name;
        this.nickname = nickname;
        this.portraitPath = portraitPath;
        this.sex = sex;
        this.birthday = birthday;
        this.careerCategory = careerCategory;
        this.cellPhone = cellPhone;
        this.email = email;
        this.cRelationship = cRelationship;
        this.applicantId = applicantId;
        this.proposalId = proposalId;
        this.insCustomerId = insCustomerId;
        this.insCreateDate = insCreateDate;
        this.insUpdateDate = insUpdateDate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInsurantUuid() {
        return this.insurantUuid;
    }

    public void setInsurantUuid(String insurantUuid) {
        this.insurantUuid = insurantUuid;
    }

    public Boolean getIsApplicant() {
        return this.isApplicant;
    }

    public void setIsApplicant(Boolean isApplicant) {
        this.isApplicant = isApplicant;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortraitPath() {
        return this.portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getCareerCategory() {
        return this.careerCategory;
    }

    public void setCareerCategory(Integer careerCategory) {
        this.careerCategory = careerCategory;
    }

    public String getCellPhone() {
        return this.cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCRelationship() {
        return this.cRelationship;
    }

    public void setCRelationship(String cRelationship) {
        this.cRelationship = cRelationship;
    }

    public String getApplicantId() {
        return this.applicantId;
    }

    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }

    public Long getProposalId() {
        return this.proposalId;
    }

    public void setProposalId(Long proposalId) {
        this.proposalId = proposalId;
    }

    public String getInsCustomerId() {
        return this.insCustomerId;
    }

    public void setInsCustomerId(String insCustomerId) {
        this.insCustomerId = insCustomerId;
    }

    public String getInsCreateDate() {
        return this.insCreateDate;
    }

    public void setInsCreateDate(String insCreateDate) {
        this.insCreateDate = insCreateDate;
    }

    public String getInsUpdateDate() {
        return this.insUpdateDate;
    }

    public void setInsUpdateDate(String insUpdateDate) {
        this.insUpdateDate = insUpdateDate;
    }


	public String getInfo() {
		// 20 is only the initial capacity and the builder grows as needed; a null cRelationship or
		// name is appended as the text "null".
		StringBuilder builder = new StringBuilder(20);
        String[] carrerNames = new String[]{ "零", "一", "二", "三", "四", "五", "六"};
		builder.append(cRelationship)
                .append("  ");

		builder.append(name)
                .append("  ");
		// Only 1 selects the first label; 0, 2 or any other value selects the second.
		if (sex == 1) {
			builder.append("男")
                    .append(" | ");

		} else {
			builder.append("女")
                    .append(" | ");
		}

        // Without a birthday the age defaults to 30; for example, a null birthday with category 3
        // makes the summary end with "30岁 | 三类".
        if (birthday != null) {
            builder.append(DateUtils.getAge(DateUtils.parseDate(birthday)));
        } else {
            builder.append(30);
        }
		builder.append("岁")
                .append(" | ");
        // A category of null or 0 is written back to the field as 1, so this getter mutates the object.
        // Values outside 0..6 throw ArrayIndexOutOfBoundsException.
        if (careerCategory == null || careerCategory == 0) {
            careerCategory = 1;
        }
        // The array index equals the category, so category 4 appends the fifth entry followed by
        // 类.
        builder.append(carrerNames[careerCategory])
                .append("类");
		return builder.toString();
	}
    /**
     * Works like getInfo but separates every part with " | ", leaves out the sex label, and
     * mutates careerCategory in the same way.
     */
    public String getInsurantInfo() {
        StringBuilder builder = new StringBuilder(20);
        String[] carrerNames = new String[]{ "零", "一", "二", "三", "四", "五", "六"};
        builder.append(cRelationship)
                .append(" | ");
        builder.append(name)
                .append(" | ");
        if (birthday != null) {
            builder.append(DateUtils.getAge(DateUtils.parseDate(birthday)));
        } else {
            builder.append(30);
        }
        builder.append("岁")
                .append(" | ");
        if (careerCategory == null || careerCategory == 0) {
            careerCategory = 1;
        }
        builder.append(carrerNames[careerCategory])
                .append("类");
        return builder.toString();
    }

	/**
	 * Tries the file at portraitPath first; a null path, or a file that ImageUtils.decodeFile
	 * turns into no bitmap, falls through to the bundled default.
	 */
	public Bitmap getProfile(Context context) {
		Bitmap bitmap = null;
		Integer resId;
		if (portraitPath != null) {
			bitmap = ImageUtils.decodeFile(portraitPath);
		}
		if (bitmap == null) {
			// The fallback image depends on this age, so it depends on birthday parsing; unlike
			// the summary getters, no default of 30 is applied when birthday is null.
			int age = DateUtils.getAge(DateUtils.parseDate(birthday));
			resId = CustomerConfig.getPortraitResId(sex, age);
			bitmap = ImageUtils.decodeResource(context, resId);
		}

		return bitmap;
	}

	public SpannableString getNameAndNickName(){
		SpannableString spanText =null;
		if (StringUtils.isEmptyCharSequence(nickname)) {
			// With an empty nickname only the name is shown, with no span applied.
			spanText = new SpannableString(name);
		}else{
			spanText = new SpannableString(name + " " + nickname);
			// start skips the name and the single space. For name "Ann" and nickname "Bo" the text
			// is "Ann Bo", start is 4 and end is 6, so only "Bo" gets the span.
			int start = name.length() + 1;
			int end = start + nickname.length();
			// AbsoluteSizeSpan with dip set to true sizes the nickname at 13 density-independent
			// pixels; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out
			// of the span.
			spanText.setSpan(new AbsoluteSizeSpan(13, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanText;
	}
}
