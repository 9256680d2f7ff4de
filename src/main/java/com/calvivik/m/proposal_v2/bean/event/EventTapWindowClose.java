/*
 * Has no fields or methods; only its type can tell receivers anything.
 */
package com.calvivik.m.proposal_v2.bean.event;

public class EventTapWindowClose {
}
