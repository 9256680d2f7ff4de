/*
 * Declares an empty class with no fields or methods.
 */
package com.calvivik.m.proposal.view;

public class ViewCheckBoxLabel {
}
