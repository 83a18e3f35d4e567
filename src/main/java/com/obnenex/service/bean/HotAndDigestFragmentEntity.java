/*
 * Section adapter item: one constructor makes a header row with a title, and the other wraps a
 * ThreadBean as a content row.
 */
package com.obnenex.service.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HotAndDigestFragmentEntity
    extends SectionEntity<HotAndDigestListBean.ThreadBean> {
  public HotAndDigestFragmentEntity(boolean isHeader, String header) {
    super(isHeader, header);
  }

  public HotAndDigestFragmentEntity(HotAndDigestListBean.ThreadBean t) {
    super(t);
  }
}
