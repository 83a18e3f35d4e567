/*
 * Empty interface declaring no members, so implementers gain no methods.
 */
package com.obnenex.business.user.view;

public interface SettingsContract {

}
