package com.obnenex.business.section.contract;

/**
 * What the section info presenter does: load one page of a section's thread list.
 */
public interface SectionInfoContract {
    void loadSectionInfo(String sars, int nextTime);
}
