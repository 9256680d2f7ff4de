/*
 * Holds one insured person's details as public fields, serializable so the whole record, including
 * its product constraint, can be written and restored as one object.
 */
package com.calvivik.util.android;

import com.calvivik.m.data.middle.ProductConstraint;

import java.io.Serializable;
import java.util.Date;

public class InsuredPerson implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public Date birthDate;
    public String phone;
    public String gender;
    public int age;
    public String occupation;
    public int occupationCode;
    public String idNumber; // 身份证号码
    public ProductConstraint productConstraint;

}
