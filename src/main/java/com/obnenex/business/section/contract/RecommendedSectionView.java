/*
 * View callbacks for recommended sections: one for a loaded SectionRecommendBean and one for a
 * failed load, plus the MessageView methods.
 */
package com.obnenex.business.section.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SectionRecommendBean;

public interface RecommendedSectionView extends MessageView {

    void showRecommendedSections(SectionRecommendBean data);

    void onRecommendedSectionsError();
}
