/*
 * Section adapter item: one constructor makes a titled header row, and the other wraps a
 * ForumlistBean as a content row.
 */
package com.obnenex.service.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SectionFragmentEntity
    extends SectionEntity<SectionListBean.ForumlistBean> {

  public SectionFragmentEntity(boolean isHeader, String header) {
    super(isHeader, header);
  }

  public SectionFragmentEntity(SectionListBean.ForumlistBean t) {
    super(t);
  }
}
