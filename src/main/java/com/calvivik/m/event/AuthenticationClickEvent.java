/*
 * Empty event class; the dashboard fragment reloads user info for logged-in users when one
 * arrives.
 */
package com.calvivik.m.event;

public class AuthenticationClickEvent {
}
