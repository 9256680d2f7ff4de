package com.calvivik.m.utils.netstatus;

import com.calvivik.m.utils.android.NetworkUtils;

/**
 * The network checks under the name other versions call them by; {@link NetworkUtils} does the work.
 */
public class NetworkStatus extends NetworkUtils {
}
