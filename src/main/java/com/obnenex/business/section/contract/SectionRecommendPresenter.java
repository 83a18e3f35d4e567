package com.obnenex.business.section.contract;

/**
 * Marker for the section recommend presenter; it declares no methods.
 */
public interface SectionRecommendPresenter {
}
