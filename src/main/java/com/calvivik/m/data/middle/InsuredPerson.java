/*
 * A serializable holder for one insured person, with public fields set directly. toString prints a
 * labelled multi-line summary of name, age, birthday, sex and profession only.
 */
package com.calvivik.m.data.middle;

import java.io.Serializable;
import java.util.Date;

/**
 * 被保人实体类
 */
public class InsuredPerson implements Serializable{

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	public String name; // 中文姓名
	public int age;
	public int profession;
	public String sex; // 性别
	public String relationName; // 和投保人的关系
	public String imgUrl;

    public ProductConstraint productAgeConstraint;
	public String Id;

	public Date birthday;

	@Override
	public String toString() {
		return "姓名： " + name + "\n" + "年龄： " + age + "\n" + "生日： "
				+ birthday + "\n" + "性别： " + sex + "\n" + "职业类别： " + profession + "\n";
	}

}
