package com.nordetix.filter.jni;

public final class R {
}
