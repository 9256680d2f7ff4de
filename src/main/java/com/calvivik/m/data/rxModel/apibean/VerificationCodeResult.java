package com.calvivik.m.data.rxModel.apibean;

/**
 * Result of a verification-code request, handed to AccountView.
 */
public class VerificationCodeResult {
}
