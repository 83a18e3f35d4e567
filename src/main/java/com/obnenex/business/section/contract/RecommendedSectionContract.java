package com.obnenex.business.section.contract;

/**
 * What the section recommend presenter does: load the recommended sections.
 */
public interface RecommendedSectionContract {
    void loadRecommendedSections();
}
