package com.calvivik.m.proposal.adapter;

/**
 * Callback of the product pickers (the master-product tabs and the brand product dialog); the
 * same callback as SelectInsuranceAdapter's, whose rows report the pick with the index the host
 * gave the adapter.
 */
public interface ProductSelectListener extends SelectedAttatchProductListener {
}
