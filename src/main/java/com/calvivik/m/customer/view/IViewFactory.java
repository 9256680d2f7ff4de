/*
 * Factory contract mapping an integer type code to a new IView.
 */
package com.calvivik.m.customer.view;

import com.calvivik.m.customer.interfaces.IView;

public interface IViewFactory {
    IView createView( int type );
}
