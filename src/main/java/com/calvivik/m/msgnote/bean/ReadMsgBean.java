package com.calvivik.m.msgnote.bean;

/**
 * Answer of /proposal/message/center/content/read; the callers only log that it came.
 */
public class ReadMsgBean {
}
