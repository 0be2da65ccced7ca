// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public enum TIMPageDirectionType {
    TIM_PAGE_DIRECTION_DOWN_TYPE
}
