// Stand-in for the box's shared class (stubs/, see README): declares the parcelable for AIDL.
package com.renmeren.remotecontrol;

parcelable RoseAudioItem;
