package com.obnenex.business.section.contract;

/**
 * Marker for the section presenter; it declares no methods.
 */
public interface SectionPresenter {
}
