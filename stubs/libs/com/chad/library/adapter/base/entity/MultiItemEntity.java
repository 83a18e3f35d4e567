// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (library not served): only what the app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
  int getItemType();
}
