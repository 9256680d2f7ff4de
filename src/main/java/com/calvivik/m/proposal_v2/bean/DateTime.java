/*
 * Plain holder for a date and time as six int fields.
 */
package com.calvivik.m.proposal_v2.bean;

public class DateTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
}
