// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, File, Video, Location, Custom, GroupTips, GroupSystem, SNSTips, ProfileTips
}
