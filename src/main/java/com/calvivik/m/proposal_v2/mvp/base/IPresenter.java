package com.calvivik.m.proposal_v2.mvp.base;

/**
 * Marker type that the contract presenters extend.
 */
public interface IPresenter {
    // interface for extends
}
