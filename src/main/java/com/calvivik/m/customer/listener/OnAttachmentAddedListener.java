/*
 * Callback fired with a newly added customer attachment.
 */
package com.calvivik.m.customer.listener;

import com.calvivik.m.data.entity.EntityCustomerAttachment;

public interface OnAttachmentAddedListener {
	public void onAttachmentAdded(EntityCustomerAttachment entity);
}
