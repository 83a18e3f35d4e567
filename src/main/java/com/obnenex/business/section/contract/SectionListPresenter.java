package com.obnenex.business.section.contract;

/**
 * Marker for the section list presenter; it declares no methods.
 */
public interface SectionListPresenter {
}
