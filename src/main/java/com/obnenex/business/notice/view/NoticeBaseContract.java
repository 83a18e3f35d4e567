/*
 * Empty contract for the notice feature; it declares no methods.
 */
package com.obnenex.business.notice.view;

public interface NoticeBaseContract {
}
