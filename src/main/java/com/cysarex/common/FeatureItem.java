package com.cysarex.common;

import l1.o0_2;

/**
 * Only index and list type can be set; id, icon, name and feature state are read-only here.
 */
public interface FeatureItem {
    o0_2 getFeatureState();

    String getId();

    int getIcon();

    int getName();

    int getIndex();

    void setIndex(int index);

    FeatureDomainClass.ListType getListType();

    void setListType(FeatureDomainClass.ListType listType);

}
