package com.obnenex.business.section.contract;

/**
 * What the section presenter does: load a section's config, follow it, and join or leave its group.
 */
public interface SectionManageContract {
    void loadForumConfig(int fid);

    void followSection(String followLabel, int fid);

    void joinOrExitGroup(boolean join, int fid);
}
