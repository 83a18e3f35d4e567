package com.obnenex.business.thread.presenter;

import com.obnenex.base.Presenter;
import com.obnenex.business.thread.view2.ThreadView;

/**
 * Presenter of the picture viewer; the viewer makes no requests.
 */
public class ThreadPresenterImpl extends Presenter<ThreadView> {
}
