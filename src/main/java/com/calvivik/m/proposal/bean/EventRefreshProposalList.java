/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.calvivik.m.proposal.bean;

public class EventRefreshProposalList {
}
