package com.obnenex.business.section.contract;

/**
 * Marker for the section info presenter; it declares no methods.
 */
public interface SectionInfoPresenter {
}
