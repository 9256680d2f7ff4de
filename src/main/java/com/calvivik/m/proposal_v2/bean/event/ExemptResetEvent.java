/*
 * An empty class whose instances carry nothing beyond their type.
 */
package com.calvivik.m.proposal_v2.bean.event;

public class ExemptResetEvent {
}
