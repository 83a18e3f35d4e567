package com.obnenex.business.section.contract;

/**
 * What the section list presenter does: load the forum list and follow or unfollow one.
 */
public interface SectionListContract {
    void loadSectionList();

    void toggleFollow(String followLabel, int fid);
}
